package app.docreader.params;

import java.util.List;

/**
 * The reader's functionality settings (DocumentReaderImpl.settings): camera and capture screen
 * behaviour. Callers edit a copy and apply it (EnumUtils.wrapWithCheck). The defaults are those
 * the app's settings fall back to.
 */
public class ScanSettings {
    public boolean pictureOnBoundsReady;
    public boolean showTorchButton;
    /** The torch button on the new capture UI (one preference drives it and showTorchButton). */
    public boolean torchButtonEnabled;
    public boolean showCloseButton = true;
    public boolean f;
    public boolean useAuthenticator;
    public boolean skipFocusingFrames = true;
    /** The capture screen's swap camera button, shown when there is more than one camera. */
    public boolean showCameraSwitch;
    public boolean showMetadata;
    public boolean q;
    public int captureMode;
    public Integer previewWidth;
    public Integer previewHeight;
    public boolean enableZoom;
    public float zoomLevel = 1.0f;
    public boolean w;
    public Integer x;
    public String y;
    public String bleDeviceName;
    public int cameraMode = 1;
    public List C;
    public int D;
    public boolean skipPageEnabled;
    public boolean showLogo;
    public boolean extraFlagEnabled;
    public boolean skipCapture;
    public boolean lockedMode;
    public boolean waitingIlluminator;
    /** Capture screen: auto-capture delay and start delay in seconds. */
    public long captureDelay = 5;
    public long startCaptureDelay = 10;
    public boolean showChangeFrameButton;
    public boolean torchTurnedOn;
    public boolean motionDetection;
    public boolean timeoutEnabled = true;
    public boolean motionAnimation;
    public boolean showDebugInfo;
    public boolean manualCapture;
    public boolean chameleonMode;
    /** Capture screen orientation, 0..4. */
    public int mode;
    /** Page limit of a multipage capture; null for none. */
    public Integer configuredValue;

    /**
     * The name of the BLE device the reader connects to.
     */
    public String getDeviceName() {
        return bleDeviceName;
    }
}
