/*
 * Runs a camera capture screen that sends preview frames to the recognition core and reacts to
 * what it finds. onFrame wraps each camera frame with createFrame into a FrameData carrying an
 * ImageRequest, and recognizeFrame or recognizeSerialImages hands frames to ReaderCore on a
 * background thread. Results return through onProcessingCompleted, which sets processingStep,
 * updates the overlay, and either sends the stored latestFrame next or finishes through
 * finishProcessing. Frame state such as latestFrame, frameReady, pageTurnPause and documentFound
 * is partly guarded by the static frameLock. A BLE torch listener drives a UV, white and IR
 * multi-light sequence through pending flags, while orientation and motion sensors rotate the
 * overlay and pause recognition. onCameraReady must run before frames are recognized, because it
 * sets scanMode and screenRotation and wires the controls.
 */
package com.ralnevio.documentreader.api;

import com.ralnevio.core.ImageResult;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.YuvImage;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.ralnevio.common.Camera1Controller;
import com.ralnevio.common.Camera2Controller;
import com.ralnevio.common.CameraController;
import com.ralnevio.common.CameraFrameListener;
import com.ralnevio.common.http.RequestResponseData;
import com.ralnevio.common.orientation.RotationUtils;
import com.ralnevio.common.utils.ImageUtils;
import com.ralnevio.common.utils.Logger;
import com.ralnevio.common.utils.ZoomUtils;
import com.ralnevio.common.ble.BLEWrapper;
import com.ralnevio.documentreader.api.ble.BleEventAdapter;
import com.ralnevio.documentreader.api.ble.events.BleEventListener;
import com.ralnevio.documentreader.api.callback.ProcessingCallback;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.params.ImageRequest;
import com.ralnevio.documentreader.api.results.DocumentCandidate;
import com.ralnevio.documentreader.api.results.DocumentScenario;
import com.ralnevio.documentreader.api.results.ImageAttributes;
import com.ralnevio.documentreader.api.results.ImageStore;
import com.ralnevio.documentreader.api.results.ProcessingResult;
import com.ralnevio.documentreader.api.results.TimingEntry;
import com.ralnevio.documentreader.api.results.TimingReport;
import com.ralnevio.documentreader.api.results.TimingSection;
import com.ralnevio.documentreader.api.utils.ClippingUtils;
import com.ralnevio.documentreader.api.utils.DrawRectangleView;
import com.ralnevio.documentreader.api.utils.FrameProcessor;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public class CaptureActivity2 extends BaseCaptureActivity implements CameraFrameListener, SensorEventListener,
        ProcessingCallback {

    /**
     * Gate for starting a recognition: recognizeFrame and recognizeSerialImages clear it, and
     * onProcessingCompleted, setFrameFinished, onDismiss or an empty recognizeFrame call set it
     * again. While false, new frames are only kept in latestFrame.
     */
    private boolean frameReady = true;

    private DocumentScenario scenario;

    private long lastSensorTime = 0L;

    /**
     * Static, so every instance of this activity shares one monitor. Sensor, orientation,
     * page-turn and completion code lock it before touching frame and page state.
     */
    private static final Object frameLock = new Object();

    private TextView currentHint;

    private ImageView hintImage;

    private ImageView hintImageAlt;

    private ImageView currentHintImage;

    private boolean subtitleLocked;

    private TextView messageView;

    private boolean titleLocked;

    private GestureDetector tapDetector;

    private boolean autoFocusPaused;

    /**
     * Mirrors the last status passed to onProcessingCompleted. onFrame branches on it: 0 is normal
     * scanning, 6 collects UV and white frames, 9 collects IR frames, and 1 makes onFrame ignore
     * preview frames.
     */
    private int processingStep = 0;

    private ScaleGestureDetector scaleDetector;

    private int cameraId;

    private int cameraCount;

    private int pageIndex = 0;

    /**
     * Last document side reported by a result. When it changes, startRotationAnimation picks the
     * tilt animation for the new value, handling 0, 1, 2, 4 and 8 separately.
     */
    private int documentSide = 0;

    /**
     * 1 when the latest result held a candidate at pageIndex, else 0. updateOverlay uses it to
     * draw the found colour.
     */
    private int documentFound;

    private int docOrientation;

    /**
     * Rotation index 0, 1 or 2, turned into degrees by RotationUtils.toDegrees. It selects the
     * view set in resetViewVisibility and the request rotation in createRequest.
     */
    private int screenRotation = 0;

    private int screenRotationInit = -1;

    /**
     * Counts the first frames after the camera becomes ready. onFrame drops three of them and uses
     * the first to show the title and draw the overlay.
     */
    private int skippedFrames = 0;

    /**
     * Starts from the process parameters. onCreate sets it to 2 when the scenario has no auto
     * capture. Values 1 and 2 make onSensorChanged return at once, and the capture button turns 1
     * into 0 instead of taking a picture.
     */
    private int captureState = ReaderCore.getInstance().getProcessParams().getCaptureMode();

    private CameraController cameraController;

    private FrameProcessor frameProcessor;

    private AnimatorSet scanAnimator = new AnimatorSet();

    /**
     * Frame that opens a multi-light series. It is taken from pendingFrame or latestFrame when the
     * UV step ends, and it is the first image sent in the IR series.
     */
    private FrameData firstFrame = null;

    /**
     * Frame stored by checkUvWhiteFrames when not flashing after whiteStopPending is set, with
     * page index 1. Storing the second UV frame clears it, so the white frame must be taken after
     * that.
     */
    private FrameData whiteFrame = null;

    /**
     * First UV frame, stored with page index 0 while the BLE light flashes and flashingUvPending
     * is set. Storing it also unlocks the camera settings.
     */
    private FrameData uvFrame = null;

    /**
     * Second UV frame, stored with page index 1 once flashingWhitePending is set during flashing.
     */
    private FrameData secondUvFrame = null;

    private String scanMode;

    private long startTime;

    /**
     * IR frames captured on the IR camera in step 9. Their request light codes are overwritten
     * with 8 and 16 before the six-frame series is sent.
     */
    private FrameData irFrame1 = null;

    private FrameData irFrame2 = null;

    private FrameData spareFrame = null;

    /**
     * Newest frame from onFrame. onProcessingCompleted recognizes it after a status 0 result, so
     * at most one frame waits while the core is busy. Older unprocessed frames are replaced.
     */
    private FrameData latestFrame = null;

    /**
     * Frame read by the background thread started in recognizeFrame. It is set just before that
     * thread starts, and the UV step later reuses it as firstFrame.
     */
    private FrameData pendingFrame = null;

    /**
     * Time from startTime to the second IR frame. onProcessingCompleted copies it into
     * result.elapsedTime for status 9.
     */
    private long fullAuthTime = 0L;

    /**
     * Set by the BLE callbacks to tell checkUvWhiteFrames which frame to store next. The order is
     * UV while flashing, then the second UV after onStopBeforeFinishFlashing, then white after
     * onStopFlashingWithDelay. onStartFlashing and a disconnect clear all three.
     */
    private boolean flashingUvPending = false;

    private boolean flashingWhitePending = false;

    private boolean whiteStopPending = false;

    private boolean testMode;

    private DrawRectangleView frameRectangle, focusRectangle;

    private FrameLayout previewContainer;

    private RelativeLayout overlayTop, overlayBottom, cardOverlay, overlayCenter;

    private ImageButton torchButton, closeButton, captureButton, cancelButton, zoomButton;

    private ImageButton cameraSwitchButton;

    private LinearLayout panelPortrait, panelLandscapeLeft, panelLandscapeRight;

    private ImageView overlayImageA, overlayImageB, animationImage;

    private ImageView bleIconC, bleIconB, bleIconA;

    private ImageView batteryIconC, batteryIconB, batteryIconA;

    private TextView titleTextA, titleTextB, titleTextC, subtitleTextA, subtitleTextB, subtitleTextC;

    private TextView titleTextD, titleTextE, titleTextF, subtitleTextD, subtitleTextE, subtitleTextF;

    private TextView tipTextA, tipTextC, tipTextB;

    private View guideView;

    private ProgressBar progressBar;

    private View rootView;

    private TextView messageTextA, messageTextB, messageTextC;

    private boolean pageTurnPause;

    private boolean irCamera;

    private boolean rotationAnimated;

    private OrientationEventListener orientationListener;

    private boolean deviceMoving;

    private SensorManager sensorManager;

    private Sensor linearAccelSensor, lightSensor;

    /**
     * allowFocusChange starts true; while it is false, onFrame processes frames even during
     * focusing or movement. previewStarted and animationPause gate the help animation and frame
     * intake.
     */
    private boolean torchOn, allowFocusChange = true, previewStarted, animationPause;

    /**
     * Set once a still picture is taken. finishProcessing then never switches to a next page, even
     * when the result reports more pages.
     */
    private boolean manualCapture;

    /**
     * True while the UV or IR step holds camera settings locked. A BLE disconnect then unlocks
     * them.
     */
    private boolean lockedCameraSettings = false;

    /**
     * Previous linear acceleration values. onSensorChanged compares them with the new ones to
     * estimate movement.
     */
    private float lastSensorX;

    private float lastSensorY;

    private float lastSensorZ;

    /**
     * Set for 100 ms after the right IR flash is requested, and again after the second IR frame is
     * stored. While set, onFrame drops frames before they are wrapped.
     */
    private boolean ignoreFrames = false;

    /**
     * Time of the last switch to the IR camera, used only to log how long the switch and the first
     * IR frame took.
     */
    private long switchTime;

    /**
     * Posted by updateOverlay one second after a document is found. It puts back the normal frame
     * colour and tag 0 and redraws, so the found colour lasts only while results keep finding the
     * document.
     */
    private final Runnable resetFocusRunnable = new Runnable() {
        @Override
        public void run() {
            frameRectangle.setDrawingColor(UiSettings.getFrameColor());
            frameRectangle.setTag(0);
            updateOverlay(screenRotation);
        }
    };

    /**
     * Hides the debug message views. showZoomMessage reposts it each time, so messages vanish one
     * second after the last update.
     */
    private final Runnable hideMessagesRunnable = new Runnable() {
        @Override
        public void run() {
            messageTextA.setVisibility(View.GONE);
            messageTextB.setVisibility(View.GONE);
            messageTextC.setVisibility(View.GONE);
        }
    };

    /**
     * Hides the status hint. showMessage posts it after the requested delay unless the delay is
     * -1.
     */
    private final Runnable hideHintRunnable = new Runnable() {
        @Override
        public void run() {
            currentHint.setVisibility(View.GONE);
        }
    };

    /**
     * Puts back the place-document hint in all six title views after a timed title from
     * showMessage.
     */
    private final Runnable hideTitleRunnable = new Runnable() {
        @Override
        public void run() {
            titleTextA.setText(getText(StringIds.placeDocumentHint));
            titleTextC.setText(getText(StringIds.placeDocumentHint));
            titleTextB.setText(getText(StringIds.placeDocumentHint));
            titleTextD.setText(getText(StringIds.placeDocumentHint));
            titleTextE.setText(getText(StringIds.placeDocumentHint));
            titleTextF.setText(getText(StringIds.placeDocumentHint));
        }
    };

    /**
     * BLE torch events. They set the flags for the UV and white sequence and update the BLE and
     * battery icons. Icon changes and messages go through handler.post rather than touching views
     * inside the callback.
     */
    private final BleEventListener bleListener = new BleEventAdapter() {
        @Override
        public void onDeviceSearching() {
            Logger.log("onDeviceSearching");
            postMessage(true, "Searching a torch...", -1);
        }

        @Override
        public void onDeviceConnecting(BluetoothDevice bluetoothDevice) {
            Logger.log("onDeviceConnecting");
            postMessage(true, "Connecting to torch...", -1);
        }

        @Override
        public void onDeviceReady() {
            Logger.log("BLE is ready");
        }

        @Override
        public void onDeviceStopSearching() {
            Logger.log("onDeviceStopSearching");
            // The search ended without a connection, so the hint asks for the document again and
            // frame intake is stopped by resetOnDisconnect.
            if (!bleWrapper.isConnected()) {
                postMessage(true, getString(StringIds.placeDocumentHint), -1);
                resetOnDisconnect();
            }
        }

        @Override
        public void onDeviceDisconnected(BluetoothDevice device) {
            Logger.log("BLE has disconnected");
            // A disconnect drops the stored frame, clears every pending flashing flag and releases
            // any camera settings lock left by the UV step, so a later reconnect starts the
            // sequence from a clean state.
            resetOnDisconnect();
            flashingUvPending = false;
            flashingWhitePending = false;
            whiteStopPending = false;
            if (lockedCameraSettings) {
                cameraController.lockSettings(false, false);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    bleIconC.setColorFilter(getResources().getColor(android.R.color.white));
                    bleIconA.setVisibility(View.INVISIBLE);
                    bleIconB.setColorFilter(getResources().getColor(android.R.color.white));
                    batteryIconA.setVisibility(View.INVISIBLE);
                    batteryIconB.setColorFilter(getResources().getColor(android.R.color.white));
                    batteryIconC.setVisibility(View.INVISIBLE);
                }
            });
        }

        @Override
        public void onBatteryValueReceived(final int level) {
            Logger.log("onCharacteristicNotified battery level: " + level);
            // -1 carries no battery value, so the icons keep their current state.
            if (level != -1) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        batteryIconC.setVisibility(View.VISIBLE);
                        batteryIconA.setVisibility(View.VISIBLE);
                        bleIconA.setVisibility(View.VISIBLE);
                        updateBatteryIcon(level, batteryIconC);
                        updateBatteryIcon(level, batteryIconA);
                        updateBatteryIcon(level, bleIconA);
                    }
                });
            }
        }

        @Override
        public void onStartFlashingWithDelay() {
            // First stage of the flashing sequence: the next frame taken during flashing becomes
            // uvFrame.
            flashingUvPending = true;
        }

        @Override
        public void onStopFlashingWithDelay() {
            // Last stage: the next frame taken while not flashing becomes whiteFrame.
            whiteStopPending = true;
        }

        @Override
        public void onStartFlashing() {
            // A new flashing run clears all stage flags, so frames are stored only after the later
            // stage callbacks arrive.
            flashingUvPending = false;
            flashingWhitePending = false;
            whiteStopPending = false;
        }

        @Override
        public void onStopBeforeFinishFlashing() {
            // Settings are locked before the second UV frame, so it is shot with the same camera
            // settings. checkUvWhiteFrames stores it once flashingWhitePending is set.
            cameraController.lockSettings(true, false);
            lockedCameraSettings = true;
            flashingWhitePending = true;
        }

        @Override
        public void onDeviceConnected(BluetoothDevice bluetoothDevice) {
            Logger.log("BLE has connected");
            postTitle(true, getString(StringIds.placeDocumentHint));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (fragment != null && fragment.isVisible()) {
                        fragment.f();
                    }
                    bleIconC.setColorFilter(Color.GREEN);
                    bleIconB.setColorFilter(Color.GREEN);
                    batteryIconB.setColorFilter(Color.GREEN);
                    if (bleWrapper != null) {
                        // Feeds the current battery level through the listener's own callback, so
                        // the battery icons appear right after connecting without waiting for a
                        // notification.
                        bleListener.onBatteryValueReceived(bleWrapper.getBatteryValue());
                    }
                }
            });
            postTitle(true, getString(StringIds.placeDocumentHint));
        }

        @Override
        public void onError(BluetoothDevice bluetoothDevice, String message, int errorCode) {
            resetOnDisconnect();
            Logger.log("onError: " + message);
        }

        @Override
        public void onLinkLossOccurred(BluetoothDevice device) {
            Logger.log("Connection loss");
            // A link loss reuses the full disconnect handling.
            onDeviceDisconnected(device);
        }
    };

    /**
     * A confirmed single tap focuses at the touch point. A double tap keeps the default handling.
     */
    private GestureDetector.SimpleOnGestureListener tapListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            onTapFocus(event.getX(), event.getY());
            return super.onSingleTapConfirmed(event);
        }
    };

    /**
     * Pinch zoom: ZoomUtils turns the gesture scale factor into a zoom level for the controller,
     * and the zoom the controller reports is shown as a debug message.
     */
    private ScaleGestureDetector.SimpleOnScaleGestureListener zoomListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            float factor = scaleGestureDetector.getScaleFactor();
            float zoom = ZoomUtils.calculateZoom(cameraController, factor);
            cameraController.setZoom(zoom);
            showZoomMessage("Zoom: " + cameraController.getZoom() + "x");
            return true;
        }
    };

    /**
     * Builds the request for one image: sensor geometry and focal length from the controller,
     * rotation from the screen and sensor, and a light code chosen by camera type and torch. Front
     * camera rotation is the sum mod 360; back camera rotation is the difference and can be
     * negative. For example, with 90 screen degrees and a 270 sensor, front gives 360 % 360 = 0
     * and back gives 90 - 270 = -180.
     */
    private ImageRequest createRequest(String scanMode, int imgWidth, int imgHeight, int format) {
        ImageRequest request = new ImageRequest(imgWidth, imgHeight, format);
        request.sensorHeight = cameraController.getSensorHeight();
        request.sensorWidth = cameraController.getSensorWidth();
        request.focalLength = cameraController.getFocalLength();

        if (cameraController.getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            request.rotation = (RotationUtils.toDegrees(screenRotation) + cameraController.getSensorOrientation()) % 360;
        } else {
            request.rotation = RotationUtils.toDegrees(screenRotation) - cameraController.getSensorOrientation();
        }

        // Light code priority: IR camera first, then torch, then the default. createFrame replaces
        // it when called with a non-zero lightScheme.
        if (irCamera) {
            request.light = 24;
        } else if (torchOn) {
            request.light = 67108870;
        } else {
            request.light = 6;
        }

        return request;
    }

    /**
     * Ends a completed recognition. It either prepares the next page of the same document and
     * keeps the activity open, or reports completion and closes.
     */
    private void finishProcessing(ProcessingResult result) {
        if (result != null) {
            boolean nextPageExists = false;
            boolean morePages = ReaderCore.getInstance().getSession().multipageProcessing;

            // A non-empty session scenario with processingType 1 counts as nextPageExists, which
            // blocks the page-turn branch.
            if (!ReaderCore.getInstance().getSession().getScenario().isEmpty()) {
                DocumentScenario current = ReaderCore.getInstance().getScenario(ReaderCore.getInstance().getSession().getScenario());
                nextPageExists = current != null && current.processingType == 1;
            }

            // The activity stays open for another page only when all four conditions hold: no
            // blocking scenario type, no still capture, multipage processing enabled, and the
            // result reports more pages.
            if (!nextPageExists && !manualCapture && morePages && result.morePagesAvailable != 0) {
                Logger.log("Visual Processing finished: More pages available for document");
                ReaderCore.getInstance().notifyCompletion(8, null);
                ReaderCore.getInstance().prepareNextPage();
                synchronized (frameLock) {
                    // The hint is shown before pageTurnPause is set, because showMessage returns
                    // early while the pause is on. The pause lasts three page-flip durations; with
                    // a 500 ms duration that is 1500 ms.
                    showMessage(false, getString(StringIds.turnPageHint), getResources().getInteger(IntegerResources.pageFlipDuration) * 3);
                    pageTurnPause = true;
                }

                // With the page animation enabled, animatePageFlip clears the pause when its flip
                // ends. Otherwise a delayed task clears it after the same three durations.
                if (UiSettings.isPageTurnAnimationEnabled()) {
                    animatePageFlip();
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (frameLock) {
                                pageTurnPause = false;
                            }
                        }
                    }, getResources().getInteger(IntegerResources.pageFlipDuration) * 3);
                }
                if (CaptureHelper.isSkipButtonShown()) {
                    cancelButton.setVisibility(View.VISIBLE);
                }

                // Found state and step are reset and the page index advances, so the next result
                // is checked against the next candidate in result.candidates.
                synchronized (frameLock) {
                    documentFound = 0;
                    processingStep = 0;
                    pageIndex++;
                }
                updateOverlay(screenRotation);
                // Recognition may restart, but onFrame still drops frames until pageTurnPause is
                // cleared.
                frameReady = true;
                return;
            }
        }

        // Non-sequential sessions report status 1. Sequential sessions with a result close the
        // session and start the next process with the same completion callback, which is read
        // before finishSession runs. A sequential session with a null result reports status 1.
        if (!ReaderCore.getInstance().getSession().isSequentialProcessing()) {
            Logger.log("Processing finished: sending broadcast");
            ReaderCore.getInstance().notifyCompletion(1, null);
        } else if (result != null) {
            ProcessingCallback callback = ReaderCore.getInstance().completionCallback;
            ReaderCore.getInstance().finishSession();
            ReaderCore.getInstance().startNextProcess(this, callback);
        } else {
            ReaderCore.getInstance().notifyCompletion(1, null);
        }

        Logger.log("Processing finished: closing CaptureActivity");
        finish();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupControls() {
        // Called from onCameraReady, so it runs again after each camera switch and reinstalls the
        // listeners and detectors.
        if (CaptureHelper.isManualMode(captureState)) {
            showMessage(true, getString(StringIds.manualCaptureHint), -1);
        }

        applyViewSettings();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReaderCore.getInstance().notifyCompletion(2, null);
                finish();
            }
        });
        torchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The torch state toggles locally and is pushed to the controller and icon.
                // autoTorch reuses this click to keep all three in step.
                torchOn = !torchOn;
                cameraController.setTorch(torchOn);
                torchButton.setImageDrawable(getTorchDrawable(torchOn));
            }
        });

        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the "Test" scenarios the button starts the test sequence instead of a
                // capture.
                if (handleTestScenario()) return;
                // With captureState 1 a tap only switches to 0 and takes no picture. Otherwise
                // controls and sensors are disabled and a still picture is taken and recognized.
                if (captureState == 1) {
                    captureState = 0;
                } else {
                    disableControls();
                    manualCapture = true;
                    cameraController.takePicture(new CameraController.ShutterCallback() {
                        @Override
                        public void onShutter() {
                            onShutterFlash();
                        }
                    }, new CameraController.PictureCallback() {
                        @Override
                        public void onPictureTaken(Bitmap bitmap) {
                            // The still picture is recognized under the session's alternate name
                            // when one is set, else under the current scenario. saveCapturedImage
                            // swaps the scenario only for that call.
                            String scenarioToSend = ReaderCore.getInstance().getSession().getScenario();
                            String alternateScenario = ReaderCore.getInstance().getSession().alternateName != null
                                    ? ReaderCore.getInstance().getSession().alternateName
                                    : scenarioToSend;

                            saveCapturedImage(bitmap, alternateScenario);
                        }
                    });
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReaderCore.getInstance().notifyCompletion(1, null);
                finish();
            }
        });

        // The focus rectangle fades one second after it is drawn. The frame rectangle starts with
        // square corners until updateOverlay applies the configured radius.
        focusRectangle.setFadeAfter(1000);
        focusRectangle.setStrokeWidth(4);
        frameRectangle.setCornerRadius(0);
        tapDetector = new GestureDetector(this, tapListener);
        scaleDetector = new ScaleGestureDetector(this, zoomListener);
        // Pinch zoom is decided once here from the controller's maximum zoom. Taps always reach
        // the tap detector, and returning true keeps the full gesture stream coming to this view.
        final boolean touchEnabled = CaptureHelper.isZoomEnabled(cameraController.getMaxZoom());
        focusRectangle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchEnabled && scaleDetector != null) {
                    scaleDetector.onTouchEvent(event);
                }
                if (tapDetector != null) {
                    tapDetector.onTouchEvent(event);
                }
                return true;
            }
        });
        zoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the "max" frame mode and the scenario default, then redraws the
                // overlay and layout for the current rotation.
                scanMode = scanMode.equals("max")
                        ? CaptureHelper.getDefaultFrameMode(scenario, ReaderCore.getInstance().getSession().isSequentialProcessing())
                        : "max";
                zoomButton.setImageDrawable(getZoomDrawable(scanMode));
                applyRotation(screenRotation);
            }
        });
        cameraSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles through camera ids with wrap-around: with two cameras, id 1 becomes 2 and
                // wraps to 0. The torch is turned off for the new camera and buttons stay disabled
                // until onCameraReady enables them again.
                cameraId++;
                if (cameraId >= cameraCount) cameraId = 0;
                torchOn = false;
                updateCameraSettings();
                setButtonsEnabled(false);
                cameraController.switchCamera(cameraId);
                torchButton.setImageDrawable(getTorchDrawable(torchOn));
            }
        });
        // Sensors are only looked up here; onCameraReady registers them after this call. The
        // linear acceleration sensor is used only when motion detection is enabled, so movement
        // pauses happen only then.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            if (CaptureHelper.isMotionDetectionEnabled()) {
                linearAccelSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
            }
        }
    }

    @Override
    protected BleEventListener getBleEventListener() {
        return bleListener;
    }

    @Override
    protected boolean isBleRequired() {
        // Needs scenario to be set, which onCreate and onCameraReady ensure before the views use
        // it.
        return CaptureHelper.isBleEnabled() && scenario.bleRequired;
    }

    @Override
    protected void resetOnDisconnect() {
        // Drops the stored frame and blocks new recognition. onDismiss or onResume turn frame
        // intake back on.
        synchronized (frameLock) {
            latestFrame = null;
            frameReady = false;
        }
        super.resetOnDisconnect();
    }

    private boolean isAnimating() {
        return scanAnimator.isRunning();
    }

    private boolean isBleConnected() {
        // True only when a BLE device is connected and the scenario requires one. Every request
        // carries this as bleConnected.
        return bleWrapper != null && bleWrapper.isConnected() && isBleRequired();
    }

    /**
     * Tap to focus. The view point is mapped to camera coordinates using sensor orientation and
     * preview size, and focusing starts only if the camera supports it and the tap lies strictly
     * inside the clipping rectangle. The marker is yellow while focusing, then turns the success
     * or failure colour and fades.
     */
    private void onTapFocus(float x, float y) {
        synchronized (frameLock) {
            final int currentX = (int) x;
            final int currentY = (int) y;
            Point cameraCoordinates = ImageUtils.toCameraPoint(new Point(currentX, currentY),
                    cameraController.getSensorOrientation(),
                    cameraController.getPreviewWidth(),
                    cameraController.getPreviewHeight());
            final int focusSize = (int) getResources().getDimension(DimenIds.focusRectSize);
            if (cameraController.isFocusSupported() && frameRectangle.getClippingRect() != null) {
                if (currentY > frameRectangle.getClippingRect().top && currentY < frameRectangle.getClippingRect().bottom && currentX > frameRectangle.getClippingRect().left && currentX < frameRectangle.getClippingRect().right) {
                    focusRectangle.setDrawingColor(0xFFFFFF00);
                    focusRectangle.setFrame(currentX, currentY, focusSize, focusSize);
                    Logger.log("Focus point is: (" + cameraCoordinates.x + ", " + cameraCoordinates.y + ")");
                    cameraController.focusAt(cameraCoordinates, new CameraController.FocusCallback() {
                        @Override
                        public void onFocus(boolean success) {
                            if (success) {
                                focusRectangle.setDrawingColor(getResources().getColor(ColorIds.focusSuccess));
                                focusRectangle.setFrameWithFade(currentX, currentY, focusSize, focusSize, true);
                            } else {
                                focusRectangle.setDrawingColor(getResources().getColor(ColorIds.focusFailure));
                                focusRectangle.setFrameWithFade(currentX, currentY, focusSize, focusSize, true);
                            }
                        }
                    });
                }
            }
        }
    }

    private void updateRotation(int angle) {
        synchronized (frameLock) {
            int rotation = 0;
            // Maps the sensor angle into four bands: upright covers 315 to 360 and 0 to 45, then
            // 45 to 135, 135 to 225 and 225 to 315. docOrientation 1 always gives 0,
            // docOrientation 2 uses 1 or 2, and 0 defers to CaptureHelper.getOrientation. For
            // example, angle 100 with docOrientation 0 and orientation 0 gives 2. The 135 to 225
            // band maps like upright.
            if (angle > 315 && angle <= 360 || angle >= 0 && angle <= 45) {
                switch (docOrientation) {
                    case 0:
                        switch (CaptureHelper.getOrientation()) {
                            case (0):
                                rotation = 0;
                                break;
                            case (1):
                                rotation = 0;
                                break;
                            case (2):
                                rotation = 1;
                                break;
                        }
                        break;
                    case 1:
                        rotation = 0;
                        break;
                    case 2:
                        rotation = 1;
                        break;
                }
            } else if (angle > 45 && angle <= 135) {
                switch (docOrientation) {
                    case 0:
                        switch (CaptureHelper.getOrientation()) {
                            case (0): {
                                rotation = 2;
                                break;
                            }
                            case (1): {
                                rotation = 0;
                                break;
                            }
                            case (2): {
                                rotation = 2;
                                break;
                            }
                        }
                        break;
                    case 1:
                        rotation = 0;
                        break;
                    case 2:
                        rotation = 2;
                        break;
                }
            } else if (angle > 135 && angle <= 225) {
                switch (docOrientation) {
                    case 0:
                        switch (CaptureHelper.getOrientation()) {
                            case (0):
                                rotation = 0;
                                break;
                            case (1):
                                rotation = 0;
                                break;
                            case (2):
                                rotation = 1;
                                break;
                        }
                        break;
                    case 1:
                        rotation = 0;
                        break;
                    case 2:
                        rotation = 1;
                        break;
                }
            } else if (angle > 225 && angle <= 315) {
                switch (docOrientation) {
                    case 0:
                        switch (CaptureHelper.getOrientation()) {
                            case (0):
                                rotation = 1;
                                break;
                            case (1):
                                rotation = 0;
                                break;
                            case (2):
                                rotation = 1;
                                break;
                        }
                        break;
                    case 1:
                        rotation = 0;
                        break;
                    case 2:
                        rotation = 1;
                        break;
                }
            } else {
                // Angles outside 0 to 360, such as the -1 the orientation listener reports for an
                // unknown orientation, keep the current rotation.
                rotation = screenRotation;
            }
            // The overlay is rebuilt only when the index really changes, not on every orientation
            // event.
            if (rotation != screenRotation) {
                screenRotation = rotation;
                applyRotation(rotation);
            }
        }
    }

    /**
     * Stores the UV and white frames as the BLE flashing stages arrive, at most once each, because
     * every branch requires its frame to be null. Returns true only when the first UV, the second
     * UV and the white frame are all present. Storing the second UV frame clears whiteFrame, so a
     * white frame taken earlier is discarded.
     */
    private boolean checkUvWhiteFrames(byte[] data) {
        if (bleWrapper.isFlashing()) {
            if (flashingUvPending && uvFrame == null) {
                Logger.log("processFindingCoupleImages: Stored UV Image with pageIndex: 0");
                uvFrame = createFrame(data, 128, 0, 0);
                Logger.log("Unlock camera settings");
                cameraController.lockSettings(false, false);
                lockedCameraSettings = false;
            } else if (flashingWhitePending && secondUvFrame == null) {
                Logger.log("processFindingCoupleImages: Stored UV Image with pageIndex: 1");
                secondUvFrame = createFrame(data, 128, 0, 1);
                whiteFrame = null;
            }
        } else if (whiteStopPending && whiteFrame == null) {
            Logger.log("processFindingCoupleImages: Stored White with pageIndex: 1");
            whiteFrame = createFrame(data, 6, 0, 1);
        }
        return uvFrame != null && secondUvFrame != null && whiteFrame != null;
    }

    private void saveCapturedImage(final Bitmap bitmap, String scenario) {
        // Builds the request for a still picture from the bitmap size. The clipping rectangle is
        // mapped from preview coordinates to bitmap pixels unless scanMode is "none".
        ImageRequest request = createRequest(scanMode, bitmap.getWidth(), bitmap.getHeight(), 254);

        if (!scanMode.equals("none")) {
            Rect clippingRect = frameRectangle.getClippingRect();
            boolean frontCam = cameraController.getSensorOrientation() == 270;
            clippingRect = ClippingUtils.mapClippingRect(clippingRect, frameRectangle, previewContainer, frontCam);
            // Bitmap height pairs with container width and bitmap width with container height, so
            // the image axes are treated as swapped against the preview. For a 1920x1080 bitmap in
            // a 540x960 container both ratios are 2.0, and a clip top of 100 becomes 200.
            float scaleRatioX = (float) bitmap.getHeight() / previewContainer.getWidth();
            float scaleRatioY = (float) bitmap.getWidth() / previewContainer.getHeight();
            request.top = (int) (clippingRect.top * scaleRatioY);
            request.bottom = (int) (clippingRect.bottom * scaleRatioY);
            request.left = (int) (clippingRect.left * scaleRatioX);
            request.right = (int) (clippingRect.right * scaleRatioX);
        }

        // The session scenario is swapped for this recognition. The previous one is restored in
        // the callback only when an alternate name exists.
        final String previous = ReaderCore.getInstance().getSession().getScenario();
        ReaderCore.getInstance().getSession().setScenario(scenario);
        ReaderCore.getInstance().recognizeImage(bitmap, request, new ProcessingCallback() {
            @Override
            public void onProcessingCompleted(int status, ProcessingResult result, DocumentReaderException error) {
                if (ReaderCore.getInstance().getSession().alternateName != null) {
                    ReaderCore.getInstance().getSession().setScenario(previous);
                }
                // Below API 19 the bitmap is recycled once recognition has finished with it.
                if (Build.VERSION.SDK_INT < 19) {
                    bitmap.recycle();
                }
                finishProcessing(result);
            }
        });
    }

    /**
     * Drops the stored frame and sets whether new recognitions may start. status false pauses
     * frame intake, for example during onPause or a torch switch.
     */
    private void setFrameFinished(boolean status) {
        Logger.log("Recognition task frame finished without frame: " + status);
        synchronized (frameLock) {
            latestFrame = null;
            frameReady = status;
        }
    }

    private void recognizeFrame(final FrameData frame) {
        Logger.log("recognizeImageProcessing");
        // With no frame or no bytes, the gate reopens so the next camera frame can start
        // recognition.
        if (frame == null || frame.getImageBytes() == null) {
            frameReady = true;
            return;
        }
        frameReady = false;
        pendingFrame = frame;
        // Recognition runs on a new thread and reports back through onProcessingCompleted on this
        // activity. The thread reads the frame through pendingFrame, which is set just before it
        // starts.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ImageRequest request = pendingFrame.getRequest();
                request.bleConnected = isBleConnected();
                // When the scenario asks for frame processing, the FrameProcessor result for this
                // frame is put in the session. Otherwise any earlier processed frame is cleared.
                if (scenario.frameProcessing) {
                    ReaderCore.getInstance().getSession().processedFrame =
                            frameProcessor.processFrame(pendingFrame.getImageBytes(),
                                    request.width,
                                    request.height,
                                    request.frameFormat,
                                    pendingFrame.getAngle(), 0);
                } else {
                    ReaderCore.getInstance().getSession().processedFrame = null;
                }
                boolean supportsParallel = true;
                // Input type 1 is bitmap mode: the bytes are decoded with the controller's image
                // size and sent as a bitmap. When decoding fails the thread ends without a
                // callback.
                if (request.inputType == 1) {
                    Bitmap bitmap = ImageUtils.toBitmap(
                            pendingFrame.getImageBytes().array(),
                            cameraController.getImageWidth(),
                            cameraController.getImageHeight());
                    if (bitmap == null) return;
                    supportsParallel = ReaderCore.getInstance().recognizeBitmapFrame(bitmap, request, CaptureActivity2.this);
                    // A true return from the bitmap path while in step 0 releases the focus lock.
                    if (supportsParallel && processingStep == 0)
                        cameraController.setFocusLock(false);
                } else {
                    ReaderCore.getInstance().recognizeVideoFrame(pendingFrame.getImageBytes().array(), request, CaptureActivity2.this);
                }
            }
        }).start();
    }

    /**
     * Sends several frames as one series, for example first, UV, second UV and white, plus two IR
     * frames in the IR step. It is skipped when a recognition is already running.
     */
    private void recognizeSerialImages(final FrameData... frames) {
        Logger.log("recognizeSerialImages: starting recognizing serial images");
        if (!frameReady) return;
        frameReady = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ImageRequest request;
                ImageResult[] data = new ImageResult[frames.length];
                for (int i = 0; i < frames.length; i++) {
                    ImageResult cData = new ImageResult();
                    cData.imgBytes = frames[i].getImageBytes().array();
                    cData.height = frames[i].getRequest().height;
                    cData.width = frames[i].getRequest().width;
                    cData.pageIndex = frames[i].getPageIndex();
                    cData.light = frames[i].getRequest().light;
                    cData.exposure = frames[i].getExposure();
                    cData.type = frames[i].getRequest().type;
                    data[i] = cData;
                    request = frames[i].getRequest();
                    // processedFrame is overwritten for every frame in the loop, so the session
                    // keeps the processed result of the last frame in the series.
                    if (scenario.frameProcessing) {
                        ReaderCore.getInstance().getSession().processedFrame =
                                frameProcessor.processFrame(
                                        cameraController.wrapFrame(frames[i].getImageBytes().array()),
                                        request.width,
                                        request.height,
                                        request.frameFormat,
                                        frames[i].getAngle(), 0);
                    } else {
                        ReaderCore.getInstance().getSession().processedFrame = null;
                    }
                }
                // Request fields come from the first frame, plus the previous results and the BLE
                // state. Per-frame light, size and page index travel in each ImageResult.
                request = frames[0].getRequest();
                request.previousResults = ReaderCore.getInstance().results.previousResults;
                request.bleConnected = isBleConnected();
                ReaderCore.getInstance().recognizeImages(data, request, CaptureActivity2.this);
            }
        }).start();
    }

    /**
     * Order matters: visibility picks the current hint and message views first, the overlay is
     * redrawn next, and the layout update is posted so it runs after measurement.
     */
    private void applyRotation(int rotation) {
        resetViewVisibility(rotation);
        updateOverlay(rotation);
        updateOverlayLayout();
    }

    /**
     * Stores a frame for inspection: it makes sure results and their image store exist, appends
     * attributes with the debug level and page index, and saves the raw frame through
     * ClippingUtils under a name built from both values. Level 100 and page 207 give "S_100F+207".
     * The frame is read as NV21 with its request size.
     */
    private void saveDebugImage(FrameData frameData, int debugLevel, int pageIndex) {
        if (ReaderCore.getInstance().results == null) {
            ReaderCore.getInstance().results = new ProcessingResult();
        }

        if (ReaderCore.getInstance().results.images == null) {
            ReaderCore.getInstance().results.images = new ImageStore();
        }

        ImageAttributes attributes = new ImageAttributes();
        attributes.debugLevel = debugLevel;
        attributes.pageIndex = pageIndex;

        YuvImage im = new YuvImage(frameData.getImageBytes().array(), ImageFormat.NV21, frameData.getRequest().width, frameData.getRequest().height, null);
        Rect r = new Rect(0, 0, frameData.getRequest().width, frameData.getRequest().height);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        im.compressToJpeg(r, 100, baos);
        byte[] bytes = baos.toByteArray();
        ReaderCore.getInstance().results.images.attributes.add(attributes);

        ClippingUtils.saveImage(getApplicationContext(), frameData.getImageBytes().array(),
                frameData.getRequest().width, frameData.getRequest().height, "S_" + debugLevel + "F+" + pageIndex, true);
    }

    private void scaleView(ImageView imageView, float scale) {
        // Camera distance is the screen density times a resource value, which keeps 3D rotations
        // from distorting on dense screens.
        float scl = getResources().getDisplayMetrics().density * getResources().getInteger(IntegerResources.cameraDistance);
        imageView.setCameraDistance(scl);
        imageView.setCameraDistance(scl);

        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // The view is set to half the clipping rectangle, with width and height swapped outside
        // portrait. An 800x500 clip in portrait gives 400 wide and 250 high. With no clipping
        // rectangle, the size is left as it was.
        if (frameRectangle.getClippingRect() != null) {
            if (screenRotation == 0) {
                params.height = frameRectangle.getClippingRect().height() / 2;
                params.width = frameRectangle.getClippingRect().width() / 2;
            } else {
                params.height = frameRectangle.getClippingRect().width() / 2;
                params.width = frameRectangle.getClippingRect().height() / 2;
            }
        }
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
        imageView.setLayoutParams(params);
    }

    /**
     * Shows a message for one second. With isGuide false it goes to the status hint instead of the
     * titles.
     */
    private void showTitle(boolean isGuide, String title) {
        showMessage(isGuide, title, 1000);
    }

    /**
     * Guide messages go to all six title views unless a custom title is locked; status messages go
     * to the current hint view. A delay of -1 keeps the text, any other delay schedules the
     * matching reset. Nothing is shown during a page-turn pause, and status messages are also
     * skipped while the tilt animation runs.
     */
    private void showMessage(boolean isGuide, String message, int delay) {
        if (pageTurnPause) return;
        if (isGuide) {
            if (!titleLocked && UiSettings.isTitleShown()) {
                titleTextA.setText(message);
                titleTextC.setText(message);
                titleTextB.setText(message);
                titleTextD.setText(message);
                titleTextE.setText(message);
                titleTextF.setText(message);

                handler.removeCallbacks(hideTitleRunnable);
                if (delay != -1) {
                    handler.postDelayed(hideTitleRunnable, delay);
                }
            }
        } else {
            if (isAnimating()) return;
            if(UiSettings.isStatusShown()) {
                // A locked custom status text is kept, but the hint still becomes visible and its
                // timer is reset.
                if (!subtitleLocked) {
                    currentHint.setText(message);
                }
                currentHint.setVisibility(View.VISIBLE);
                handler.removeCallbacks(hideHintRunnable);
                if (delay != -1) {
                    handler.postDelayed(hideHintRunnable, delay);
                }
            }
        }
    }

    /**
     * Posts to the handler so callers such as BLE callbacks can show text without touching views
     * directly.
     */
    private void postTitle(final boolean isGuide, final String title) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showTitle(isGuide, title);
            }
        });
    }

    private void postMessage(final boolean isGuide, final String message, final int delay) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showMessage(isGuide, message, delay);
            }
        });
    }

    /**
     * Hides every title, status, message and tip view, then shows only the set for this rotation:
     * 1 and 2 use the side views, anything else the portrait ones. A position multiplier of 0 or
     * more selects the D, E and F views placed by updateOverlayLayout, otherwise the A, B and C
     * views. It also sets the frame ratio, the BLE panel and the hint image.
     */
    private void resetViewVisibility(int rotation) {
        int visible = UiSettings.isTitleShown() ? View.VISIBLE : View.INVISIBLE;

        titleTextC.setVisibility(View.GONE);
        subtitleTextC.setVisibility(View.GONE);

        titleTextB.setVisibility(View.GONE);
        subtitleTextB.setVisibility(View.GONE);

        titleTextA.setVisibility(View.INVISIBLE);
        subtitleTextA.setVisibility(View.GONE);
        subtitleTextD.setVisibility(View.GONE);
        subtitleTextF.setVisibility(View.GONE);
        subtitleTextE.setVisibility(View.GONE);

        titleTextD.setVisibility(View.GONE);
        titleTextE.setVisibility(View.GONE);
        titleTextF.setVisibility(View.GONE);
        messageTextA.setVisibility(View.GONE);
        messageTextB.setVisibility(View.GONE);
        messageTextC.setVisibility(View.GONE);
        currentHintImage.setVisibility(View.INVISIBLE);

        // Without a scenario the current hint, message and image views stay as they were and only
        // the hide-all step and rotation apply.
        if (scenario != null) {
            switch (rotation) {
                case 1:
                    if (CaptureHelper.isDebugInfoShown()) {
                        messageView = messageTextB;
                    }

                    if (UiSettings.getTitlePositionMultiplier() >= 0) {
                        titleTextE.setVisibility(visible);
                    } else {
                        titleTextC.setVisibility(visible);
                    }

                    if (UiSettings.getStatusPositionMultiplier() >= 0) {
                        currentHint = subtitleTextE;
                    } else {
                        currentHint = subtitleTextC;
                    }

                    frameRectangle.setDocFrameRatio(getDocFrameRatio(1));
                    if (isBleRequired()) {
                        panelPortrait.setVisibility(View.INVISIBLE);
                        panelLandscapeLeft.setVisibility(View.INVISIBLE);
                        panelLandscapeRight.setVisibility(View.VISIBLE);
                    }

                    if (UiSettings.getTipText() != null) {
                        tipTextB.setVisibility(View.VISIBLE);
                        tipTextA.setVisibility(View.GONE);
                        tipTextC.setVisibility(View.GONE);
                    } else {
                        tipTextC.setVisibility(View.GONE);
                        tipTextA.setVisibility(View.GONE);
                        tipTextB.setVisibility(View.GONE);
                    }

                    currentHintImage = hintImageAlt;
                    break;

                case 2:
                    if (CaptureHelper.isDebugInfoShown()) {
                        messageView = messageTextC;
                    }

                    if (UiSettings.getTitlePositionMultiplier() >= 0) {
                        titleTextF.setVisibility(visible);
                    } else {
                        titleTextB.setVisibility(visible);
                    }

                    if (UiSettings.getStatusPositionMultiplier() >= 0) {
                        currentHint = subtitleTextF;
                    } else {
                        currentHint = subtitleTextB;
                    }

                    frameRectangle.setDocFrameRatio(getDocFrameRatio(2));
                    if (isBleRequired()) {
                        panelLandscapeLeft.setVisibility(View.VISIBLE);
                        panelLandscapeRight.setVisibility(View.INVISIBLE);
                        panelPortrait.setVisibility(View.INVISIBLE);
                    }

                    if (UiSettings.getTipText() != null) {
                        tipTextB.setVisibility(View.GONE);
                        tipTextA.setVisibility(View.GONE);
                        tipTextC.setVisibility(View.VISIBLE);
                    } else {
                        tipTextC.setVisibility(View.GONE);
                        tipTextA.setVisibility(View.GONE);
                        tipTextB.setVisibility(View.GONE);
                    }

                    currentHintImage = hintImageAlt;
                    break;

                default:
                    if (CaptureHelper.isDebugInfoShown()) {
                        messageView = messageTextA;
                    }

                    if (UiSettings.getTitlePositionMultiplier() >= 0) {
                        titleTextD.setVisibility(visible);
                    } else {
                        titleTextA.setVisibility(visible);
                    }

                    if (UiSettings.getStatusPositionMultiplier() >= 0) {
                        currentHint = subtitleTextD;
                    } else {
                        currentHint = subtitleTextA;
                    }

                    frameRectangle.setDocFrameRatio(getDocFrameRatio(0));
                    if (isBleRequired()) {
                        panelLandscapeLeft.setVisibility(View.INVISIBLE);
                        panelLandscapeRight.setVisibility(View.INVISIBLE);
                        panelPortrait.setVisibility(View.VISIBLE);
                    }

                    if (UiSettings.getTipText() != null) {
                        tipTextC.setVisibility(View.GONE);
                        tipTextA.setVisibility(View.VISIBLE);
                        tipTextB.setVisibility(View.GONE);
                    } else {
                        tipTextC.setVisibility(View.GONE);
                        tipTextA.setVisibility(View.GONE);
                        tipTextB.setVisibility(View.GONE);
                    }

                    currentHintImage = hintImage;
                    break;
            }
        }

        // While the help animation is still pending, a rotation removes the guide image so it does
        // not play in the old direction.
        if (animationPause) {
            animationImage.clearAnimation();
            animationImage.setVisibility(View.GONE);
        }

        // The overlay images and buttons are rotated instead of the layout, so controls face the
        // user while the preview stays fixed.
        int rotationAngle = RotationUtils.toDegrees(rotation);
        overlayImageA.setRotation(rotationAngle);
        overlayImageB.setRotation(rotationAngle);
        currentHintImage.setRotation(rotationAngle);
        cancelButton.setRotation(rotationAngle);
        cameraSwitchButton.setRotation(rotationAngle);
        closeButton.setRotation(rotationAngle);
        captureButton.setRotation(rotationAngle);
        zoomButton.setRotation(rotationAngle);
        torchButton.setRotation(rotationAngle);
    }

    /**
     * The delay is in seconds and becomes milliseconds: 3 gives 3000 ms. A button that is already
     * visible is left alone.
     */
    private void showCaptureButtonLater(long secondsLeft) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (captureButton.getVisibility() != View.VISIBLE) {
                    captureButton.setVisibility(View.VISIBLE);
                }
            }
        }, secondsLeft * 1000);
    }

    /**
     * Sizes the guide view to the full clipping rectangle, swapping width and height outside
     * portrait.
     */
    private void resizeView(View guideView) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) guideView.getLayoutParams();
        if (frameRectangle.getClippingRect() != null) {
            if (screenRotation == 0) {
                params.height = frameRectangle.getClippingRect().height();
                params.width = frameRectangle.getClippingRect().width();
            } else {
                params.height = frameRectangle.getClippingRect().width();
                params.width = frameRectangle.getClippingRect().height();
            }
        }
        guideView.setLayoutParams(params);
    }

    /**
     * Plays the one-time help animation: the guide image slides in from an edge chosen by
     * rotation, grows to 1.8 times, then fades out. The three steps run one after another,
     * starting after half an animation duration. The fade's end clears animationPause, which lets
     * onFrame resume recognition. Nothing plays during a page-turn pause.
     */
    private void animateGuide(final int rotation) {
        if (pageTurnPause) return;
        animationImage.setRotation(RotationUtils.toDegrees(rotation));
        animationImage.setImageDrawable(UiSettings.getHelpAnimationImage(this, scenario));

        animationImage.clearColorFilter();
        // Posted so that the image has a laid-out size before the slide distance is read from it.
        animationImage.post(new Runnable() {
            @Override
            public void run() {
                animationImage.clearAnimation();
                scaleView(animationImage, 1.8f);
                animationImage.setScaleX(1);
                animationImage.setScaleY(1);
                PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.8f);
                PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.8f);
                ObjectAnimator scale = ObjectAnimator.ofPropertyValuesHolder(animationImage, pvhX, pvhY);
                ObjectAnimator fade = ObjectAnimator.ofFloat(animationImage, View.ALPHA, 0);

                ObjectAnimator slide;
                // Rotation 2 slides up from twice the bottom edge, 1 slides down from minus twice
                // the height, and others slide in from the left by twice the width.
                switch (rotation) {
                    case 2:
                        slide = ObjectAnimator.ofFloat(animationImage, View.TRANSLATION_Y, animationImage.getBottom() * 2, 0);
                        break;
                    case 1:
                        slide = ObjectAnimator.ofFloat(animationImage, View.TRANSLATION_Y, animationImage.getHeight() * -2, 0);
                        break;
                    default:
                        slide = ObjectAnimator.ofFloat(animationImage, View.TRANSLATION_X, animationImage.getWidth() * -2, 0);
                        break;
                }

                slide.setDuration(getResources().getInteger(IntegerResources.helpAnimationDuration));
                scale.setDuration(getResources().getInteger(IntegerResources.helpAnimationDuration));
                fade.setDuration(getResources().getInteger(IntegerResources.helpAnimationDuration));

                fade.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animationPause = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });

                final AnimatorSet set = new AnimatorSet();
                set.playSequentially(slide, scale, fade);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animationImage.setVisibility(View.VISIBLE);
                        set.start();
                    }
                }, getResources().getInteger(IntegerResources.helpAnimationDuration) / 2);
            }
        });
    }

    /**
     * Page turn: the guide image fades, the front image fades in over one flip duration, then both
     * flip animators start together. Recognition stays paused from the start until the back flip
     * ends, when the pause clears and the back image fades out.
     */
    private void animatePageFlip() {
        animationImage.clearAnimation();

        animationImage.animate().alpha(0).setDuration(300);

        synchronized (frameLock) {
            pageTurnPause = true;
        }
        overlayImageB.setImageDrawable(UiSettings.getPageFlipFrontImage(this));
        overlayImageA.setImageDrawable(UiSettings.getPageFlipBackImage(this));

        final AnimatorSet a, b;

        // Portrait and landscape use separate flip animators so the turn matches the overlay
        // orientation.
        if (screenRotation == 0) {
            a = (AnimatorSet) AnimatorInflater.loadAnimator(this, AnimatorIds.flipFrontPortrait);
            b = (AnimatorSet) AnimatorInflater.loadAnimator(this, AnimatorIds.flipBackPortrait);
        } else {
            a = (AnimatorSet) AnimatorInflater.loadAnimator(this, AnimatorIds.flipFrontLandscape);
            b = (AnimatorSet) AnimatorInflater.loadAnimator(this, AnimatorIds.flipBackLandscape);
        }

        b.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                synchronized (frameLock) {
                    pageTurnPause = false;
                }
                overlayImageA.animate().alpha(0).setDuration(getResources().getInteger(IntegerResources.pageFlipDuration)).start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        scaleView(overlayImageA, 1.8f);
        scaleView(overlayImageB, 1.8f);

        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setFillAfter(true);
        fadeIn.setDuration(getResources().getInteger(IntegerResources.pageFlipDuration));
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                a.setTarget(overlayImageB);
                b.setTarget(overlayImageA);
                a.start();
                b.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        overlayImageB.setVisibility(View.VISIBLE);
        overlayImageB.startAnimation(fadeIn);
    }

    /**
     * Rebuilds the tilt hint animation for the current documentSide and rotation, swinging the
     * hint image between -30 and 30 degrees, reversing and repeating forever. The first status
     * message is skipped if the old animation is still running, because showMessage checks it
     * before it is cancelled.
     */
    private void startRotationAnimation() {
        showMessage(false, getString(StringIds.tiltHint), -1);
        // Each child animator is cancelled before the set is dropped, so no infinite rotation
        // keeps running on the shared hint image.
        for (Animator animator : scanAnimator.getChildAnimations()) {
            animator.cancel();
        }
        scanAnimator.cancel();
        scanAnimator = new AnimatorSet();
        currentHintImage.setRotationX(0);
        currentHintImage.setRotationY(0);

        scaleView(currentHintImage, 1.2f);

        final ObjectAnimator animationY = ObjectAnimator.ofFloat(currentHintImage, "rotationY", -30f, 30f);
        animationY.setDuration(1200);
        animationY.setRepeatMode(ValueAnimator.REVERSE);
        animationY.setRepeatCount(ValueAnimator.INFINITE);
        animationY.setInterpolator(new AccelerateDecelerateInterpolator());

        final ObjectAnimator animationX = ObjectAnimator.ofFloat(currentHintImage, "rotationX", -30f, 30f);
        animationX.setDuration(1200);
        animationX.setRepeatMode(ValueAnimator.REVERSE);
        animationX.setRepeatCount(ValueAnimator.INFINITE);
        animationX.setInterpolator(new AccelerateDecelerateInterpolator());

        switch (documentSide) {
            case 0:
                // Side 0 has no animation: the image is hidden and the hint is shown with delay 0,
                // which posts its hide task at once.
                currentHintImage.setVisibility(View.INVISIBLE);
                showMessage(false, getString(StringIds.tiltHint), 0);
                break;

            case 1:
                // Sides 1 and 2 rotate on opposite axes, and the axis flips between portrait and
                // landscape.
                if (screenRotation == 0) {
                    scanAnimator.play(animationX);
                } else {
                    scanAnimator.play(animationY);
                }
                scanAnimator.start();
                currentHintImage.setVisibility(View.VISIBLE);
                break;

            case 2:
                if (screenRotation == 0) {
                    scanAnimator.play(animationY);
                } else {
                    scanAnimator.play(animationX);
                }
                scanAnimator.start();
                currentHintImage.setVisibility(View.VISIBLE);
                break;

            // Sides 4 and 8 swing both axes together over one-way ranges, picked per rotation. The
            // reverse repeat set above still makes each range swing back and forth.
            case 4:
                switch (screenRotation) {
                    case 0:
                        animationY.setFloatValues(30, 0);
                        animationX.setFloatValues(-30, 0);
                        break;

                    case 1:
                        animationY.setFloatValues(0, -30);
                        animationX.setFloatValues(0, -30);
                        break;

                    case 2:
                        animationY.setFloatValues(0, 30);
                        animationX.setFloatValues(0, 30);
                        break;
                }
                scanAnimator.playTogether(animationY, animationX);
                scanAnimator.start();
                currentHintImage.setVisibility(View.VISIBLE);
                break;

            case 8:
                switch (screenRotation) {
                    case 0:
                        animationY.setFloatValues(0, -30);
                        animationX.setFloatValues(0, -30);
                        break;

                    case 1:
                        animationY.setFloatValues(0, -30);
                        animationX.setFloatValues(0, 30);
                        break;

                    case 2:
                        animationY.setFloatValues(0, 30);
                        animationX.setFloatValues(0, -30);
                        break;
                }
                scanAnimator.playTogether(animationY, animationX);
                scanAnimator.start();
                currentHintImage.setVisibility(View.VISIBLE);
                break;

            // Other sides start the empty new set and just show the hint image.
            default:
                scanAnimator.start();
                currentHintImage.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Runs the fixed test sequences for scenarios "Test", "Test2" and "Test3" from the capture
     * button. The first two record the start, take the latest frame as firstFrame, request the
     * left IR light and switch to the IR camera. "Test3" enters step 6 and starts the UV and white
     * sequence. Returns true when the scenario was one of these.
     */
    private boolean handleTestScenario() {
        if (ReaderCore.getInstance().getSession().currentScenario.equals("Test") || ReaderCore.getInstance().getSession().currentScenario.equals("Test2")) {
            long endTime = System.currentTimeMillis();
            startTime = endTime;
            firstFrame = latestFrame;
            processingStep = 0;
            testMode = true;
            scenario.autoCapture = true;
            captureState = 0;
            bleWrapper.requestFlashingLeftIR();
            startIrProcess();
        } else if (ReaderCore.getInstance().getSession().currentScenario.equals("Test3")) {
            long endTime = System.currentTimeMillis();
            startTime = endTime;
            firstFrame = latestFrame;
            processingStep = 6;
            captureState = 0;
            testMode = true;
            scenario.autoCapture = true;
            startUvWhiteProcess();
        } else return false;
        return true;
    }

    /**
     * Clears the stored UV and white frames, records the start time, locks camera settings and
     * disables focus-change and movement skipping before the BLE flashing is requested, so every
     * frame of the sequence is accepted and shot with fixed settings.
     */
    private void startUvWhiteProcess() {
        uvFrame = null;
        secondUvFrame = null;
        whiteFrame = null;

        startTime = System.currentTimeMillis();
        Logger.log("startUVWhiteImageProcess");
        if (cameraController != null) {
            cameraController.lockSettings(true, true);
            lockedCameraSettings = true;
        }
        allowFocusChange = false;
        bleWrapper.requestFlashing();
    }

    /**
     * Camera id 2 is switched to with the torch off. onCameraReady then sets irCamera through
     * CaptureHelper.isIrCamera.
     */
    private void startIrProcess() {
        switchTime = System.currentTimeMillis();
        torchOn = false;
        updateCameraSettings();
        cameraController.switchCamera(2);
    }

    /**
     * Stops orientation tracking and unregisters whichever sensors were found, leaving the sensor
     * manager untouched.
     */
    private void stopSensors() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
        if (linearAccelSensor != null) {
            sensorManager.unregisterListener(this, linearAccelSensor);
        }
        if (lightSensor != null) {
            sensorManager.unregisterListener(this, lightSensor);
        }
    }

    /**
     * A negative multiplier keeps the layout tip positions. Otherwise margins are half the
     * measured frame times the multiplier: height 1000 and multiplier 1.2 give a 600 top margin.
     */
    private void layoutSideTexts() {
        if (UiSettings.getTipPositionMultiplier() < 0) {
            return;
        }

        double topMargin = frameRectangle.getMeasuredHeight() / 2d * UiSettings.getTipPositionMultiplier();
        double sideMargin = frameRectangle.getMeasuredWidth() / 2d * UiSettings.getTipPositionMultiplier();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipTextA.getLayoutParams();
        layoutParams.topMargin = (int) topMargin;
        tipTextA.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) tipTextB.getLayoutParams();
        layoutParams.rightMargin = (int) sideMargin;
        tipTextB.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) tipTextC.getLayoutParams();
        layoutParams.leftMargin = (int) sideMargin;
        tipTextC.setLayoutParams(layoutParams);
    }

    /**
     * Debug message views sit at 1.5 times the frame's half size: an 800 high frame gives a 600
     * top margin.
     */
    private void layoutBottomTexts() {
        final double margin1 = frameRectangle.getMeasuredHeight() / 2d * 1.5d;
        final double margin2 = frameRectangle.getMeasuredWidth() / 2d * 1.5d;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) messageTextA.getLayoutParams();
        layoutParams.topMargin = (int) margin1;
        messageTextA.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) messageTextB.getLayoutParams();
        layoutParams.rightMargin = (int) margin2;
        messageTextB.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) messageTextC.getLayoutParams();
        layoutParams.leftMargin = (int) margin2;
        messageTextC.setLayoutParams(layoutParams);
    }

    private void showZoomMessage(String message) {
        // Only shown when debug info is enabled. Each call restarts the one-second hide timer.
        if (!CaptureHelper.isDebugInfoShown()) return;
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
        handler.removeCallbacks(hideMessagesRunnable);
        handler.postDelayed(hideMessagesRunnable, 1000);
    }

    /**
     * Leaves the close button alone, so the user can still leave while the camera switches.
     * disableControls turns it off as well.
     */
    private void setButtonsEnabled(boolean value) {
        captureButton.setEnabled(value);
        torchButton.setEnabled(value);
        cameraSwitchButton.setEnabled(value);
        zoomButton.setEnabled(value);
        focusRectangle.setEnabled(value);
    }

    /**
     * Posted to the frame view so measured sizes are known. Negative multipliers clamp to 0, then
     * margins are half the frame times the multiplier: width 1000 and multiplier 0.8 give 400. E
     * takes a right margin, F a left margin and D a top margin, matching the views
     * resetViewVisibility shows.
     */
    private void updateOverlayLayout() {
        frameRectangle.post(new Runnable() {
            @Override
            public void run() {
                double margin1 = UiSettings.getTitlePositionMultiplier();
                double margin2 = UiSettings.getStatusPositionMultiplier();

                if (margin1 < 0) {
                    margin1 = 0;
                }

                if (margin2 < 0) {
                    margin2 = 0;
                }

                double margin3 = frameRectangle.getMeasuredWidth() / 2d * margin1;
                double margin4 = frameRectangle.getMeasuredWidth() / 2d * margin2;

                double topMargin1 = frameRectangle.getMeasuredHeight() / 2d * margin1;
                double topMargin2 = frameRectangle.getMeasuredHeight() / 2d * margin2;

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleTextE.getLayoutParams();
                layoutParams.rightMargin = (int) margin3;
                titleTextE.setLayoutParams(layoutParams);

                layoutParams = (RelativeLayout.LayoutParams) subtitleTextE.getLayoutParams();
                layoutParams.rightMargin = (int) margin4;
                subtitleTextE.setLayoutParams(layoutParams);

                layoutParams = (RelativeLayout.LayoutParams) titleTextF.getLayoutParams();
                layoutParams.leftMargin = (int) margin3;
                titleTextF.setLayoutParams(layoutParams);

                layoutParams = (RelativeLayout.LayoutParams) subtitleTextF.getLayoutParams();
                layoutParams.leftMargin = (int) margin4;
                subtitleTextF.setLayoutParams(layoutParams);

                layoutParams = (RelativeLayout.LayoutParams) titleTextD.getLayoutParams();
                layoutParams.topMargin = (int) topMargin1;
                titleTextD.setLayoutParams(layoutParams);

                layoutParams = (RelativeLayout.LayoutParams) subtitleTextD.getLayoutParams();
                layoutParams.topMargin = (int) topMargin2;
                subtitleTextD.setLayoutParams(layoutParams);

                layoutSideTexts();
                layoutBottomTexts();

                resizeView(guideView);

                // A running tilt animation is rebuilt, so its axis matches the new rotation.
                if (isAnimating()) {
                    startRotationAnimation();
                }
            }
        });
    }

    /**
     * Visual shutter feedback: the focus view flashes white and fades over 250 ms while the
     * progress bar shows.
     */
    private void onShutterFlash() {
        showMessage(true, getString(StringIds.capturingHint), -1);
        progressBar.setVisibility(View.VISIBLE);
        focusRectangle.setBackgroundColor(Color.WHITE);
        focusRectangle.animate().alpha(0).setDuration(250).start();
    }

    /**
     * Switches the torch for the auto-torch feature. Recognition is blocked, the torch button
     * click is reused so state, controller and icon stay in step, and 300 ms later frames are
     * accepted again with step 0. With the torch already in the wanted state, only the pause and
     * reset happen.
     */
    private void autoTorch(boolean turnOn) {
        setFrameFinished(false);
        if (turnOn && !torchOn) {
            torchButton.callOnClick();
        } else if (!turnOn && torchOn) {
            torchButton.callOnClick();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setFrameFinished(true);
                processingStep = 0;
            }
        }, 300);
    }

    /**
     * Used before a still capture, so no buttons, close included, and no sensor events interfere
     * with it.
     */
    private void disableControls() {
        setButtonsEnabled(false);
        closeButton.setEnabled(false);
        stopSensors();
    }

    private void updateOverlay(int rotation) {
        // Before onCameraReady sets scanMode there is nothing to draw.
        if (scanMode == null) {
            return;
        }
        // Mode "none" hides the frame and marks it with tag 2. Tag 0 means the normal colour and
        // tag 1 the found colour; applyViewSettings checks these.
        if (scanMode.equals("none")) {
            frameRectangle.setDrawingColor(Color.TRANSPARENT);
            frameRectangle.setTag(2);
        } else {
            // A found document shows the found colour for one second via resetFocusRunnable, and
            // may schedule the capture button after the found delay.
            if (documentFound == 1) {
                frameRectangle.setDrawingColor(UiSettings.getFoundFrameColor());
                frameRectangle.setTag(1);
                handler.removeCallbacks(resetFocusRunnable);
                handler.postDelayed(resetFocusRunnable, 1000);
                if (captureButton.getVisibility() != View.VISIBLE
                        && CaptureHelper.isCaptureButtonShown(isBleRequired(), scenario.autoCapture)) {
                    showCaptureButtonLater(CaptureHelper.getCaptureButtonDelayFound(scenario.autoCapture));
                }
            } else {
                if (((Integer) frameRectangle.getTag()) != 0) {
                    frameRectangle.setTag(0);
                }
            }
            frameRectangle.setStrokeWidth(UiSettings.getFrameStrokeWidth(this));
            frameRectangle.setShapeType(UiSettings.getFrameShape());
            frameRectangle.setCameraFrameLineLength(UiSettings.getFrameLineLength(this));
            frameRectangle.setCornerRadius(UiSettings.getFrameCornerRadius());
            frameRectangle.setCameraFrameLineCap(UiSettings.getFrameLineCap());

            // With the background mask, the top and card overlays are darkened by the configured
            // alpha, for example 0.5 giving 127 of 255. Without it all overlays are transparent
            // and the frame view alpha is 0.
            if (UiSettings.isBackgroundMaskShown(scenario, cameraId)) {
                int alpha = (int) (255 * UiSettings.getBackgroundMaskAlpha());
                overlayTop.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
                cardOverlay.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
                frameRectangle.setAlpha(UiSettings.getBackgroundMaskAlpha());
            } else {
                overlayTop.setBackgroundColor(Color.TRANSPARENT);
                overlayCenter.setBackgroundColor(Color.TRANSPARENT);
                overlayBottom.setBackgroundColor(Color.TRANSPARENT);
                cardOverlay.setBackgroundColor(Color.TRANSPARENT);
                frameRectangle.setAlpha(0);
            }
        }

        frameRectangle.setShowLogo(ReaderCore.getInstance().config.isShowLogo());
        frameRectangle.setCustomDrawable(UiSettings.getFrameImage(this));
        frameRectangle.setMaxSize(cameraController.getPreviewWidth(), cameraController.getPreviewHeight());
        // When the root is taller than the preview, half the spare height, minus each bar, gives
        // the frame margins, floored at 0. Root 2000, preview 1600, card overlay 150 and top
        // overlay 250 give 50 and 0.
        if ((rootView.getHeight() - cameraController.getPreviewHeight()) > 0) {
            int topMargin = ((rootView.getHeight() - cameraController.getPreviewHeight()) / 2)
                    - cardOverlay.getHeight();
            if (topMargin <= 0) {
                topMargin = 0;
            }
            int bottomMargin = ((rootView.getHeight() - cameraController.getPreviewHeight()) / 2)
                    - overlayTop.getHeight();
            if (bottomMargin <= 0) {
                bottomMargin = 0;
            }
            frameRectangle.applyFrameMode(scanMode, rotation, bottomMargin, topMargin, overlayTop.getHeight() / 2);
        } else {
            frameRectangle.applyFrameMode(scanMode, rotation, 0, 0, 0);
        }

        // The first call before preview starts posts a retry after one second that marks the
        // preview started and redraws. The help animation then plays once, and animationPause
        // holds frames until it ends.
        if (previewStarted) {
            if (!rotationAnimated && UiSettings.isHelpAnimationEnabled()) {
                rotationAnimated = true;
                animationPause = true;
                animateGuide(rotation);
            }
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    synchronized (frameLock) {
                        previewStarted = true;
                        updateOverlay(screenRotation);
                    }
                }
            }, 1000);
        }
    }

    /**
     * Wraps one camera frame for recognition. In bitmap mode the bytes are decoded to read the
     * real size, and a failed decode returns null. The request takes the light override, input
     * type, BLE state, frame format and clipping rectangle in frame pixels. The bytes are copied,
     * so the stored frame does not share the caller's array.
     */
    private FrameData createFrame(byte[] data, int lightScheme, int exposure, int pageIndex) {
        ImageRequest request;

        if (cameraController.isBitmapMode()) {
            Bitmap bitmap = ImageUtils.toBitmap(data, cameraController.getImageWidth(), cameraController.getImageHeight());
            if (bitmap == null) return null;
            request = createRequest(scanMode, bitmap.getWidth(), bitmap.getHeight(), 254);
        } else {
            request = createRequest(scanMode, cameraController.getFrameWidth(), cameraController.getFrameHeight(), cameraController.getFrameFormat());
        }

        if (lightScheme != 0) request.light = lightScheme;

        request.inputType = cameraController.isBitmapMode() ? 1 : 0;
        request.bleConnected = isBleConnected();

        request.frameFormat = cameraController.getFrameFormat();

        if (!scanMode.equals("none")) {
            Rect clippingRect = frameRectangle.getClippingRect();
            boolean frontCam = cameraController.getSensorOrientation() == 270;
            clippingRect = ClippingUtils.mapClippingRect(clippingRect, frameRectangle, previewContainer, frontCam);
            // As for still pictures, frame height pairs with container width and frame width with
            // container height.
            float scaleRatioX = (float) cameraController.getFrameHeight() / previewContainer.getWidth();
            float scaleRatioY = (float) cameraController.getFrameWidth() / previewContainer.getHeight();
            request.top = (int) (clippingRect.top * scaleRatioY);
            request.bottom = (int) (clippingRect.bottom * scaleRatioY);
            request.left = (int) (clippingRect.left * scaleRatioX);
            request.right = (int) (clippingRect.right * scaleRatioX);
        }

        // The angle is the screen-to-sensor difference in quarter turns, made positive: 90 screen
        // degrees and a 270 sensor give -180, then -2, then 2.
        int finalAngle = RotationUtils.toDegrees(screenRotation) - cameraController.getSensorOrientation();
        finalAngle /= 90;
        if (finalAngle < 0) {
            finalAngle *= -1;
        }

        FrameData frameData = new FrameData();
        frameData.setImageBytes(cameraController.wrapFrame(Arrays.copyOf(data, data.length)));
        frameData.setRequest(request);
        frameData.setExposure(exposure);
        frameData.setPageIndex(pageIndex);
        frameData.setAngle(finalAngle);
        return frameData;
    }

    private Drawable getTorchDrawable(boolean isTorchOn) {
        if (isTorchOn) {
            return UiSettings.getTorchOnIcon(this);
        } else {
            return UiSettings.getTorchOffIcon(this);
        }
    }

    private Drawable getZoomDrawable(String scanMode) {
        if (scanMode.equals("max"))
            return UiSettings.getFrameMaxIcon(this);
        else
            return UiSettings.getFrameDefaultIcon(this);
    }

    private CameraController createCameraController() {
        // API type 2 selects the Camera2 controller. Any other value selects Camera1.
        int type = CaptureHelper.getCameraApi();
        if (type == 2) {
            return new Camera2Controller();
        }
        return new Camera1Controller();
    }

    /**
     * Applies the UI settings to buttons, text views, colours, images and layout. A custom title
     * or status text locks the matching views, so showMessage no longer changes them, and cancels
     * their pending reset. Without custom text the lock is released.
     */
    @Override
    public void applyViewSettings() {
        captureButton.getLayoutParams().width = (int) UiSettings.getButtonSize(this);
        captureButton.getLayoutParams().height = (int) UiSettings.getButtonSize(this);
        torchButton.getLayoutParams().width = (int) UiSettings.getButtonSize(this);
        torchButton.getLayoutParams().height = (int) UiSettings.getButtonSize(this);
        cameraSwitchButton.getLayoutParams().width = (int) UiSettings.getButtonSize(this);
        cameraSwitchButton.getLayoutParams().height = (int) UiSettings.getButtonSize(this);
        closeButton.getLayoutParams().width = (int) UiSettings.getButtonSize(this);
        closeButton.getLayoutParams().height = (int) UiSettings.getButtonSize(this);
        zoomButton.getLayoutParams().width = (int) UiSettings.getButtonSize(this);
        zoomButton.getLayoutParams().height = (int) UiSettings.getButtonSize(this);

        String title = UiSettings.getTitleText();
        if (title != null) {
            if (!titleLocked) {
                handler.removeCallbacks(hideTitleRunnable);
                titleLocked = true;
            }
            titleTextA.setText(title);
            titleTextC.setText(title);
            titleTextB.setText(title);
            titleTextD.setText(title);
            titleTextE.setText(title);
            titleTextF.setText(title);
        } else {
            titleLocked = false;
        }

        String status = UiSettings.getStatusText();
        if (status != null) {
            if (!subtitleLocked) {
                handler.removeCallbacks(hideHintRunnable);
                subtitleLocked = true;
            }
            currentHint.setText(status);
            subtitleTextC.setText(status);
            subtitleTextB.setText(status);
            subtitleTextA.setText(status);
            subtitleTextD.setText(status);
            subtitleTextE.setText(status);
            subtitleTextF.setText(status);
        } else {
            subtitleLocked = false;
        }

        int titleColor = UiSettings.getTitleColor();
        titleTextA.setTextColor(titleColor);
        titleTextB.setTextColor(titleColor);
        titleTextC.setTextColor(titleColor);
        titleTextD.setTextColor(titleColor);
        titleTextE.setTextColor(titleColor);
        titleTextF.setTextColor(titleColor);

        Typeface titleTypeface = UiSettings.getTitleTypeface();
        titleTextA.setTypeface(titleTypeface);
        titleTextB.setTypeface(titleTypeface);
        titleTextC.setTypeface(titleTypeface);
        titleTextD.setTypeface(titleTypeface);
        titleTextE.setTypeface(titleTypeface);
        titleTextF.setTypeface(titleTypeface);

        float titleSize = UiSettings.getTitleSize();
        titleTextA.setTextSize(titleSize);
        titleTextB.setTextSize(titleSize);
        titleTextC.setTextSize(titleSize);
        titleTextD.setTextSize(titleSize);
        titleTextF.setTextSize(titleSize);
        titleTextE.setTextSize(titleSize);

        int statusColor = UiSettings.getStatusColor();
        subtitleTextC.setTextColor(statusColor);
        subtitleTextB.setTextColor(statusColor);
        subtitleTextA.setTextColor(statusColor);
        subtitleTextD.setTextColor(statusColor);
        subtitleTextE.setTextColor(statusColor);
        subtitleTextF.setTextColor(statusColor);

        Typeface statusTypeface = UiSettings.getStatusTypeface();
        subtitleTextC.setTypeface(statusTypeface);
        subtitleTextB.setTypeface(statusTypeface);
        subtitleTextA.setTypeface(statusTypeface);
        subtitleTextD.setTypeface(statusTypeface);
        subtitleTextE.setTypeface(statusTypeface);
        subtitleTextF.setTypeface(statusTypeface);

        float statusSize = UiSettings.getStatusSize();
        subtitleTextA.setTextSize(statusSize);
        subtitleTextB.setTextSize(statusSize);
        subtitleTextC.setTextSize(statusSize);
        subtitleTextD.setTextSize(statusSize);
        subtitleTextE.setTextSize(statusSize);
        subtitleTextF.setTextSize(statusSize);

        // With no close, frame, capture or torch button allowed, the card overlay holding them is
        // removed.
        if (!CaptureHelper.isCloseButtonShown() && !CaptureHelper.isChangeFrameButtonShown()
                && !CaptureHelper.isCaptureButtonShown(isBleRequired(), scenario.autoCapture)
                && !CaptureHelper.isTorchAllowed()) {
            cardOverlay.setVisibility(View.GONE);
        }

        int statusBackground = UiSettings.getStatusBackgroundColor(this);
        subtitleTextC.getBackground().setColorFilter(statusBackground, PorterDuff.Mode.SRC);
        subtitleTextB.getBackground().setColorFilter(statusBackground, PorterDuff.Mode.SRC);
        subtitleTextA.getBackground().setColorFilter(statusBackground, PorterDuff.Mode.SRC);
        subtitleTextD.getBackground().setColorFilter(statusBackground, PorterDuff.Mode.SRC);
        subtitleTextE.getBackground().setColorFilter(statusBackground, PorterDuff.Mode.SRC);
        subtitleTextF.getBackground().setColorFilter(statusBackground, PorterDuff.Mode.SRC);
        cancelButton.getBackground().setColorFilter(UiSettings.getSkipButtonColor(this), PorterDuff.Mode.SRC);
        progressBar.getIndeterminateDrawable().setColorFilter(UiSettings.getActivityIndicatorColor(this), PorterDuff.Mode.SRC_ATOP);

        animationImage.setScaleType(UiSettings.getHelpAnimationScaleType());
        animationImage.setImageMatrix(UiSettings.getHelpAnimationMatrix());
        overlayImageB.setScaleType(UiSettings.getPageFlipFrontScaleType());
        overlayImageB.setImageMatrix(UiSettings.getPageFlipFrontMatrix());
        overlayImageA.setScaleType(UiSettings.getPageFlipBackScaleType());
        overlayImageA.setImageMatrix(UiSettings.getPageFlipBackMatrix());
        animationImage.setImageDrawable(UiSettings.getHelpAnimationImage(this, scenario));

        if (UiSettings.isTitleShown()) {
            switch (screenRotation) {
                case 1:
                    if (UiSettings.getTitlePositionMultiplier() >= 0) {
                        titleTextE.setVisibility(View.VISIBLE);
                    } else {
                        titleTextC.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    if (UiSettings.getTitlePositionMultiplier() >= 0) {
                        titleTextF.setVisibility(View.VISIBLE);
                    } else {
                        titleTextB.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    if (UiSettings.getTitlePositionMultiplier() >= 0) {
                        titleTextD.setVisibility(View.VISIBLE);
                    } else {
                        titleTextA.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        } else {
            titleTextA.setVisibility(View.INVISIBLE);
            titleTextC.setVisibility(View.GONE);
            titleTextB.setVisibility(View.GONE);
            titleTextD.setVisibility(View.GONE);
            titleTextE.setVisibility(View.GONE);
            titleTextF.setVisibility(View.GONE);
        }

        if (!UiSettings.isStatusShown()) {
            handler.removeCallbacks(hideHintRunnable);
        }

        // The frame is redrawn when a custom colour exists for its current state, found colour for
        // tag 1 or frame colour for tag 0. This needs the Integer tag that onCreate sets before
        // any settings are applied.
        if (ReaderCore.getInstance().getCustomization().getFoundFrameColor() != null
                && !ReaderCore.getInstance().getCustomization().getFoundFrameColor().isEmpty()
                && ((Integer) frameRectangle.getTag()) == 1
                || ReaderCore.getInstance().getCustomization().getFrameColor() != null
                && !ReaderCore.getInstance().getCustomization().getFrameColor().isEmpty()
                && ((Integer) frameRectangle.getTag()) == 0) {
            updateOverlay(screenRotation);
        }

        if (UiSettings.getFrameWidthOffset() > 0) {
            frameRectangle.setFrameWidthOffset(UiSettings.getFrameWidthOffset());
        }

        if (UiSettings.getTipText() != null) {
            tipTextA.setText(UiSettings.getTipText());
            tipTextB.setText(UiSettings.getTipText());
            tipTextC.setText(UiSettings.getTipText());
            switch (screenRotation) {
                case 1:
                    tipTextB.setVisibility(View.VISIBLE);
                    tipTextC.setVisibility(View.GONE);
                    tipTextA.setVisibility(View.GONE);
                    break;
                case 2:
                    tipTextC.setVisibility(View.VISIBLE);
                    tipTextB.setVisibility(View.GONE);
                    tipTextA.setVisibility(View.GONE);
                    break;
                default:
                    tipTextA.setVisibility(View.VISIBLE);
                    tipTextC.setVisibility(View.GONE);
                    tipTextB.setVisibility(View.GONE);
                    break;
            }
        } else {
            tipTextA.setVisibility(View.GONE);
            tipTextB.setVisibility(View.GONE);
            tipTextC.setVisibility(View.GONE);
        }

        layoutSideTexts();
        layoutBottomTexts();
        frameRectangle.setFramePositionMultiplier(UiSettings.getFramePositionMultiplier());
    }

    /**
     * Checks the launch intent and the scenario, binds every view, and creates or reuses the
     * camera controller. Frames only start after the controller calls onCameraReady.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        long start = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // Missing permission or camera is reported as status 3 with error code 1, and the
            // activity closes.
            if (!intent.getBooleanExtra("PermissionGranted", true)) {
                ReaderCore.getInstance().notifyCompletion(3, new DocumentReaderException(1, getString(StringIds.permissionDenied)));
                finish();
                return;
            }
            if (!intent.getBooleanExtra("AnyCameraAvailable", true)) {
                ReaderCore.getInstance().notifyCompletion(3, new DocumentReaderException(1, getString(StringIds.noCameraAvailable)));
                finish();
            }
        }

        scenario = ReaderCore.getInstance().getScenario(ReaderCore.getInstance().getSession().getScenario());

        // An empty or unknown scenario name ends with status 3 and error code 2 before any layout
        // is set.
        if (ReaderCore.getInstance().getSession().getScenario().isEmpty() || scenario == null) {
            ReaderCore.getInstance().notifyCompletion(3, new DocumentReaderException(2, "Incorrect scenario name"));
            finish();
            return;
        }

        setContentView(LayoutIds.captureActivity);
        int layout = ViewIds.previewContainer;
        previewContainer = findViewById(layout);
        frameRectangle = findViewById(ViewIds.frameRectangle);
        focusRectangle = findViewById(ViewIds.focusRectangle);
        cardOverlay = findViewById(ViewIds.cardOverlay);
        panelPortrait = findViewById(ViewIds.panelPortrait);
        panelLandscapeLeft = findViewById(ViewIds.panelLandscapeLeft);
        panelLandscapeRight = findViewById(ViewIds.panelLandscapeRight);
        torchButton = findViewById(ViewIds.torchButton);
        closeButton = findViewById(ViewIds.closeButton);
        captureButton = findViewById(ViewIds.captureButton);
        cancelButton = findViewById(ViewIds.cancelButton);
        zoomButton = findViewById(ViewIds.zoomButton);
        cameraSwitchButton = findViewById(ViewIds.cameraSwitchButton);
        overlayImageA = findViewById(ViewIds.overlayImageA);
        overlayImageB = findViewById(ViewIds.overlayImageB);
        animationImage = findViewById(ViewIds.animationImage);
        bleIconC = findViewById(ViewIds.bleIconC);
        bleIconA = findViewById(ViewIds.bleIconA);
        bleIconB = findViewById(ViewIds.bleIconB);
        batteryIconA = findViewById(ViewIds.batteryIconA);
        batteryIconB = findViewById(ViewIds.batteryIconB);
        batteryIconC = findViewById(ViewIds.batteryIconC);
        hintImage = findViewById(ViewIds.hintImage);
        hintImageAlt = findViewById(ViewIds.hintImageAlt);
        currentHintImage = hintImage;
        guideView = findViewById(ViewIds.guideView);
        titleTextA = findViewById(ViewIds.titleTextA);
        titleTextB = findViewById(ViewIds.titleTextB);
        titleTextC = findViewById(ViewIds.titleTextC);
        subtitleTextA = findViewById(ViewIds.subtitleTextA);
        subtitleTextB = findViewById(ViewIds.subtitleTextB);
        subtitleTextC = findViewById(ViewIds.subtitleTextC);
        currentHint = subtitleTextA;
        titleTextD = findViewById(ViewIds.titleTextD);
        titleTextE = findViewById(ViewIds.titleTextE);
        titleTextF = findViewById(ViewIds.titleTextF);
        subtitleTextD = findViewById(ViewIds.subtitleTextD);
        subtitleTextE = findViewById(ViewIds.subtitleTextE);
        subtitleTextF = findViewById(ViewIds.subtitleTextF);
        overlayTop = findViewById(ViewIds.overlayTop);
        overlayBottom = findViewById(ViewIds.overlayBottom);
        overlayCenter = findViewById(ViewIds.overlayCenter);
        progressBar = findViewById(ViewIds.progressBar);
        rootView = findViewById(ViewIds.rootView);
        tipTextA = findViewById(ViewIds.tipTextA);
        tipTextC = findViewById(ViewIds.tipTextC);
        tipTextB = findViewById(ViewIds.tipTextB);
        messageTextA = findViewById(ViewIds.messageTextA);
        messageTextB = findViewById(ViewIds.messageTextB);
        messageTextC = findViewById(ViewIds.messageTextC);
        messageView = messageTextA;

        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                updateRotation(orientation);
            }
        };
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        frameProcessor = new FrameProcessor(getApplicationContext());

        FragmentManager fm = getSupportFragmentManager();
        // A controller already stored under "cameraFragmentTag", such as after recreation, is
        // reused. Otherwise a new one is made with the camera id in its arguments and
        // updateCameraSettings is applied.
        cameraController = (CameraController) fm.e("cameraFragmentTag");
        cameraId = CaptureHelper.getCameraId(this, scenario);

        cameraCount = Camera.getNumberOfCameras();
        if (cameraController == null) {
            cameraController = createCameraController();
            Bundle arguments = new Bundle();
            arguments.putInt("cameraID", cameraId);
            cameraController.setArguments(arguments);
            fm.b().c(layout, cameraController, "cameraFragmentTag").h();
            updateCameraSettings();
        }
        cameraController.configure(CaptureHelper.getCameraResolution(), CaptureHelper.getCameraFocusMode());
        cameraController.setCameraMode(CaptureHelper.getCameraMode());

        frameRectangle.setDrawingColor(UiSettings.getFrameColor());
        frameRectangle.setTag(0);
        // Without auto capture the state becomes 2, which also makes onSensorChanged ignore all
        // events.
        if (!scenario.autoCapture) {
            captureState = 2;
        }
        // The BLE panels are raised above the preview and overlays.
        panelPortrait.bringToFront();
        panelLandscapeLeft.bringToFront();
        panelLandscapeRight.bringToFront();
        Logger.log("OnCreate finished, ms: " + (System.currentTimeMillis() - start));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The camera is released, the frame processor freed, and every pending handler task
        // removed, so delayed tasks cannot touch a destroyed activity.
        releaseCamera();
        frameProcessor.release();
        frameProcessor = null;

        handler.removeCallbacksAndMessages(null);
        tapDetector = null;
        scaleDetector = null;
        orientationListener = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Frames resume when the connection state is 2, or when it equals both STATE_SEARCHING and
        // 1. In any other state, closing the dialog ends the flow with status 2.
        if (bleWrapper.getConnectionState() == BLEWrapper.STATE_SEARCHING
                && bleWrapper.getConnectionState() == 1
                || (bleWrapper.getConnectionState() == 2)) {
            synchronized (frameLock) {
                latestFrame = null;
                frameReady = true;
            }
        } else {
            ReaderCore.getInstance().notifyCompletion(2, null);
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        // While paused, sensors stop, recognition is blocked, the torch is turned off and its icon
        // reset, and the frame processor stops.
        super.onPause();
        stopSensors();
        setFrameFinished(false);
        cameraController.setTorch(false);
        torchOn = false;
        torchButton.setImageDrawable(getTorchDrawable(false));
        frameProcessor.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recognition resumes unless the fragment is visible; onDismiss handles that case.
        if (fragment == null || !fragment.isVisible()) {
            setFrameFinished(true);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // States 1 and 2 ignore movement entirely.
        if (captureState == 1 || captureState == 2)
            return;

        if (event.sensor.getType() == Sensor.TYPE_LINEAR_ACCELERATION) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            long curTime = System.currentTimeMillis();
            long previousTime = lastSensorTime;

            // Readings closer than 30 ms apart only clear the moving flag. Otherwise speed is the
            // change in the summed axes divided by elapsed ms times 10000: a change of 0.3 over 40
            // ms gives 75 and counts as still, while 0.9 gives 225, above 150, and pauses frames
            // with a hold-still hint.
            if ((curTime - previousTime) > 30) {
                lastSensorTime = curTime;
                float speed = Math.abs(x + y + z - lastSensorX - lastSensorY - lastSensorZ) / (curTime - previousTime) * 10000;
                if (speed > 150) {
                    synchronized (frameLock) {
                        deviceMoving = true;
                    }
                    showTitle(false, getString(StringIds.holdStillHint));
                } else {
                    synchronized (frameLock) {
                        deviceMoving = false;
                    }
                }
                lastSensorX = x;
                lastSensorY = y;
                lastSensorZ = z;
            } else {
                synchronized (frameLock) {
                    deviceMoving = false;
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Runs after the camera opens or switches. It reloads the scenario, reports a failed open as
     * status 3, enables buttons and orientation tracking, sets button visibility, picks scanMode
     * and the starting rotation, wires the controls, posts the first layout and registers sensors.
     * The order matters, since setupControls finds the sensors that are registered at the end.
     */
    @Override
    public void onCameraReady(boolean success) {
        skippedFrames = 0;
        // On failure the frame processor is stopped first, before the scenario checks below may
        // finish the activity.
        if (!success) {
            frameProcessor.stop();
        }
        cameraId = cameraController.getCameraId();
        irCamera = CaptureHelper.isIrCamera(cameraId);
        if (irCamera) {
            Logger.log("switch IR camera, ms: " + (System.currentTimeMillis() - switchTime));
        }

        if (ReaderCore.getInstance().getSession().currentScenario.isEmpty()) {
            finish();
            return;
        }
        scenario = ReaderCore.getInstance().getScenario(ReaderCore.getInstance().getSession().currentScenario);
        if (scenario == null) {
            finish();
            return;
        }

        if (!success) {
            ReaderCore.getInstance().notifyCompletion(3, new DocumentReaderException(1, getString(StringIds.permissionDenied)));
            finish();
            return;
        }
        setButtonsEnabled(true);
        orientationListener.enable();

        if (CaptureHelper.isCloseButtonShown()) {
            closeButton.setImageDrawable(UiSettings.getCloseIcon(this));
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.INVISIBLE);
        }

        // The torch button hides only when it is not forced visible and the camera has no flash or
        // the torch is not allowed.
        if (!CaptureHelper.isTorchButtonShown() && (!cameraController.hasFlash() || !CaptureHelper.isTorchAllowed())) {
            torchButton.setVisibility(View.INVISIBLE);
        } else {
            torchButton.setImageDrawable(getTorchDrawable(torchOn));
            torchButton.setVisibility(View.VISIBLE);
            cameraController.setTorchAvailable(CaptureHelper.isTorchButtonShown());
        }
        captureButton.setImageDrawable(UiSettings.getCaptureIcon(this));

        if (CaptureHelper.isCaptureButtonShown(isBleRequired(), scenario.autoCapture)) {
            showCaptureButtonLater(CaptureHelper.getCaptureButtonDelay(scenario.autoCapture));
        }
        if (scenario.name.equals("Test") ||
                scenario.name.equals("Test2") ||
                scenario.name.equals("Test3")) {
            captureButton.setVisibility(View.VISIBLE);
        }

        if (CaptureHelper.isCameraSwitchButtonShown() && cameraCount > 1) {
            cameraId = cameraController.getCameraId();
            cameraSwitchButton.setImageDrawable(UiSettings.getCameraSwitchIcon(this));
            cameraSwitchButton.setVisibility(View.VISIBLE);
        } else {
            cameraSwitchButton.setVisibility(View.INVISIBLE);
        }

        docOrientation = scenario.orientation;
        scanMode = CaptureHelper.getFrameMode(scenario, ReaderCore.getInstance().getSession().isSequentialProcessing(), cameraId);
        zoomButton.setImageDrawable(getZoomDrawable(scanMode));
        if (CaptureHelper.isChangeFrameButtonShown() && !scanMode.equals("none")) {
            zoomButton.setVisibility(View.VISIBLE);
        }

        // Portrait in either the settings or the document gives rotation 0. Otherwise landscape
        // gives 1, and any other value keeps the current rotation.
        if (CaptureHelper.getOrientation() == android.content.res.Configuration.ORIENTATION_PORTRAIT || docOrientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
            screenRotation = 0;
        } else if (CaptureHelper.getOrientation() == android.content.res.Configuration.ORIENTATION_LANDSCAPE || docOrientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            screenRotation = 1;
        }

        setupControls();

        handler.post(new Runnable() {
            @Override
            public void run() {
                applyRotation(screenRotation);
            }
        });

        if (linearAccelSensor != null && sensorManager != null) {
            sensorManager.registerListener(this, linearAccelSensor, SensorManager.SENSOR_DELAY_UI);
        }
        if (lightSensor != null && sensorManager != null) {
            sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Reads the focus-pause setting and passes the BLE mode to the controller. It does nothing
     * before a controller exists.
     */
    protected void updateCameraSettings() {
        if (cameraController == null) return;
        autoFocusPaused = CaptureHelper.isFocusPauseEnabled();
        cameraController.setBleMode(CaptureHelper.isBleEnabled());
    }

    /**
     * Receives each preview frame and passes it through gates in order: focus pause, ignoreFrames,
     * storing latestFrame, manual mode, three skipped frames, completed step, movement, page turn,
     * help animation and BLE state. Then step 6 collects UV and white frames, step 0 recognizes
     * the frame if the core is idle, and step 9 collects the IR frames.
     */
    @Override
    public void onFrame(byte[] data) {
        // Frames taken while autofocus moves are dropped when focus pause is on, except during a
        // flashing sequence, where allowFocusChange is false.
        if (autoFocusPaused && cameraController.isFocusing() && allowFocusChange) {
            Logger.log("Focusing pause, ignoring");
            return;
        }
        if (ignoreFrames) return;
        if (cameraController.isExposureStable()) {
            Logger.log("exposure stable");
        }
        // Every frame past the first gates is kept, so even a busy or manual state leaves the
        // newest frame available.
        FrameData frame = createFrame(data, 0, 0, 0);
        synchronized (frameLock) {
            latestFrame = frame;
            Logger.log("onFrame: last frame saved to memory");
        }

        if (CaptureHelper.isManualMode(captureState)) return;
        Logger.log("Frame arrived from Fragment");

        // The first frame shows the place-document title when BLE is not needed or is connected,
        // and draws the overlay once.
        if (skippedFrames < 3) {
            Logger.log("Skipping frame " + skippedFrames + " of 3");
            if (skippedFrames == 0) {
                if (!isBleRequired() || bleWrapper.isConnected()) {
                    showTitle(true, getString(StringIds.placeDocumentHint));
                }
                updateOverlay(screenRotation);
            }
            synchronized (frameLock) {
                skippedFrames++;
            }
            return;
        }

        if (processingStep == 1) {
            Logger.log("onFrame: Preview frame when completed already, ignoring");
            return;
        }

        if (deviceMoving && allowFocusChange) {
            Logger.log("onFrame: Device is moving, ignoring");
            return;
        }
        if (pageTurnPause) {
            Logger.log("onFrame: Page turn pause, ignoring");
            return;
        }
        if (animationPause) {
            Logger.log("onFrame: Animation pause, ignoring");
            return;
        }

        // With BLE required, nothing is recognized while the torch is searched for or connecting.
        // In step 6, a connected, idle device with missing UV frames starts the flashing sequence.
        if (isBleRequired()) {
            if (bleWrapper == null) return;
            if (isBleSearching()) {
                Logger.log("Searching BLE device, pausing");
                return;
            } else if (bleWrapper.getConnectionState() == 1
                    || bleWrapper.getConnectionState() == 0) {
                Logger.log("BLE device is connecting, pausing");
                return;
            } else if (processingStep == 6) {
                if (bleWrapper.getConnectionState() == 2 && !bleWrapper.isFlashing()
                        && !bleWrapper.isCommandWriting()
                        && (uvFrame == null || secondUvFrame == null)) {
                    startUvWhiteProcess();
                    return;
                }
            }
        }

        // The preview and focus must both be ready before any step uses the frame.
        if (cameraController.isPreviewReady() && cameraController.isFocusReady()) {
            if (processingStep == 6) {
                // Once the three flashing frames exist and the core is idle, the last normally
                // recognized frame becomes firstFrame. Devices with IR flashing move on to step 9
                // and the IR camera; others send the four frames as one series.
                if (checkUvWhiteFrames(data)) {
                    if (frameReady) {
                        firstFrame = pendingFrame;
                        if (ImageUtils.isIrFlashingSupported()) {
                            processingStep = 9;
                            if (ReaderCore.getInstance().getSession().currentScenario.equals("Test3")) {
                                firstFrame = latestFrame;
                                bleWrapper.requestFlashingFullIR();
                            } else {
                                bleWrapper.requestFlashingLeftIR();
                            }
                            startIrProcess();
                        } else {
                            recognizeSerialImages(pendingFrame, uvFrame, secondUvFrame, whiteFrame);
                        }
                        allowFocusChange = true;
                    }
                }
            } else if (processingStep == 0) {
                // On the IR camera in "Test" or "Test2", the frame ends the test: images are saved
                // for "Test", the elapsed time is written as a timing entry, and status 1 closes
                // the activity.
                if (irCamera && (
                        ReaderCore.getInstance().getSession().currentScenario.equals("Test")
                                || ReaderCore.getInstance().getSession().currentScenario.equals("Test2"))) {
                    processingStep = 1;
                    if (ReaderCore.getInstance().getSession().currentScenario.equals("Test")) {
                        saveDebugImage(firstFrame, 100, 207);
                        saveDebugImage(frame, 100, 207);
                    }
                    long finishTime = System.currentTimeMillis();

                    ReaderCore.getInstance().results.timings = new TimingReport();
                    TimingSection timingSection = new TimingSection();
                    timingSection.type = 25;
                    TimingEntry timingEntry = new TimingEntry();
                    timingEntry.type = 3;
                    timingEntry.text = "Time: " + (finishTime - startTime) + " ms";
                    timingSection.entries.add(timingEntry);
                    ReaderCore.getInstance().results.timings.sections.add(timingSection);

                    irCamera = false;
                    ReaderCore.getInstance().notifyCompletion(1, null);
                    finish();
                    return;
                }

                // Normal scanning: a frame is recognized only when the gate is open. Otherwise it
                // waits in latestFrame for onProcessingCompleted.
                synchronized (frameLock) {
                    latestFrame = frame;
                    Logger.log("onFrame: last frame saved to memory");
                    if (frameReady) {
                        Logger.log("onFrame: starting frame processing from camera");
                        recognizeFrame(frame);
                        latestFrame = null;
                    }
                }
            } else if (irCamera && processingStep == 9) {
                // "Test3" ends the same way after saving all five frames and turning the IR light
                // off.
                if (ReaderCore.getInstance().getSession().currentScenario.equals("Test3")) {
                    processingStep = 1;

                    saveDebugImage(firstFrame, 100, 207);
                    saveDebugImage(uvFrame, 100, 207);
                    saveDebugImage(secondUvFrame, 100, 207);
                    saveDebugImage(whiteFrame, 100, 207);
                    saveDebugImage(frame, 100, 207);

                    long finishTime = System.currentTimeMillis();

                    ReaderCore.getInstance().results.timings = new TimingReport();
                    TimingSection timingSection = new TimingSection();
                    timingSection.type = 25;
                    TimingEntry timingEntry = new TimingEntry();
                    timingEntry.type = 3;
                    timingEntry.text = "Time: " + (finishTime - startTime) + " ms";
                    timingSection.entries.add(timingEntry);
                    ReaderCore.getInstance().results.timings.sections.add(timingSection);

                    // Turn off IR LED
                    bleWrapper.requestTurnOffAll();
                    cameraController.stopPreview();
                    ReaderCore.getInstance().notifyCompletion(1, null);
                    finish();
                    return;
                }
                // The first IR frame takes light code 8, requests the right IR light, and drops
                // frames for 100 ms. The second takes light code 16, records the full time,
                // unlocks settings, turns the light off, stops the preview and sends all six
                // frames.
                if (irFrame1 == null) {
                    Logger.log("first IR frame, ms: " + (System.currentTimeMillis() - switchTime));
                    cameraController.lockSettings(false, true);
                    irFrame1 = latestFrame;
                    irFrame1.getRequest().light = 8;
                    bleWrapper.requestFlashingRightIR();
                    ignoreFrames = true;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ignoreFrames = false;
                        }
                    }, 100);
                } else if (irFrame2 == null) {
                    long finishTime = System.currentTimeMillis();
                    fullAuthTime = finishTime - startTime;

                    String timeMessage = "Time: " + fullAuthTime + " ms";
                    Logger.log("FullAuth time: " + timeMessage);

                    irFrame2 = latestFrame;
                    irFrame2.getRequest().light = 16;
                    ignoreFrames = true;
                    showTitle(true, getString(StringIds.processingHint));
                    progressBar.setVisibility(View.VISIBLE);
                    if (cameraController != null) {
                        cameraController.lockSettings(false, false);
                        lockedCameraSettings = false;
                        // Turn off IR LED
                        bleWrapper.requestTurnOffAll();
                        cameraController.stopPreview();
                    }
                    recognizeSerialImages(firstFrame, uvFrame, secondUvFrame, whiteFrame, irFrame1, irFrame2);
                }
            }
        }
    }

    @Override
    public void onResponse(RequestResponseData serverResponse, boolean fromSetting, String settingPref) {

    }

    /**
     * Handles each recognition result. processingStep takes the status first. Status 6 resets the
     * UV frames, status 9 receives the full timing, and 0 or 7 may switch the auto torch. Step 1
     * finishes or takes a still picture. Otherwise candidate checks update hints and overlay,
     * completion is reported, and the waiting frame is sent.
     */
    @Override
    public void onProcessingCompleted(int status, final ProcessingResult result, DocumentReaderException error) {
        Logger.log("onFrameProcessingCompleted: action, " + status + ", error: " + error);
        synchronized (frameLock) {
            processingStep = status;
        }
        int docFound = 0;

        if (status == 6) {
            uvFrame = null;
            secondUvFrame = null;
            whiteFrame = null;
            autoFocusPaused = CaptureHelper.isFocusPauseEnabled();
        } else if (status == 9 && result != null) {
            result.elapsedTime = (int) fullAuthTime;
        } else if (status == 7 || status == 0) {
            // With auto torch, step 0 with the torch on turns it off and step 7 with it off turns
            // it on; both return early and autoTorch resumes frames after 300 ms. Step 7 with the
            // torch already on continues as step 0 with focus changes held.
            if (ReaderCore.getInstance().getSession().autoTorch) {
                switch (processingStep) {
                    case 0:
                        if (torchOn) {
                            autoTorch(false);
                            return;
                        }
                        break;

                    case 7:
                        allowFocusChange = false;
                        autoFocusPaused = true;
                        if (!torchOn) {
                            autoTorch(true);
                            return;
                        }
                        processingStep = 0;
                        break;
                }
                // A null result keeps the old side, so only a real side change restarts the tilt
                // animation.
                final int result2 = result != null ? result.documentSide : documentSide;
                if (result2 != documentSide) {
                    documentSide = result2;
                    startRotationAnimation();
                }
            } else {
                autoFocusPaused = CaptureHelper.isFocusPauseEnabled();
                processingStep = 0;
            }
        }

        // Steps 0 and 6 pass on the result's focus lock, and status 6 restarts the flashing
        // sequence right away.
        switch (processingStep) {
            case 0:
            case 6:
                if (result != null) {
                    if (cameraController != null) {
                        cameraController.setFocusLock(result.focusLocked);
                    }
                    if (status == 6) {
                        startUvWhiteProcess();
                    }
                }
                break;

            case 1:
                // With capture after processing, any pending scenario becomes the session scenario
                // and a still picture is taken and recognized. Otherwise the result is finished
                // directly.
                if (CaptureHelper.isCaptureAfterProcessing()) {
                    if (ReaderCore.getInstance().pendingScenario != null && !ReaderCore.getInstance().pendingScenario.isEmpty()) {
                        ReaderCore.getInstance().getSession().setScenario(ReaderCore.getInstance().pendingScenario);
                        ReaderCore.getInstance().pendingScenario = null;
                        processingStep = 0;
                    }
                    disableControls();
                    manualCapture = true;
                    cameraController.takePicture(new CameraController.ShutterCallback() {
                        @Override
                        public void onShutter() {
                            onShutterFlash();
                        }
                    }, new CameraController.PictureCallback() {
                        @Override
                        public void onPictureTaken(Bitmap bitmap) {
                            saveCapturedImage(bitmap, ReaderCore.getInstance().getSession().getScenario());
                        }
                    });
                } else {
                    finishProcessing(result);
                }
                return;
        }

        if (result != null) {
            boolean distanceOk = true;
            // Only a candidate at the current page index counts as found. A perspective angle
            // above 5 or an area below 50 shows a hint instead of the processing title.
            if (result.candidates.size() > pageIndex) {
                docFound = 1;
                DocumentCandidate klass = result.candidates.get(pageIndex);

                showTitle(true, getString(StringIds.processingHint));
                String message = "Perspective angle: " + klass.perspectiveAngle;
                showZoomMessage(message);
                Logger.log("Document tilt angle:" + klass.perspectiveAngle);
                Logger.log("Document occupied area:" + klass.area);

                if (klass.perspectiveAngle > 5) {
                    distanceOk = false;
                    showTitle(false, getString(StringIds.tooTiltedHint));
                } else if (klass.area < 50) {
                    distanceOk = false;
                    showTitle(false, getString(StringIds.moveCloserHint));
                }
            }

            // With an acceptable candidate or none, a zero check result for this page shows the
            // no-document hint.
            if (distanceOk && result.getCheckResult(0, -1, pageIndex) == 0) {
                showTitle(false, getString(StringIds.noDocumentHint));
            }
        }
        // The overlay is redrawn only when the found state changes.
        if (docFound != documentFound) {
            synchronized (frameLock) {
                documentFound = docFound;
            }
            updateOverlay(screenRotation);
        }
        // Status 0 is reported only when the result has candidates. Any other status is always
        // reported.
        if (status == 0) {
            if (result != null && result.candidates.size() > 0) {
                ReaderCore.getInstance().notifyCompletion(status, error);
            }
        } else {
            ReaderCore.getInstance().notifyCompletion(status, error);
        }

        synchronized (frameLock) {
            Logger.log("onCompleted: finished with status " + status);
            FrameData frameData = latestFrame;
            // After status 0 the waiting frame is sent next; a null frame just reopens the gate.
            // Other statuses reopen the gate for the next camera frame.
            if (status == 0) {
                Logger.log("onCompleted: starting to process frame from memory");
                recognizeFrame(frameData);
                latestFrame = null;
            } else {
                frameReady = true;
            }
        }
    }

    /**
     * Rotations 1 and 2 use the landscape frame ratio, others the portrait one, both from
     * scanMode, the session frame shape and the scenario.
     */
    protected double getDocFrameRatio(int rotation) {
        if (rotation == 1 || rotation == 2) {
            return UiSettings.getLandscapeFrameRatio(scanMode, ReaderCore.getInstance().getSession().frameShapeType, scenario);
        } else {
            return UiSettings.getPortraitFrameRatio(scanMode, ReaderCore.getInstance().getSession().frameShapeType, scenario);
        }
    }
}
