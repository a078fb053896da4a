/*
 * Runs a face liveness capture screen on top of a video-recording activity. onCreate reads the
 * configuration from the intent, chooses the screen orientation, binds the capture layout, adds or
 * reuses the camera and UI fragments, and creates the detector. startNewSession sends a JSON
 * request, built from camera parameters and subclass-provided limits, to the core bridge. It
 * parses the two returned ovals to size and place the overlay views, then starts video encoding.
 * onFrame2 wraps each accepted preview frame with camera-state JSON and hands it to the detector
 * on a background thread. Finished videos are uploaded or queued by id, and notifyClientAndFinish
 * delivers the result and clears the manager state.
 */
package app.liveness;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.RectF;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.CloseButtonListener;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.emoji2.text.ThreeValueRunnable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.internal.clearcut.r1_2;
import com.ralnevio.documentreader.R;
import com.ralnevio.facesdk.exception.FaceCaptureException;
import com.ralnevio.facesdk.view.FaceAreaView;
import com.ralnevio.facesdk.view.animation.AnimationSurfaceView;

import app.activity.ActivityUtils;
import app.binding.ViewBindingHolder;
import bridge.FaceCoreBridge;
import app.face.FaceCameraListener;
import app.start.LivenessStartResult;
import result.CoreResult;
import app.data.DataHolder;
import app.feedback.StatusFlags;
import logging.Logger2;
import model.CameraStatus;
import app.types.OptionFlag;
import model.RetryReason;
import app.options.ScanOptions;
import app.preview.CameraFragment;
import camera.CameraListener;
import camera.Camera2Fragment;
import app.preview.VideoRecordingActivity;
import app.liveness.ui.AbstractLivenessUiFragment;
import app.liveness.ui.BrightnessAnimatorListener;
import app.liveness.ui.CameraUiListener;
import app.liveness.ui.DefaultUiFragment;
import regula.face.Wrapper;
import app.util2.AppHelper;
import app.support2.TaggedHolder;
import app.ui.LivenessResultCallback;
import app.camera.DocumentUtils;
import app.video.VideoEncoder;
import androidx.viewbinding.ViewBindings;
import app.window.RootViewHelper;
import liveness.CameraSettings;
import liveness.FaceDetectionListener;
import liveness.LivenessDetector;
import liveness.LivenessMessage;
import liveness.PointPair;
import liveness.ProcessingStage;
import liveness.SimpleApiClient;
import liveness.VideoUploadTask;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* Base activity of the liveness check: shows the guide and the camera, passes frames to the face detector
 * and hands the result to the client when finished.
 */
public abstract class LivenessBaseActivity extends VideoRecordingActivity implements CameraListener, CameraUiListener, FaceDetectionListener {

  /**
   * Views bound from the inflated capture layout in onCreate. Its startLayout slot holds a second
   * holder for the start screen, and most UI code casts its generic slots to concrete view types.
   */
  public ViewBindingHolder layoutViews;
  /**
   * UI fragment found under the tag "uiTag" or created in onCreate. Its stateObserver is removed
   * from the dispatcher registry in unregisterListeners.
   */
  public AbstractLivenessUiFragment uiFragment;
  /**
   * Taken from the "configuration" parcelable extra. It stays null when the intent or the extra is
   * missing. It is read by buildSessionParams, vibrateIfEnabled and onCameraSwitched.
   */
  public ScanOptions configuration;
  /**
   * Starts at 0 and is replaced in turn by configuration.mode, by the front or configured camera
   * chosen in onCreate, by the wrap-around decrement in onSwapCamera, and by the camera's actual
   * id in onCameraSwitched.
   */
  public int cameraId = 0;
  /**
   * Number of camera ids reported by CameraManager. It stays 0 when the list cannot be read, and
   * onSwapCamera tries to read it again while it is 0.
   */
  public int cameraCount;
  /**
   * Passed as the mode argument of the encoder listener when startNewSession starts encoding.
   */
  public int encodingMode = 1;
  /**
   * Created in onCreate, unless onCreate returns early on a permission or camera error, in which
   * case it stays null. Setting its session.enabled to true stops onFrame2 from forwarding frames
   * to it.
   */
  public LivenessDetector faceDetector;
  /**
   * Set after every finish() call. onResume checks it and finishes again instead of resuming the
   * screen.
   */
  public boolean finishRequested;
  /**
   * Starts true. While true, onFrame2 still calls onFrame but does not pass the frame to the
   * detector. onSwapCamera and onCancel set it back to true.
   */
  public boolean detectionPaused = true;
  /**
   * Counts consecutive frames dropped while detection is paused, so the "ignoring" log is written
   * only for the first five. It is reset to 0 when a frame gets past the pause check.
   */
  public int skippedFrames = 0;
  public Vibrator vibrator;
  /**
   * Display rotation in degrees, recorded in onCreate. onFrame2 compares it with the current
   * rotation to detect a 180-degree flip.
   */
  public int lastOrientation;
  /**
   * Client built in onCreate from the service URL. sendLivenessVideo hands it to the upload task.
   */
  public SimpleApiClient livenessApi;
  public boolean waitingForVideo;
  // key is the video id, value is the path to the video file
  public HashMap<String, String> pendingVideos;
  public int retryCount;
  /**
   * Starts at 0 and is sent as "targetExposure" inside the camera-state JSON of every frame handed
   * to the detector.
   */
  public int targetExposure = 0;

  /**
   * Bound to the main looper. onDestroy removes all its pending callbacks and messages.
   */
  public final Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * Cleared at the start of every new session.
   */
  public LivenessMessage sessionInfo;

  public boolean fixedOrientation = false; // free rotation is allowed, orientation gets locked again when detection completes

  /**
   * Either uploads a finished recording at once or stores it in pendingVideos under its id. It
   * uploads when shouldRecordVideo() is true, when the stored value for the id equals the id
   * itself, or when isCrop is true. Example: with shouldRecordVideo() false, isCrop false and no
   * entry for "v1", the pair ("v1", path) is stored and nothing is sent.
   */
  public void onEncodingFinished(VideoEncoder recordingState, String path, int transactionID, String id, boolean isCrop) {
    ((Logger2) LivenessManager.getInstance().logger).log("Encoding finished, output file: " + path);
    // Null when the id has no entry yet. The map itself is created in onCreate, so this method
    // depends on onCreate having run.
    String queued = pendingVideos.get(id);
    boolean saved = shouldRecordVideo() || queued != null && queued.equals(id) || isCrop;
    if (!saved) {
      ((Logger2) LivenessManager.getInstance().logger).log("Put video to queue");
      pendingVideos.put(id, path);
      return;
    }
    sendLivenessVideo(recordingState, path, id, transactionID);
  }

  /**
   * Returns silently when the file at the path does not exist. The encoder's flag state and flag,
   * the session id and the client are all read on the calling thread before the upload task runs
   * on a background thread.
   */
  public void sendLivenessVideo(VideoEncoder recordingState, String path, String docID, int transactionID) {
    ((Logger2) LivenessManager.getInstance().logger).log("Send liveness video");
    File docVideo = new File(path);
    if (!docVideo.exists()) return;
    String sessionId = getSessionId();

    SimpleApiClient client = livenessApi;
    int flagState = recordingState.flagState;
    boolean flagEnabled = recordingState.flagEnabled;

    ((Logger2) LivenessManager.getInstance().logger).log("Start uploading liveness video with flag state: " + flagState);
    // A new single-thread executor for each upload. shutdown() lets the submitted task finish and
    // then releases the thread, so nothing more can be queued on it.
    ExecutorService uploadExecutor = Executors.newSingleThreadExecutor();
    uploadExecutor.execute(
        new VideoUploadTask(
            client,
            docVideo,
            flagState,
            flagEnabled,
            docID,
            sessionId,
            transactionID));
    uploadExecutor.shutdown();
  }

  /**
   * Removes the state and lifecycle observers first, so no further state updates reach this
   * activity. It then calls the manager's listener, if one is set, with the result. The listener
   * and activeCallback are cleared and detecting is set to false, so the result is delivered at
   * most once per registered listener. Logging stops before the activity finishes.
   */
  public final void notifyClientAndFinish(Wrapper response) {
    ((Logger2) LivenessManager.getInstance().logger).log("Notify client and finish activity");
    unregisterListeners();
    LivenessManager manager = LivenessManager.getInstance();
    LivenessResultCallback listener = manager.listener;
    if (listener != null) {
      listener.onLivenessResult(response);
    }
    manager.listener = null;
    manager.detecting = false;
    manager.activeCallback = null;
    manager.stopLogging();
    finish();
  }

  /**
   * Called for each preview frame. A rotation change of exactly 180 degrees restarts the camera
   * with the same id and recreates the activity, and that frame is dropped. Example: 90 to 270
   * gives |90 - 270| = 180 and triggers the restart, while 0 to 90 gives 90 and does not. Other
   * frames always reach onFrame, and only frames arriving while detection runs go on to the
   * detector.
   */
  @Override
  public final void onFrame2(byte[] frame) {
    int orientation = getDisplayRotation();
    if (Math.abs(this.lastOrientation - orientation) == 180) {
      ((Logger2) LivenessManager.getInstance().logger).log("recreate activity after rotate");
      CameraFragment cam = camera;
      // The id is saved and written back after stopCamera, so the restarted preview uses the same
      // camera.
      int savedId = cam.cameraId;
      cam.stopCamera();
      cam.cameraId = savedId;
      cam.onPreviewStarted();
      // Exposure and focus flags are reset so the restarted camera starts from an unsettled state.
      cam.exposureStable = false;
      cam.isFocusing = false;
      recreateActivity();
      this.lastOrientation = orientation;
      return;
    }
    // always pass the frame on, also after detection completed
    onFrame(frame);

    // ignore frames once detection is completed
    if (detectionPaused) {
      // Post-increment logs for counter values 0 to 4, which is five messages, after which dropped
      // frames are silent until detection resumes.
      if (skippedFrames++ < 5) {
        ((Logger2) LivenessManager.getInstance().logger).log("onFrame: Preview frame when completed already, ignoring");
      }
      return;
    }
    skippedFrames = 0;
    // Frames are forwarded only while the detector session is not marked enabled. Close, back,
    // destroy and a failed camera switch all set that flag to true.
    if (!faceDetector.session.enabled) {
      ByteBuffer imageBuffer = ByteBuffer.wrap(frame);
      if (imageBuffer != null) {
        ((Logger2) LivenessManager.getInstance().logger).log("onFrame: put frame to Face Detector Module");
        this.getApplicationContext();
        LivenessDetector detector = faceDetector;
        // The background task gets its own copy of the frame bytes rather than the array passed
        // into this method.
        ByteBuffer builtByteBuffer = ByteBuffer.wrap(Arrays.copyOf(frame, frame.length));
        // Exposure time, ISO, aperture and exposure compensation are read from the camera for the
        // frame's metadata. The brightness value is derived from the first three through
        // DocumentUtils.computeScore.
        Float exposureTime = camera.getExposureTime();
        Integer iso = camera.getIso();
        Float aperture = camera.getAperture();
        Integer exposureCompensation = camera.getExposureCompensation();
        int frameCount = targetExposure;
        JSONObject jSONObject = new JSONObject();
        // Stays null when building the camera-state object throws, and then "cameraState" is left
        // out of the frame payload.
        String jSONObject2 = null;
        try {
          jSONObject.put("ExposureTime", exposureTime);
          jSONObject.put("ISO", iso);
          jSONObject.put("BrightnessValue", DocumentUtils.computeScore(exposureTime, iso, aperture));
          jSONObject.put("ExposureCompensation", exposureCompensation);
          jSONObject.put("targetExposure", frameCount);
          jSONObject2 = jSONObject.toString();
        } catch (JSONException e) {
          ((Logger2) LivenessManager.getInstance().logger).logException(e);
        }
        // The combined payload has the shape {"cameraState": {...}, "deviceOrientation": {...}}.
        // Each key is added only when its string is non-null, and both strings are parsed back
        // into objects. If the orientation text is not a JSON object, the exception is logged and
        // only cameraState is kept.
        String jSONObject3 = getDeviceOrientationJson();
        JSONObject jSONObject4 = new JSONObject();
        try {
          if (jSONObject2 != null) {
            jSONObject4.put("cameraState", new JSONObject(jSONObject2));
          }
          if (jSONObject3 != null) {
            jSONObject4.put("deviceOrientation", new JSONObject(jSONObject3));
          }
        } catch (JSONException e2) {
          ((Logger2) LivenessManager.getInstance().logger).logException(e2);
        }
        final String jSONObject5 = jSONObject4.toString();
        // The frame is handed off only when the detector is not paused, has a session, and that
        // session is neither enabled nor finished. Any other frame is logged as skipped.
        if (!detector.paused && detector.session != null && !detector.session.enabled && !detector.session.finished) {
          ((Logger2) LivenessManager.getInstance().logger).log("Set detector on pause before detection");
          // The detector is paused before the task is submitted, so frames that arrive while it is
          // paused fail the check above and are skipped.
          detector.pause();
          ExecutorService frameExecutor = Executors.newSingleThreadExecutor();
          // A fresh single-thread executor is created for each accepted frame and shut down right
          // after submission, so its thread ends once the task completes.
          frameExecutor.execute(new ThreeValueRunnable(detector, builtByteBuffer, jSONObject5, 11));
          frameExecutor.shutdown();
        } else {
          ((Logger2) LivenessManager.getInstance().logger).log("Face detector skipped frame");
        }
      }
    }
  }

  /**
   * Maps Surface.ROTATION_0/90/180/270 to 0, 90, 180 and 270 degrees. Any other value gives 0.
   */
  public final int getDisplayRotation() {
    int currentRotation = getWindowManager().getDefaultDisplay().getRotation();
    int degrees = 0;
    switch (currentRotation) {
      case Surface.ROTATION_0:
        degrees = 0;
        break;
      case Surface.ROTATION_90:
        degrees = 90;
        break;
      case Surface.ROTATION_180:
        degrees = 180;
        break;
      case Surface.ROTATION_270:
        degrees = 270;
        break;
    }

    return degrees;
  }

  /**
   * Collects the frame size, rotation, device values and subclass limits that startNewSession
   * turns into the core request. Subclass getters may return null, and a null leaves the matching
   * key out of the request.
   */
  public CameraSettings buildSessionParams() {
    CameraSettings settings = new CameraSettings();
    settings.minWidth = camera.getFrameWidth();
    settings.minHeight = camera.getFrameHeight();
    int padding;
    // A rotation stored in pageCount is used only when skipIntro is set and pageCount is not -1.
    // Otherwise the rotation comes from the camera orientation and the display rotation. Example:
    // cameraOrientation 270 with display rotation 90 gives (270 + 90) % 360 = 0 when the
    // orientation code is 2, and (270 - 90 + 360) % 360 = 180 otherwise.
    if (configuration.skipIntro && configuration.pageCount != -1)
      padding = configuration.pageCount;
    else if (camera.getCameraOrientation() == 2)
      padding = (camera.cameraOrientation + getDisplayRotation()) % 360;
    else
      padding = (camera.cameraOrientation - getDisplayRotation() + 360) % 360;
    settings.padding = padding;
    camera.getCameraOrientation();
    // strokeWidth receives DocumentUtils.getScreenBrightness and radius receives
    // DocumentUtils.getBatteryLevel. startNewSession passes both to buildDeviceInfo as its first
    // two arguments.
    settings.strokeWidth = DocumentUtils.getScreenBrightness(this.getApplicationContext());
    settings.radius = DocumentUtils.getBatteryLevel(this.getApplicationContext());
    settings.scale = camera.displayRotation;
    settings.alpha = camera.focusPointScale;
    // The normal and hold-still timeouts are in seconds here. startNewSession multiplies them by
    // 1000 for the "…Ms" keys.
    Float normalTimeoutMs = getNormalTimeout();
    settings.startAngle = normalTimeoutMs;
    Integer minBrightness = getMinBrightness();
    settings.lastCount = minBrightness;
    Float minHoldStillFraction = getMinHoldStillFraction();
    settings.endAngle = minHoldStillFraction;
    Integer messageQueueSize = getMessageQueueSize();
    settings.lastIndex = messageQueueSize;
    Float holdStillNormalTimeoutMs = getHoldStillTimeout();
    settings.speed = holdStillNormalTimeoutMs;
    // The debug flag is forwarded to buildDeviceInfo. The active and visible fields are not set
    // here, so their request keys appear only if CameraSettings gives them non-null values.
    settings.enabled = isDebugEnabled();
    return settings;
  }

  public final CloseButtonListener closeListener = new CloseButtonListener(this, 6);
  /**
   * Observed in onCameraSwitched with this activity as lifecycle owner, and removed in
   * unregisterListeners.
   */
  public final ItemClickListener lifecycleListener = new ItemClickListener(this, 0);

  /**
   * Removes the UI fragment's state observer, when a UI fragment exists, and the lifecycle
   * listener from the dispatcher registry.
   */
  public void unregisterListeners() {
    if (this.uiFragment != null) {
      LivenessManager.getInstance().getDispatcher().getRegistry().removeObserver(this.uiFragment.stateObserver);
    }
    LivenessManager.getInstance().getDispatcher().getRegistry().removeObserver(this.lifecycleListener);
  }

  /**
   * Starts a core session. It returns true only when the core succeeds and the response yields
   * exactly two ovals, the only case in which the overlay is laid out and encoding may start. It
   * returns false for a null result, a failed status, an empty or unparsable body, or a wrong oval
   * count.
   */
  public boolean startNewSession() {
    DataHolder ovalConfig = null;
    Object parsedConfig = null;
    sessionInfo = null;
    // The subclass is told a new session is starting before any parameters are built.
    setSessionState(RetryReason.NEW_SESSION);

    ((Logger2) LivenessManager.getInstance().logger).log("Called start new session");
    CameraSettings cameraParams = buildSessionParams();
    LivenessDetector detector = faceDetector;
    int scenario = getScenario();

    // map the camera rotation to the angle range expected by the core
    int rotation = cameraParams.padding;
    // Rotation is normalised to the range the core expects: -270 becomes 90, 270 becomes -90, -180
    // becomes 180, and other values pass unchanged. Example: a padding of 270 is sent as
    // "rotationAngle" -90. Values from the camera formulas lie in 0 to 359, so negative inputs can
    // only come from pageCount.
    if (rotation == -270) {
      rotation = 90;
    } else if (rotation == 270) {
      rotation = -90;
    } else if (rotation == -180) {
      rotation = 180;
    }
    cameraParams.count = rotation;
    LivenessStartResult config = detector.model;
    StatusFlags session = detector.session;
    CoreResult result;
    // Without an initialized SDK the core is not called, so the session receives a null result and
    // the method returns false.
    if (AppHelper.isSdkNotInitialized()) {
      result = null;
    } else {
      // The request starts from the detector model's JSON when a model is present, and from an
      // empty object otherwise. If parsing or any put throws, the exception is logged and the
      // request is sent with whatever was added before the failure.
      JSONObject request = new JSONObject();
      try {
        if (config != null) {
          String configJson = (String) config.json;
          request = new JSONObject(configJson);
        }
        JSONObject configObject = request.optJSONObject("config");
        if (configObject == null) {
          configObject = new JSONObject();
          request.put("config", configObject);
        }
        // The subclass scenario is shifted down by one. For example, getScenario() returning 2
        // sends "scenario": 1.
        configObject.put("scenario", scenario - 1);
        configObject.put("frameWidth", cameraParams.minWidth);
        configObject.put("frameHeight", cameraParams.minHeight);
        configObject.put("fov", cameraParams.scale);
        configObject.put("focalLength", cameraParams.alpha);
        configObject.put("numChannels", 3);
        configObject.put("rotationAngle", cameraParams.count);
        configObject.put("debugOutput", true);
        Integer minBrightness = cameraParams.lastCount;
        if (minBrightness != null) {
          configObject.put("minBrightness", minBrightness);
        }
        Float minHoldStillFraction = cameraParams.endAngle;
        if (minHoldStillFraction != null) {
          configObject.put("minHoldStillFraction", minHoldStillFraction);
        }
        Integer messageQueueSize = cameraParams.lastIndex;
        if (messageQueueSize != null) {
          configObject.put("messageQueueSize", messageQueueSize);
        }
        Float holdStillTimeout = cameraParams.speed;
        if (holdStillTimeout != null) {
          // Seconds are converted to whole milliseconds by truncation. For example, 2.5f becomes
          // 2500 and 0.0015f becomes 1.
          configObject.put("holdStillNormalTimeoutMs", (int) (holdStillTimeout.floatValue() * 1000.0F));
        }
        Float normalTimeout = cameraParams.startAngle;
        if (normalTimeout != null) {
          configObject.put("normalTimeoutMs", (int) (normalTimeout.floatValue() * 1000.0F));
        }
        Boolean detectOcclusion = cameraParams.active;
        if (detectOcclusion != null) {
          configObject.put("detectOcclusion", detectOcclusion);
        }
        Boolean alwaysShowMsg = cameraParams.visible;
        if (alwaysShowMsg != null) {
          configObject.put("alwaysShowMsg", alwaysShowMsg);
        }
        // The "metadata" object is created if the base config lacks it. buildDeviceInfo then fills
        // it from the two device values, a version string and the debug flag.
        JSONObject metadata = request.optJSONObject("metadata");
        if (metadata == null) {
          metadata = new JSONObject();
          request.put("metadata", metadata);
        }
        Integer screenWidth = cameraParams.strokeWidth;
        Integer screenHeight = cameraParams.radius;
        DocumentUtils.buildDeviceInfo(screenWidth, screenHeight, metadata, "7.1.3811", cameraParams.enabled);
      } catch (JSONException e) {
        ((Logger2) LivenessManager.getInstance().logger).logException(e);
      }
      String requestJson = request.toString();
      ((Logger2) LivenessManager.getInstance().logger).log("Start new session with: " + requestJson);
      result = FaceCoreBridge.getInstance().call(null, 2, null, requestJson);
      ((Logger2) LivenessManager.getInstance().logger).log("Start new session result: " + result);
    }
    // The session state is updated from the result even when it is null, and processing is cleared
    // before the response is inspected.
    session.applyState(result);
    session.processing = false;

    // A labelled block lets a JSON parse failure jump straight past the parsing with parsedConfig
    // still null, which makes the method return false.
    parseResponse:
    {
      if (result == null) {
        ((Logger2) LivenessManager.getInstance().logger).logError("Empty response object after start new session");
      } else {
        ((Logger2) LivenessManager.getInstance().logger).log("Start new session core response: " + result);
        if ((String) result.json != null) {
          // Only a status that toStatusCode maps to 1 counts as success. Any other status is
          // logged together with the body.
          if (AppHelper.toStatusCode(result.status) != 1) {
            ((Logger2) LivenessManager.getInstance().logger)
                .logError("Got failed result to start new session, code: " + result.status + ", response: "
                    + (String) result.json);
          } else {
            String body = (String) result.json;
            if (body != null && !body.isEmpty()) {
              JSONObject response;
              try {
                response = new JSONObject(body);
              } catch (JSONException e) {
                ((Logger2) LivenessManager.getInstance().logger).logException(e);
                break parseResponse;
              }
              // After a successful parse, parsedConfig ends up pointing at this holder. That
              // happens even when "ovals" is missing, so the later check on the item count decides
              // the result.
              ovalConfig = new DataHolder(10);
              JSONArray ovals = response.optJSONArray("ovals");
              if (ovals == null) {
                ((Logger2) LivenessManager.getInstance().logger).logError("empty ovals coordinates array object");
              } else {
                ArrayList<PointPair> ovalAreas = new ArrayList<>();
                parsedConfig = ovalAreas;
                for (int i = 0; i < ovals.length(); i++) {
                  JSONObject oval = ovals.optJSONObject(i);
                  if (oval != null) {
                    // axisX and axisY default to 0 when absent. The axes are stored in topLeft and
                    // the center in bottomRight, and an oval without a "center" object is skipped.
                    int axisX = oval.optInt("axisX");
                    int axisY = oval.optInt("axisY");
                    Point axes = new Point(axisX, axisY);
                    JSONObject center = oval.optJSONObject("center");
                    if (center != null) {
                      int centerX = center.optInt("x");
                      int centerY = center.optInt("y");
                      Point centerPoint = new Point(centerX, centerY);
                      PointPair area = new PointPair();
                      area.topLeft = axes;
                      area.bottomRight = centerPoint;
                      ovalAreas.add(area);
                    }
                  }
                }
                // Exactly two ovals are expected. Index 0 becomes ovalRectF and index 1 becomes
                // previousOvalRectF, and the second one also sizes the animation surface.
                if (ovalAreas.size() != 2) {
                  ((Logger2) LivenessManager.getInstance().logger).logError("Ovals areas size is incorrect");
                }
              }
              ovalConfig.items = parsedConfig;
              // A missing "numSectors" gives 0 sectors. "numSteps" is read but its value is not
              // kept.
              ovalConfig.count = response.optInt("numSectors");
              response.optInt("numSteps");
              List<?> receivedAreas = (ArrayList<?>) ovalConfig.items;
              if (receivedAreas == null || receivedAreas.size() != 2) {
                ((Logger2) LivenessManager.getInstance().logger).logError("Oval area didn't receive from Core");
              }
              parsedConfig = ovalConfig;
            }
          }
        } else {
          ((Logger2) LivenessManager.getInstance().logger).logError("Empty response body after start new session");
        }
      }
    }

    if (parsedConfig != null) {
      List<?> areas = (ArrayList<?>) ovalConfig.items;
      if (areas != null && areas.size() == 2) {
        // Scale maps frame pixels to preview pixels. When sensorOrientation is nonzero (display
        // rotation 90 or 270), the frame's width and height swap roles. Example: preview 1080x1920
        // and frame 1280x720 give xScale 1080/1280 = 0.84375 and yScale 1920/720 ≈ 2.67 at
        // sensorOrientation 0, and 1080/720 = 1.5 and 1920/1280 = 1.5 otherwise.
        float xScale = (float) camera.getPreviewWidth() / (sensorOrientation == 0 ? camera.getFrameWidth() : camera.getFrameHeight());
        float yScale = (float) camera.getPreviewHeight() / (sensorOrientation == 0 ? camera.getFrameHeight() : camera.getFrameWidth());

        FaceAreaView faceArea = (FaceAreaView) layoutViews.faceOverlayLayout;
        List<?> ovalAreas = (ArrayList<?>) ovalConfig.items;
        int previewHeight = camera.getPreviewHeight();
        int previewWidth = camera.getPreviewWidth();
        // yScale is stored in scaleFactor and xScale in animationProgress. computeOvalRect takes
        // them in that order, followed by preview height and width.
        faceArea.scaleFactor = yScale;
        faceArea.animationProgress = xScale;
        faceArea.frameHeight = previewHeight;
        faceArea.frameWidth = previewWidth;
        if (ovalAreas != null && ovalAreas.size() == 2) {
          faceArea.ovalRectF = FaceAreaView.computeOvalRect(faceArea, (PointPair) ovalAreas.get(0), yScale, xScale, previewHeight, previewWidth);
          faceArea.previousOvalRectF = FaceAreaView.computeOvalRect(faceArea, (PointPair) ovalAreas.get(1), yScale, xScale, previewHeight, previewWidth);
        } else {
          ((Logger2) LivenessManager.getInstance().logger).logError("Cannot init face area for empty oval area list");
        }
        ((FaceAreaView) layoutViews.faceOverlayLayout).setStage(ProcessingStage.eFL_ProcessingStage_Normal);
        ((FaceAreaView) layoutViews.faceOverlayLayout).getOvalRectF();

        List<?> guideAreas = (ArrayList<?>) ovalConfig.items;
        if (guideAreas != null && guideAreas.size() == 2) {
          // The animation surface is sized from the second oval's axes: height is axisY * 2 *
          // xScale and width is axisX * 2 * yScale. Example: axes (200, 260) with both scales 1.5
          // give 780 by 600.
          PointPair outerOval = (PointPair) ((ArrayList<?>) ovalConfig.items).get(1);
          int numSectors = ovalConfig.count;
          ViewGroup.LayoutParams layoutParams = ((AnimationSurfaceView) layoutViews.animationSurface).getLayoutParams();
          Point axes = outerOval.topLeft;
          layoutParams.height = (int) (axes.y * 2 * xScale);
          layoutParams.width = (int) (axes.x * 2 * yScale);
          ((AnimationSurfaceView) layoutViews.animationSurface).setLayoutParams(layoutParams);
          ((AnimationSurfaceView) layoutViews.animationSurface).setNumSectors(numSectors);
        } else {
          ((Logger2) LivenessManager.getInstance().logger).logError("Cannot set oval size for empty oval area list");
        }

        float xFactor = (float) camera.getPreviewWidth() / (sensorOrientation == 0 ? camera.getFrameWidth() : camera.getFrameHeight());
        float yFactor = (float) camera.getPreviewHeight() / (sensorOrientation == 0 ? camera.getFrameHeight() : camera.getFrameWidth());

        List<?> shiftAreas = (ArrayList<?>) ovalConfig.items;
        if (shiftAreas != null && shiftAreas.size() == 2) {
          RectF innerRect = FaceAreaView.computeOvalRect((FaceAreaView) layoutViews.faceOverlayLayout, (PointPair) ((ArrayList<?>) ovalConfig.items).get(0), yFactor, xFactor, camera.getPreviewHeight(),
              camera.getPreviewWidth());
          RectF outerRect = FaceAreaView.computeOvalRect((FaceAreaView) layoutViews.faceOverlayLayout, (PointPair) ((ArrayList<?>) ovalConfig.items).get(1), yFactor, xFactor, camera.getPreviewHeight(),
              camera.getPreviewWidth());
          // The shift centres the taller oval vertically in the overlay, minus a dimension
          // resource. Example: overlay height 1920, tallest oval 900 and a dimension of 100 give
          // (1920 - 900) / 2 - 100 = 410. The camera layout is then moved to y = -410 and the back
          // layout to y = 410. A negative shift, as when the overlay is not yet laid out and its
          // height is 0, leaves both layouts in place.
          float max = Math.max(innerRect.height(), outerRect.height());
          float shift = (((FaceAreaView) layoutViews.faceOverlayLayout).getHeight() - max) / 2.0F - getResources()
              .getDimension(R.dimen.facesdk_camera_constraint_layout_shift);
          if (!(shift < 0.0F)) {
            View cameraLayout = (ConstraintLayout) layoutViews.cameraConstraintLayout;
            double shiftValue = shift;
            cameraLayout.setY(-(float) Math.floor(shiftValue));
            ((ConstraintLayout) layoutViews.uiCustomizationBackLayout).setY((float) Math.floor(shiftValue));
          }
        } else {
          ((Logger2) LivenessManager.getInstance().logger).logError("Cannot shift camera layout for empty oval area list");
        }
        FaceAreaView sectorArea = (FaceAreaView) layoutViews.faceOverlayLayout;
        // The sector count goes to both the overlay's sector view and the overlay itself. Rotation
        // is passed in quarter turns, so a cameraOrientation of 270 becomes 3.
        int sectors = ovalConfig.count;
        sectorArea.sectorView.setNumSectors(sectors);
        ((FaceAreaView) layoutViews.faceOverlayLayout).setNumSectors(ovalConfig.count);
        ((FaceAreaView) layoutViews.faceOverlayLayout).setRotation(camera.cameraOrientation / 90);

        // start encoding video
        if (!isRecording) {
          ((Logger2) LivenessManager.getInstance().logger).log("Video encoder is not initialized");
        } else {
          // The encoder writes into "FaceVideo" under the app's files directory.
          // shouldRecordVideo() decides its crop flag, and the listener receives the encoder,
          // encodingMode and the subclass video name. When isRecording is false, the session still
          // counts as started and the method returns true.
          boolean crop = shouldRecordVideo();
          File videoDir = new File(this.getFilesDir(), "FaceVideo");
          recordingState = new VideoEncoder(this, videoDir.toString(), crop);
          startVideoEncode();
          ((Logger2) LivenessManager.getInstance().logger).log("Start encoding video");
          int mode = encodingMode;
          String videoName = getVideoName();
          VideoEncoder encoder = recordingState;
          encoder.start(new BoundingBoxClickListener(this, encoder, mode, videoName));
        }
        return true;
      }
    }
    return false;
  }

  /**
   * Vibrates only when a vibrator was obtained in onCreate and configuration.showBorders is set.
   * The duration comes from an integer resource.
   */
  public final void vibrateIfEnabled() {
      if (vibrator != null && configuration.showBorders) {
          vibrator.vibrate(getResources().getInteger(R.integer.facesdk_vibrate_duration));
      }
  }

  /**
   * With a ready preview and an orientation code other than 2, the camera's
   * setPreviewCallbackEnabled handles the request. Otherwise the screen acts as the light:
   * torchEnabled is stored, window brightness changes, and the overlay and root background are
   * updated to match.
   */
  public final void setTorchEnabled(boolean enable) {
    if (this.camera.isPreviewReady() && this.camera.getCameraOrientation() != 2) {
      this.camera.setPreviewCallbackEnabled(enable);
    } else {
      this.torchEnabled = enable;
      AbstractLivenessUiFragment ui = this.uiFragment;
      float brightness = this.savedBrightness;
      // Brightness and theme are changed only when the UI fragment has a uiListener. The overlay
      // light state and background color are updated either way.
      if (ui.uiListener == null) {
        ((Logger2) LivenessManager.getInstance().logger).logError("BaseUiFragment#UiListener interface is not implemented in Activity");
      } else {
        androidx.fragment.app.FragmentActivity activity = ui.getActivity();
        if (activity != null) {
          WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
          if (((CameraUiListener) ui.uiListener).isLightOn()) {
            // animate from the current system brightness to full brightness
            int systemBrightness = Settings.System.getInt(activity.getContentResolver(), "screen_brightness", -1);
            // Brightness animates over 1000 ms from the system setting, scaled from 0–255 to 0–1,
            // up to full. Example: a setting of 128 starts at about 0.50, while a missing (-1) or
            // out-of-range setting starts at 0.5.
            ValueAnimator animator = ValueAnimator.ofFloat(systemBrightness > 0 && systemBrightness <= 255 ? systemBrightness / 255.0F : 0.5F, 1.0F)
                .setDuration(1000L);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new BrightnessAnimatorListener(attributes, activity));
            animator.start();
          } else {
            // Turning the light off restores the window brightness captured in onResume.
            attributes.screenBrightness = brightness;
            activity.getWindow().setAttributes(attributes);
          }
        }
        ui.applyTheme(((CameraUiListener) ui.uiListener).isLightOn());
      }
      ((FaceAreaView) this.layoutViews.faceOverlayLayout).setLightState(enable);
      ViewBindingHolder views = this.layoutViews;
      ((ConstraintLayout) views.rootLayout).setBackgroundColor(((FaceAreaView) views.faceOverlayLayout).getOverlayColor());
    }
  }

  /**
   * Switches cameras. The light is turned off, the next lower camera id is chosen with
   * wrap-around, and the camera is restarted while detection is paused. The new id is then
   * reported to the manager's status listener, or to its fallback listener when no status listener
   * is set.
   */
  @Override
  public void onSwapCamera() {
    ((Logger2) LivenessManager.getInstance().logger).log("Click on swap button in parent activity");
    this.uiFragment.setLightEnabled(false);
    this.setTorchEnabled(false);
    // switch camera ID, to use in next session
    if (this.cameraCount == 0) {
      try {
        this.cameraCount = ((CameraManager) this.getSystemService(Context.CAMERA_SERVICE)).getCameraIdList().length;
      } catch (CameraAccessException e) {
      }
    }
    // Pre-decrement with wrap-around. Example: id 0 with 3 cameras goes to -1 and wraps to 2, and
    // id 2 goes to 1. When the count is still 0, id 0 wraps to -1.
    this.cameraId = --this.cameraId >= 0 ? this.cameraId : this.cameraCount - 1;
    this.detectionPaused = true;
    CameraFragment cam = this.camera;
    int newId = this.cameraId;
    cam.stopCamera();
    cam.cameraId = newId;
    cam.onPreviewStarted();
    cam.exposureStable = false;
    cam.isFocusing = false;
    LivenessManager manager = LivenessManager.getInstance();
    int changedId = this.cameraId;
    ((Logger2) manager.logger).log("Notify client with change camera id=" + changedId);
    FaceCameraListener listener = manager.statusListener;
    if (listener == null) {
      listener = manager.fallbackCameraListener;
      if (listener == null) {
        listener = null;
      }
    }
    if (listener != null) {
      listener.onCameraIdChanged(changedId);
    }
  }

  /**
   * Sets the flag after finishing, so a later onResume finishes again instead of running the
   * screen.
   */
  @Override
  public final void finish() {
    super.finish();
    this.finishRequested = true;
  }

  /**
   * Runs when the log reports detection completed. It vibrates if enabled and locks the current
   * orientation when free rotation was allowed. It then hides the face guides, pauses detection
   * and the detector, clears the recording flag, swaps the camera and UI frames for the custom
   * layout, and finishes video encoding.
   */
  @Override
  public void onCancel() {
    vibrateIfEnabled();
    if (fixedOrientation) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }
    ((Logger2) LivenessManager.getInstance().logger).log("Face detection completed");


    ((FaceAreaView)layoutViews.faceOverlayLayout).hideFaceGuide();
    ((FaceAreaView)layoutViews.faceOverlayLayout).hideFaceCircle();
    ((AnimationSurfaceView)layoutViews.animationSurface).a();
    ((FaceAreaView)layoutViews.faceOverlayLayout).setFaceHoldStill(false);

    this.detectionPaused = true;
    this.faceDetector.pause();
    this.isRecording = false;
    ((FrameLayout)layoutViews.uiFrameLayout).setVisibility(View.INVISIBLE);
    ((FrameLayout)layoutViews.cameraFrameLayout).setVisibility(View.INVISIBLE);
    ((FrameLayout)layoutViews.uiCustomLayout).setVisibility(View.VISIBLE);
    finishVideoEncode();
  }

  /**
   * Called with NEW_SESSION at the start of every startNewSession.
   */
  public abstract void setSessionState(RetryReason reason);

  /**
   * Called by onFrame2 after the camera restart when the display has turned by 180 degrees.
   */
  public abstract void recreateActivity();

  /**
   * Read when a video upload task is built.
   */
  public abstract String getSessionId();

  /**
   * Decides both whether a finished video is sent at once and the crop flag of the encoder started
   * for a session.
   */
  public abstract boolean shouldRecordVideo();

  /**
   * On failure, the client gets a Wrapper holding FaceCaptureException(6), frame forwarding stops
   * and a hint is shown. The button setup and observer registration below then run in both cases.
   */
  @Override
  public void onCameraSwitched(boolean success) {
    if (!success) {
      Wrapper error = new Wrapper(0);
      error.value = new FaceCaptureException(6);
      notifyClientAndFinish(error);
      ((Logger2) LivenessManager.getInstance().logger).logError("Cannot successfully open camera");
      faceDetector.session.enabled = true;
      uiFragment.showHint(getString(R.string.noCameraPermission_title_unavailable));
    }
    // The camera's actual id is stored here and, as a string, in DocumentUtils.currentCameraId.
    cameraId = camera.cameraId;
    DocumentUtils.currentCameraId = String.valueOf(cameraId);

    // The light button is hidden entirely for orientation code 1 without a ready preview.
    // Otherwise configuration.allowFlip decides its visibility. For code 2 the light is enabled,
    // and the button is made invisible when isSwapAllowed() is true.
    if (camera.getCameraOrientation() == 1 && !camera.isPreviewReady())
      uiFragment.setLightVisibility(View.GONE);
    else {
      uiFragment.setLightVisibility(configuration.allowFlip ? View.VISIBLE : View.INVISIBLE);
      if (camera.getCameraOrientation() == 2) {
        uiFragment.setLightEnabled(true);
        if (this.isSwapAllowed())
          uiFragment.setLightVisibility(View.INVISIBLE);
      }
    }

    // configuration.allowRotate controls the exit view and configuration.autoCrop controls the
    // swap view, each switching between visible and invisible.
    View closeButton = uiFragment.exitView;
    if (closeButton != null) {
      closeButton.setVisibility(configuration.allowRotate ? View.VISIBLE : View.INVISIBLE);
    }
    View swapButton = uiFragment.swapCameraView;
    if (swapButton != null) {
      swapButton.setVisibility(configuration.autoCrop ? View.VISIBLE : View.INVISIBLE);
    }

    // The lifecycle listener is registered with this activity as lifecycle owner, and
    // unregisterListeners removes it again.
    LivenessManager.getInstance().getDispatcher().getRegistry().observe(this, this.lifecycleListener);
  }

  /**
   * Sets the video status, stops frame forwarding when a detector exists, and finishes the video
   * encoding. The activity itself is not finished in this method.
   */
  @Override
  public void onCloseRequested() {
    ((Logger2) LivenessManager.getInstance().logger).log("Called click on close button in parent activity");
    videoStatus = 1;
    if (faceDetector != null) {
      faceDetector.session.enabled = true;
    }
    finishVideoEncode();
  }

  /**
   * super.onBackPressed is not called, so Back does not finish the activity here. Instead a
   * "finishActivity" broadcast limited to this package is sent, detection is flagged off in the
   * manager, frame forwarding stops, and encoding finishes.
   */
  @Override
  public void onBackPressed() {
    LivenessManager.getInstance().detecting = false;
    sendBroadcast(new Intent("finishActivity").setPackage(getPackageName()));

    if (faceDetector != null) {
      faceDetector.session.enabled = true;
    }

    videoStatus = 1;

    finishVideoEncode();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    ((Logger2) LivenessManager.getInstance().logger).log("onCreate in parent activity");
    super.onCreate(savedInstanceState);

    // May be null, and vibrateIfEnabled checks for that.
    vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

    Intent intent = getIntent();
    if (intent != null) {
      this.configuration = intent.getParcelableExtra("configuration");
    }

    int currentOrientation = this.getDisplayRotation();

    ((Logger2) LivenessManager.getInstance().logger).log("orientation " + currentOrientation);

    // sensorOrientation is 1 for display rotation 270, 2 for 90 and 0 otherwise. startNewSession
    // swaps frame width and height for any nonzero value.
    if (currentOrientation == 270) {
      sensorOrientation = 1;
    } else if (currentOrientation == 90) {
      sensorOrientation = 2;
    } else {
      sensorOrientation = 0;
    }

    lastOrientation = currentOrientation;

    // Free rotation applies when the orientation lock is ignored or when both portrait and
    // landscape are allowed. Landscape-only follows the current side, using reverse landscape at
    // 270 degrees. Every other case is portrait, including portrait-only, neither flag, a null
    // sideKinds and a null configuration.
    if (DocumentUtils.isOrientationLockIgnored(this)) {
      fixedOrientation = true;
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    } else if (configuration != null && configuration.sideKinds != null) {
      boolean isPortrait = Arrays.asList(configuration.sideKinds).contains(OptionFlag.PORTRAIT);
      boolean isLandscape = Arrays.asList(configuration.sideKinds).contains(OptionFlag.LANDSCAPE);

      if (isPortrait && isLandscape) {
        fixedOrientation = true;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
      } else if (!isPortrait && isLandscape) {
        if (currentOrientation == 270) {
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else {
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
      } else {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      }
    } else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    // bind the views of the face capture layout, every required view has to be present
    View rootView = getLayoutInflater().inflate(R.layout.facesdk_activity_face_capture, null, false);
    // Each required view is looked up by id, and a missing one throws NullPointerException naming
    // its resource. Some views are checked only for presence and are not kept.
    AnimationSurfaceView animationSurface = (AnimationSurfaceView) ViewBindings.findChildViewById(rootView, R.id.animationSurface);
    if (animationSurface == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.animationSurface)));
    }
    ConstraintLayout cameraConstraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.cameraConstraintLayout);
    if (cameraConstraintLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.cameraConstraintLayout)));
    }
    FrameLayout cameraFrameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.cameraFrameLayout);
    if (cameraFrameLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.cameraFrameLayout)));
    }
    ConstraintLayout rootLayout = (ConstraintLayout) rootView;
    ImageView copyrightLayout = (ImageView) ViewBindings.findChildViewById(rootView, R.id.copyrightLayout);
    if (copyrightLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.copyrightLayout)));
    }
    if ((TextView) ViewBindings.findChildViewById(rootView, R.id.debugInfoTxt) == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.debugInfoTxt)));
    }
    FaceAreaView faceOverlayLayout = (FaceAreaView) ViewBindings.findChildViewById(rootView, R.id.faceOverlayLayout);
    if (faceOverlayLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.faceOverlayLayout)));
    }
    View startView = ViewBindings.findChildViewById(rootView, R.id.startLayout);
    if (startView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.startLayout)));
    }
    // Children of the start screen are searched under startView, not under the root view.
    ImageView accessoriesImageView = (ImageView) ViewBindings.findChildViewById(startView, R.id.accessoriesImageView);
    if (accessoriesImageView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(startView.getResources().getResourceName(R.id.accessoriesImageView)));
    }
    TextView accessoriesTextView = (TextView) ViewBindings.findChildViewById(startView, R.id.accessoriesTextView);
    if (accessoriesTextView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(startView.getResources().getResourceName(R.id.accessoriesTextView)));
    }
    ImageView cameraLevelImageView = (ImageView) ViewBindings.findChildViewById(startView, R.id.cameraLevelImageView);
    if (cameraLevelImageView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(startView.getResources().getResourceName(R.id.cameraLevelImageView)));
    }
    TextView cameraLevelTextView = (TextView) ViewBindings.findChildViewById(startView, R.id.cameraLevelTextView);
    if (cameraLevelTextView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(startView.getResources().getResourceName(R.id.cameraLevelTextView)));
    }
    if ((Guideline) ViewBindings.findChildViewById(startView, R.id.endGuideline) == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(startView.getResources().getResourceName(R.id.endGuideline)));
    }
    ImageButton exitButton = (ImageButton) ViewBindings.findChildViewById(startView, R.id.exitBtn);
    if (exitButton == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(startView.getResources().getResourceName(R.id.exitBtn)));
    }
    if ((LinearLayout) ViewBindings.findChildViewById(startView, R.id.firstLineLayout) == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(startView.getResources().getResourceName(R.id.firstLineLayout)));
    }
    TextView getReadyTextView = (TextView) ViewBindings.findChildViewById(startView, R.id.getReadyTextView);
    if (getReadyTextView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(startView.getResources().getResourceName(R.id.getReadyTextView)));
    }
    TextView headerTextView = (TextView) ViewBindings.findChildViewById(startView, R.id.headerTextView);
    if (headerTextView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(startView.getResources().getResourceName(R.id.headerTextView)));
    }
    ImageView illuminationImageView = (ImageView) ViewBindings.findChildViewById(startView, R.id.illuminationImageView);
    if (illuminationImageView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(startView.getResources().getResourceName(R.id.illuminationImageView)));
    }
    TextView illuminationTextView = (TextView) ViewBindings.findChildViewById(startView, R.id.illuminationTextView);
    if (illuminationTextView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(startView.getResources().getResourceName(R.id.illuminationTextView)));
    }
    ScrollView livenessStartScrollLayout = (ScrollView) ViewBindings.findChildViewById(startView, R.id.livenessStartScrollLayout);
    if (livenessStartScrollLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(startView.getResources().getResourceName(R.id.livenessStartScrollLayout)));
    }
    if ((ConstraintLayout) ViewBindings.findChildViewById(startView, R.id.mainLayout) == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(startView.getResources().getResourceName(R.id.mainLayout)));
    }
    if ((LinearLayout) ViewBindings.findChildViewById(startView, R.id.secondLineLayout) == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(startView.getResources().getResourceName(R.id.secondLineLayout)));
    }
    Button startButton = (Button) ViewBindings.findChildViewById(startView, R.id.startBtn);
    if (startButton == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(startView.getResources().getResourceName(R.id.startBtn)));
    }
    if ((Guideline) ViewBindings.findChildViewById(startView, R.id.startGuideline) == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(startView.getResources().getResourceName(R.id.startGuideline)));
    }
    if ((LinearLayout) ViewBindings.findChildViewById(startView, R.id.thirdLineLayout) == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(startView.getResources().getResourceName(R.id.thirdLineLayout)));
    }
    ConstraintLayout startRoot = (ConstraintLayout) startView;
    ViewBindingHolder startBinding = new ViewBindingHolder(startRoot, accessoriesImageView, accessoriesTextView,
        cameraLevelImageView, cameraLevelTextView, exitButton, getReadyTextView, headerTextView,
        illuminationImageView, illuminationTextView, livenessStartScrollLayout, startButton, 4);
    FrameLayout uiCustomLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.uiCustomLayout);
    if (uiCustomLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.uiCustomLayout)));
    }
    ConstraintLayout uiCustomizationBackLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.uiCustomizationBackLayout);
    if (uiCustomizationBackLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.uiCustomizationBackLayout)));
    }
    ConstraintLayout uiCustomizationLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.uiCustomizationLayout);
    if (uiCustomizationLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.uiCustomizationLayout)));
    }
    FrameLayout uiFrameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.uiFrameLayout);
    if (uiFrameLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.uiFrameLayout)));
    }
    this.layoutViews = new ViewBindingHolder(rootLayout, animationSurface, cameraConstraintLayout, cameraFrameLayout,
        rootLayout, copyrightLayout, faceOverlayLayout, startBinding, uiCustomLayout,
        uiCustomizationBackLayout, uiCustomizationLayout, uiFrameLayout, 3);
    // Created here, so onEncodingFinished depends on onCreate having run.
    this.pendingVideos = new HashMap<>();

    // On API 29 and higher, RootViewHelper is applied to the window's root decor view before the
    // content view is set.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      RootViewHelper.applyRootView(getWindow().getDecorView().getRootView());
    }

    this.setContentView(this.layoutViews.getRoot());
    if (intent != null) {
      if (this.configuration != null) {
        // configuration.mode is the initial camera id, which the selection below may still
        // replace.
        this.cameraId = this.configuration.mode;
        if (!this.configuration.showHints) {
          ((ImageView)this.layoutViews.copyrightLayout).setVisibility(View.GONE);
        }
      }

      // Both extras default to true when absent. On either error, onCreate returns after the
      // content view is set and before any fragment or detector is created, so faceDetector stays
      // null.
      if (!intent.getBooleanExtra("PermissionGranted", true)) {
        this.onCameraError(CameraStatus.CAMERA_NO_PERMISSION);
        return;
      }

      if (!intent.getBooleanExtra("AnyCameraAvailable", true)) {
        this.onCameraError(CameraStatus.CAMERA_NOT_AVAILABLE);
        return;
      }
    }

    ((FaceAreaView)this.layoutViews.faceOverlayLayout).setBackgroundOverlayTransparent(false);

    FragmentManager manager = this.getSupportFragmentManager();
    // After a configuration change the fragment manager can already hold these fragments, so they
    // are looked up by tag before new ones are created.
    this.camera = (Camera2Fragment)manager.findFragmentByTag("cameraFragmentTag");
    this.uiFragment = (AbstractLivenessUiFragment)manager.findFragmentByTag("uiTag");
    if (this.camera == null) {
      this.camera = new Camera2Fragment();

      CameraManager cManager = (CameraManager) this.getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
      int cCount = 0;
      try {
        cCount = cManager.getCameraIdList().length;
      } catch (CameraAccessException e) {
      }
      // cameraCount is set here when the camera fragment is created anew, and onSwapCamera reads it
      // again while it is 0 and wraps to cameraCount - 1. If the id list cannot be read, the count is 0.
      this.cameraCount = cCount;

      // The first front-facing camera id, parsed as an int, is chosen unless the configured id
      // lies in 0..count-1. Example: configured 5 with 3 cameras and front id "1" gives 1, while
      // configured 0 gives 0. Any exception, including a non-numeric id, leaves -1.
      int cid = this.cameraId;
      CameraManager manager2 = (CameraManager) this.getSystemService(Context.CAMERA_SERVICE);
      int selectedId = -1;
      try {
        int man_count = manager2.getCameraIdList().length;
        String[] manager_list = manager2.getCameraIdList();
        selectedId = -1;
        for (String cameraId : manager_list) { //Search facing front camera
          CameraCharacteristics camera_char = manager2.getCameraCharacteristics(cameraId);
          Integer facing = camera_char.get(CameraCharacteristics.LENS_FACING);
          if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
            selectedId = Integer.parseInt(cameraId);
            break;
          }
        }
        // a valid configured camera id takes priority over the front camera
        if (cid >= 0 && cid < man_count) {
          selectedId = cid;
        }
      } catch (Exception e) {
      }

      this.cameraId = selectedId;
      Bundle bundle = new Bundle();
      // The selected id reaches the fragment as its "cameraID" argument.
      bundle.putInt("cameraID", this.cameraId);
      camera.setArguments(bundle);
      androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
      transaction.add(R.id.cameraFrameLayout, camera, "cameraFragmentTag");
      transaction.commit();
    }

    if (this.uiFragment == null) {
      // A custom UI class from the configuration is created through its no-argument constructor. A
      // reflection failure is logged, and a null result falls back to DefaultUiFragment.
      Class<?> customClass = configuration != null ? configuration.resultClass : null;
      if (customClass != null) {
        try {
          uiFragment = (AbstractLivenessUiFragment) customClass.getConstructor().newInstance();
        } catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
          ((Logger2) LivenessManager.getInstance().logger).logException(e);
        }
      }
      if (uiFragment == null) {
        uiFragment = new DefaultUiFragment();
      }
      androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
      transaction.add(R.id.uiFrameLayout, this.uiFragment, "uiTag");
      transaction.commit();
    }

    this.getApplicationContext();
    int scenario = getScenario();
    // The detector gets the same scenario that startNewSession later sends, shifted down by one,
    // and the listener the subclass creates.
    LivenessDetector detector = new LivenessDetector(scenario, this.createDetectorListener());

    faceDetector = detector;

    this.camera.isSizeKnown = true;
    // Asks the camera fragment for a 1280x720 preview. previewSizeType is 3 on API 26 and higher,
    // and 4 below.
    this.camera.desiredWidth = 1280;
    this.camera.desiredHeight = 720;
    this.camera.previewSizeType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? 3 : 4;

    // The manager keeps only a weak reference, so get() may return null if that activity has been
    // collected.
    Reference activityRef = (WeakReference) LivenessManager.getInstance().activityRef;
    if (activityRef != null) {
      ActivityUtils.bindActivity(activityRef.get());
    }

    // the start layout binding keeps its header, get-ready, illumination, accessories and camera level texts
    // and its start button in the slots the main layout uses for the views named below
    TextView headerText = (TextView) ((ViewBindingHolder) this.layoutViews.startLayout).startLayout;
    headerText.setText(this.getString(R.string.livenessGuide_head));
    TextView getReadyText = (TextView) ((ViewBindingHolder) this.layoutViews.startLayout).faceOverlayLayout;
    getReadyText.setText(this.getString(R.string.livenssStart_promptText_getReady));
    TextView illuminationText = (TextView) ((ViewBindingHolder) this.layoutViews.startLayout).uiCustomizationBackLayout;
    illuminationText.setText(this.getString(R.string.livenssStart_promptText_illumination));
    TextView accessoriesText = (TextView) ((ViewBindingHolder) this.layoutViews.startLayout).cameraConstraintLayout;
    accessoriesText.setText(this.getString(R.string.livenssStart_promptText_noAccessories));
    TextView cameraLevelText = (TextView) ((ViewBindingHolder) this.layoutViews.startLayout).rootLayout;
    cameraLevelText.setText(this.getString(R.string.livenssStart_promptText_cameraLevel));
    TextView startButtonText = (Button) ((ViewBindingHolder) this.layoutViews.startLayout).uiFrameLayout;
    startButtonText.setText(this.getString(R.string.livenessGuide_button));

    ((AnimationSurfaceView)this.layoutViews.animationSurface).setZOrderOnTop(true);


    // With an intent, only its "serviceUrl" extra is used, and a missing extra falls back to the
    // built-in default rather than to the manager's value. The manager's value is used only when
    // there is no intent.
    String serviceUrl = intent != null ? intent.getStringExtra("serviceUrl") : LivenessManager.getInstance().serviceUrl;
    if (serviceUrl == null) {
      serviceUrl = "https://faceapi.example";
    }

    TaggedHolder endpoint = new TaggedHolder(serviceUrl);
    livenessApi = new SimpleApiClient(endpoint);

    // The dispatcher's extra LiveData, when present, is observed for this activity's lifecycle.
    MutableLiveData liveData = (MutableLiveData) LivenessManager.getInstance().getDispatcher().extra;
    if (liveData != null) {
      liveData.observe(this, new ItemClickListener(this, 1));
    }
  }

  /**
   * Called once in onCreate to build the detector's listener.
   */
  public abstract FaceDetectionListener createDetectorListener();

  /**
   * Clears queued main-thread work and stops frame forwarding. The encoder is released and cleared
   * only when the destroy is part of a configuration change; on a normal destroy it is left as is
   * here.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    mainHandler.removeCallbacksAndMessages(null);
    if (faceDetector != null) {
      faceDetector.session.enabled = true;
    }
    if (this.isChangingConfigurations()) {
      VideoEncoder vec = recordingState;
      if (vec != null) {
        vec.release();
        recordingState = null;
      }
    }
  }

  /**
   * Restores the window brightness captured in onResume, undoing any screen-light boost, after
   * calling a() on the animation surface.
   */
  @Override
  public void onPause() {
    ((Logger2) LivenessManager.getInstance().logger).log("onPause in base activity");
    super.onPause();

    ((AnimationSurfaceView)this.layoutViews.animationSurface).a();
    WindowManager.LayoutParams params = getWindow().getAttributes();
    params.screenBrightness = savedBrightness;
    getWindow().setAttributes(params);
  }

  /**
   * Window brightness read at each resume. A negative window value means the system setting is
   * used, and writing it back restores that.
   */
  public float savedBrightness;
  /**
   * When a finish was already requested, the activity finishes again and returns. Otherwise it
   * resumes and records the current window brightness for onPause and setTorchEnabled.
   */
  @Override
  public void onResume() {
      ((Logger2) LivenessManager.getInstance().logger).log("onResume in base activity");

      if (this.finishRequested) {
          this.finish();
          return;
      } else {
          super.onResume();

          ((Logger2) LivenessManager.getInstance().logger).log("screen brightness");
          this.savedBrightness = this.getWindow().getAttributes().screenBrightness;
          return;
      }
  }

  /**
   * Called from onCreate with CAMERA_NO_PERMISSION or CAMERA_NOT_AVAILABLE, after which onCreate
   * stops.
   */
  public abstract void onCameraError(CameraStatus error);

  /**
   * Copied into the session parameters and forwarded to buildDeviceInfo.
   */
  public abstract boolean isDebugEnabled();

  /**
   * True when the screen-light flag is set or the camera reports its flash on.
   */
  @Override
  public boolean isLightOn() {
      return torchEnabled || camera.isFlashEnabled();
  }

  /**
   * Set only on the screen-light branch of setTorchEnabled, and read by isLightOn.
   */
  public boolean torchEnabled;

  /**
   * For orientation code 2, true hides the light button in onCameraSwitched.
   */
  public abstract boolean isSwapAllowed();

  /**
   * Sent as "messageQueueSize", and left out when null.
   */
  public abstract Integer getMessageQueueSize();

  /**
   * Seconds, sent as "holdStillNormalTimeoutMs" after multiplying by 1000, and left out when null.
   */
  public abstract Float getHoldStillTimeout();

  /**
   * Seconds, sent as "normalTimeoutMs" after multiplying by 1000, and left out when null.
   */
  public abstract Float getNormalTimeout();

  /**
   * Must be JSON object text or null. It is added to each frame's payload under
   * "deviceOrientation".
   */
  public abstract String getDeviceOrientationJson();

  /**
   * Passed to the encoder listener when a session starts recording.
   */
  public abstract String getVideoName();

  /**
   * Sent as "minBrightness", and left out when null.
   */
  public abstract Integer getMinBrightness();

  /**
   * Used both to build the detector and, minus one, as the "scenario" of the core request.
   */
  public abstract int getScenario();

  /**
   * Sent as "minHoldStillFraction", and left out when null.
   */
  public abstract Float getMinHoldStillFraction();

  public abstract boolean isMirrored();
}
