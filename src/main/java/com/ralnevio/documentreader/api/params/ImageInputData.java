package com.ralnevio.documentreader.api.params;

import android.graphics.Bitmap;

/**
 * One input image for recognition: a bitmap (or raw bytes with their size), the light it was
 * taken under and its page index.
 */
public class ImageInputData {
    private final Bitmap bitmap;
    private byte[] imgBytes;
    private int width;
    private int height;
    private final int type;
    private final int light;
    private final int pageIndex;

    /**
     * A bitmap's pixels go to the core as type 254, the type recognizeBitmap sends a bitmap with.
     */
    public ImageInputData(Bitmap bitmap, int light, int pageIndex) {
        this.bitmap = bitmap;
        this.type = 254;
        this.light = light;
        this.pageIndex = pageIndex;
    }

    public Bitmap getBitmap() { return bitmap; }
    public byte[] getImgBytes() { return imgBytes; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getType() { return type; }
    public int getLight() { return light; }
    public int getPageIndex() { return pageIndex; }
}
