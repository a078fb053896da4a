package app.request;

import com.ralnevio.documentreader.api.DocumentReaderImpl;

import org.json.JSONObject;

import logging.Logger2;

/**
 * Camera frame and capture settings for a scan request, written out as JSON by toJson.
 */
public final class ScanParams
{
    public int frameLeft;
    public int frameTop;
    public int frameRight;
    public int frameBottom;
    public final int width;
    public final int height;
    public int rotation;
    public final int type;
    public double exposureTime;
    public double frameDuration;
    public int sensorSensitivity;
    public int resolutionType;

    /**
     * Starts at 6, the code LightNameMap names WHITE.
     */
    public int light = 6;
    public boolean checkFlag;
    public boolean disableFrameShiftIR;
    public boolean invertBrightness;
    public Float brightnessValue;
    public Integer ppmIn;

    public int mode;

    public Boolean checkOverride = null;

    public ScanParams(int width, int height, int type)
    {
        this.width = width;
        this.height = height;
        this.type = type;

        // -1 means unset: toJson skips these keys unless the value is above -1, so 0.0 or 0 is
        // still sent.
        this.exposureTime = -1.0;
        this.frameDuration = -1.0;
        this.sensorSensitivity = -1;
        this.resolutionType = 0;
    }

    /**
     * Logs and returns an empty string if building fails. checkFlag, mode and checkOverride are
     * never written.
     */
    public final String toJson()
    {
        JSONObject json = new JSONObject();
        try {
            json.put("rotation", this.rotation);
            json.put("frameLeft", this.frameLeft);
            json.put("frameBottom", this.frameBottom);
            json.put("frameRight", this.frameRight);
            json.put("frameTop", this.frameTop);
            json.put("type", this.type);
            json.put("height", this.height);
            json.put("width", this.width);
            if (this.exposureTime > -1.0) {
                json.put("exposureTime", this.exposureTime);
            }
            if (this.frameDuration > -1.0) {
                json.put(
                        "frameDuration",
                        this.frameDuration);
            }
            if (this.sensorSensitivity > -1) {
                json.put(
                        "sensorSensitivity",
                        this.sensorSensitivity);
            }
            json.put("resolutionType", this.resolutionType);
            json.put("light", this.light);
            if (this.ppmIn != null) {
                json.put("ppmIn", this.ppmIn);
            }
            // Written only when true, so a missing key stands for false; a null ppmIn or
            // brightnessValue is left out too.
            if (this.disableFrameShiftIR) {
                json.put("disableFrameShiftIR", true);
            }
            if (this.brightnessValue != null) {
                json.put("brightnessValue", this.brightnessValue);
            }
            return json.toString();
        } catch (Exception e) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).log(e);
            return "";
        }

    }

}
