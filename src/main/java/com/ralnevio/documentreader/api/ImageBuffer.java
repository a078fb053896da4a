package com.ralnevio.documentreader.api;

import app.request.ScanParams;

import java.nio.ByteBuffer;

/**
 * Pixel data plus the dimensions and scan parameters that describe it.
 */
public final class ImageBuffer {
    public int pageIndex;

    public ByteBuffer data;

    public ScanParams image;

    /** The frame's turn relative to the camera, in quarter turns (the face detector's angle). */
    public int rotation;

    /** The frame's exposure as the core takes it (0 for camera frames). */
    public int exposure;
}
