package com.ralnevio.documentreader.api;

import app.request.ScanParams;

import java.nio.ByteBuffer;

/**
 * Pixel data plus the dimensions and scan parameters that describe it.
 */
public final class ImageBuffer {
    public int id;

    public ByteBuffer buffer;

    public ScanParams scanParams;

    public int width;

    public int height;
}
