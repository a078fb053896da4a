package com.ralnevio.documentreader.api;

/**
 * Capture session state of CaptureActivity3 (its sessionState). By default the first UV, second UV
 * and second white captures are on and the session is active; cameraId starts at -1.
 */
public final class ProcessingOptions {
    /** The last frame action (0 finished, 1 still processing); a session starts still processing. */
    public int status = 1;
    public int resultCode;
    public int skippedFrames;
    public int timeoutSeconds;
    public boolean captureRequested;
    public boolean hologramMode;
    public boolean manualFlashProcess;
    public boolean processingPaused;
    public boolean serialProcessing;
    public boolean waitingIlluminator;
    public boolean motionCheckEnabled;
    public boolean readyForFrame;
    public boolean portraitEnabled;
    public boolean uvEnabled;
    public boolean irEnabled;
    public boolean barcodeEnabled;
    public boolean captureUvFirst = true;
    public boolean captureUvSecond = true;
    public boolean captureWhiteSecond = true;
    public boolean sessionActive = true;
    public boolean debugEnabled = false;
    public boolean mirrored = false;
    public boolean paused = false;
    public int pageCount = 1;
    public int cameraId = -1;
    public ImageBuffer lastFrame = null;
    public ImageBuffer mainFrame = null;
    public ImageBuffer processingFrame = null;
    public ImageBuffer uvFrame = null;
    public ImageBuffer uvFrameSecond = null;
    public ImageBuffer whiteFrame = null;
    public ImageBuffer irLeftFrame = null;
    public ImageBuffer irRightFrame = null;
    public ImageBuffer irImage = null;
}
