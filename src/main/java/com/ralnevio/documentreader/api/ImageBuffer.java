package com.ralnevio.documentreader.api;

import app.request.ScanParams;

import java.nio.ByteBuffer;

/**
 * Pixel data plus the dimensions and scan parameters that describe it.
 */
public final class ImageBuffer {
    public int type;
    public int pageIndex;
    public int rotation;

    public ByteBuffer data;

    public ScanParams image;

    public int width;

    public int height;
}
