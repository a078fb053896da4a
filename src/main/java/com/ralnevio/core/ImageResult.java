package com.ralnevio.core;

import androidx.annotation.Keep;

/**
 * One image passed to the native core (NativeWrapper.Process with an image container): pixel
 * bytes, size, and the capture parameters the core reads.
 */
@Keep
public class ImageResult {
    public byte[] imgBytes;
    public int width;
    public int height;
    public int type;
    public int light;
    public int pageIndex;
    public double exposure;
    public double exposureTime;
    public int iso;
}
