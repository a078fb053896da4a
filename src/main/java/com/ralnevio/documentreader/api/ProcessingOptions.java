package com.ralnevio.documentreader.api;

/**
 * Mutable state holder. By default capture, processing, preview and feedback are on for one page,
 * and cameraId starts at -1.
 */
public final class ProcessingOptions {
    public int mode;
    public boolean started;
    public boolean finished;
    public boolean cancelled;
    public boolean timedOut;
    public boolean hasResult;
    public boolean captureEnabled = true;
    public boolean processingEnabled = true;
    public boolean previewEnabled = true;
    public boolean feedbackEnabled = true;
    public boolean debugEnabled = false;
    public boolean mirrored = false;
    public boolean paused = false;
    public int pageCount = 1;
    public int cameraId = -1;
    public ImageBuffer currentFrame = null;
    public ImageBuffer previousFrame = null;
    public ImageBuffer previewFrame = null;
    public ImageBuffer cropFrame = null;
    public ImageBuffer frontPage = null;
    public ImageBuffer backPage = null;
    public ImageBuffer extraPage = null;
    public ImageBuffer resultFrame = null;
}
