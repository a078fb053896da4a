/*
 * Holds a named set of capture settings, most of them final. Only width and height can change:
 * they default to 1920 by 1080 and are overridden by a resolution string of the form width "x"
 * height.
 */
package app.result;

import com.ralnevio.documentreader.api.DocumentReaderImpl;

import logging.Logger2;

public final class ImageSpec {

    public final String name;

    public final String key;

    public final boolean singlePageOnly;

    public final double scaleX;

    public final double scaleY;

    public final double offsetX;

    public final double offsetY;

    public final int orientation;

    public final boolean hasFlash;
    public final boolean faceDetection;
    public final boolean autoScan;
    public final boolean hasZoom;
    public int height;
    public int width;

    /**
     * enabled sets singlePageOnly only when it equals 1. Some parameters are stored under other
     * names: quality goes to orientation, hasAutoFocus to faceDetection, hasTorch to autoScan. A
     * null or empty resolution keeps 1920 by 1080.
     */
    public ImageSpec(String name, String key, int enabled, double scaleX, double scaleY, double offsetX, double offsetY, int quality, boolean hasFlash, boolean hasAutoFocus, boolean hasTorch, boolean hasZoom, String resolution) {
        this.width = 1920;
        this.height = 1080;
        this.name = name;
        this.key = key;
        boolean isEnabled = true;
        if (enabled != 1) {
            isEnabled = false;
        }
        this.singlePageOnly = isEnabled;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.orientation = quality;
        this.hasFlash = hasFlash;
        this.faceDetection = hasAutoFocus;
        this.autoScan = hasTorch;
        this.hasZoom = hasZoom;
        if (resolution == null || resolution.isEmpty()) {
            return;
        }
        // resolution is given as "<width>x<height>"
        String[] split = resolution.split("x");
        // For "1280x720", width becomes 1280 and height 720. A part that is not a number is logged
        // and leaves that dimension at its default. The string must contain "x": otherwise split
        // has one element and split[1] throws ArrayIndexOutOfBoundsException, which is not caught
        // here.
        try {
            this.width = Integer.parseInt(split[0]);
        } catch (NumberFormatException e) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).logParseError(e);
        }
        try {
            this.height = Integer.parseInt(split[1]);
        } catch (NumberFormatException e) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).logParseError(e);
        }
    }
}
