/*
 * Base for a camera preview fragment. Subclasses supply the camera operations through the abstract
 * methods. This class runs the lifecycle, sizes the preview view, turns a touch point into a
 * camera focus area, clamps zoom, picks a preview size and hands each taken picture on. onAttach
 * binds the hosting activity as listener, onResume calls onPreviewStarted and onPause stops the
 * camera. A focused capture goes through requestFocusAndCapture, then focusAt, which arms a
 * 2-second auto reset, then onFocusComplete, which fires the callback and arms a continuous reset;
 * both resets are FocusResetTask runs posted on main-looper handlers. The public fields are state
 * shared with subclasses, FocusResetTask and VideoRecordingActivity.
 */
package app.preview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import regula.face.Wrapper;
import com.ralnevio.documentreader.api.DocumentReaderImpl;
import app.support.Logger2;
import app.support3.AppResourceHelper;

import com.ralnevio.documentreader.api.CaptureActivity3;
import com.ralnevio.documentreader.api.CaptureCallbacks;
import com.ralnevio.documentreader.api.ProcessingOptions;

import camera.Camera2Fragment;
import camera.CameraCallback;
import camera.CameraListener;
import camera.PreviewCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CameraFragment extends Fragment {

    public static final int DEFAULT_MODE;
    /**
     * Held while onAttach sets listener and clears isTakingPicture.
     */
    public final Object lock = new Object();
    /**
     * Main-looper handler whose pending work stopCamera discards.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * getFocusAreas treats id 1 as the front camera and mirrors its focus point.
     */
    public int cameraId = -1;
    /**
     * Reset to 0 each time onPictureTaken finishes a picture.
     */
    public int pictureState = 0;
    public int zoomLevel = 0;
    /**
     * Kept within 1 to 10 by setZoom; getZoomIndex turns it into a camera zoom index.
     */
    public float zoomFactor = 1.0f;
    /** The camera sensor's orientation in degrees. */
    public int cameraOrientation;
    /**
     * Display rotation in degrees (0, 90, 180 or 270), set by setupPreviewLayoutParams and used by
     * getFocusAreas to rotate the focus point.
     */
    public int deviceOrientation;
    /**
     * Preview view size after the aspect-ratio fit in setupPreviewLayoutParams.
     */
    public int previewParentWidth;
    public int previewParentHeight;
    public int focusCount;
    public int focusRetries;
    /**
     * Target for chooseBestSize: only sizes with exactly this width-to-height ratio are
     * candidates.
     */
    public int desiredWidth = 1920;
    public int desiredHeight = 1080;
    public boolean isTouchFocusEnabled;
    public boolean isFocusing;
    public boolean isFocusLocked;
    public boolean isStopped;
    public boolean isPreviewLayoutDone;
    public boolean isSizeKnown;
    public boolean isActive;
    /**
     * Set by requestFocusAndCapture to refuse overlapping captures; cleared by onPictureTaken and
     * onAttach.
     */
    public boolean isTakingPicture;
    public boolean previewReady;
    public float focusPointScale;
    public float zoomStep;
    /**
     * Upper bound for the index getZoomIndex returns.
     */
    public int maxZoom = 0;
    /**
     * Callback of the focus in progress; focusAt replaces it, and cancelFocus and onFocusComplete
     * drop it, so each is called at most once.
     */
    public FocusCallback focusCallback;
    /**
     * Posted on resetHandler by focusAt; if it runs, it ends the focus as failed.
     */
    public FocusResetTask autoFocusReset;
    /**
     * Posted on focusHandler by onFocusComplete to call resetFocusMode 2 seconds later.
     */
    public FocusResetTask continuousFocusReset;
    /**
     * Separate from resetHandler, so onFocusComplete can clear every pending auto reset on
     * resetHandler without touching a continuous reset.
     */
    public final Handler focusHandler = new Handler(Looper.getMainLooper());
    public final Handler resetHandler = new Handler(Looper.getMainLooper());
    public boolean isAutoFocusSupported;
    public boolean isZoomEnabled;
    public float displayRotation;
    /**
     * The hosting activity, set in onAttach and dropped in onDestroy.
     */
    public CameraListener listener;
    /**
     * Receives the next picture; onPictureTaken uses it once and then clears it.
     */
    public CameraCallback captureListener;
    /**
     * Picks the chooseBestSize strategy: 1 largest, 2 smallest, 3 smallest not below the desired
     * size, 4 largest not above it.
     */
    public int previewSizeType = 1;
    /**
     * getZoomIndex returns 0 while this is null or empty.
     */
    public List zoomRatios = new ArrayList();
    public View previewView;
    public int captureImageMode;
    public boolean exposureStable;
    public int previewPadding;
    public boolean bleSupported;
    public Integer iso;

    static {
        DEFAULT_MODE = 0;
    }

    public abstract int getLayoutId();

    public abstract boolean isFlashEnabled();

    public abstract boolean isZoomSupported();

    public abstract boolean isFocusSupported();

    public abstract boolean isSmoothZoomSupported();

    public abstract void startPreview();

    public abstract void stopPreviewInternal();

    public abstract void releaseCamera();

    public abstract void setFlashMode(int i);

    public abstract void setExposureTime(long j);

    public abstract void setPreviewFormat(int i);

    public abstract void applyZoom(int i);

    public abstract void setFocusAreas(ArrayList arrayList);

    public abstract void setMeteringAreas(ArrayList arrayList);

    public abstract void startFocus();

    public abstract void setAutoFocusEnabled(boolean z);

    public abstract void configureCamera(boolean z, boolean z2);

    public abstract void resetFocusMode();

    /** Switches the light. */
    public abstract void setPreviewCallbackEnabled(boolean z);

    /** The preview's aperture (f-number), null where the camera doesn't tell it. */
    public abstract Float getAperture();

    /** Which way camera i faces, as getCameraOrientation() tells it: 2 front, 1 back, 0 other. */
    public abstract int getCameraFacing(Context activity, int i);

    /** The preview's exposure compensation, in the camera's steps. */
    public abstract Integer getExposureCompensation();

    public abstract void openCamera();

    public abstract int getFrameHeight();

    public abstract int getFrameWidth();

    public abstract int getMaxPreviewWidth();

    public abstract int getMaxPreviewHeight();

    /** The preview's frame duration in seconds, null where the camera doesn't tell it. */
    public abstract Float getFrameDuration();

    /** The preview's exposure time in seconds, null where the camera doesn't tell it. */
    public abstract Float getExposureTime();

    /** The preview's sensor sensitivity (ISO), null where the camera doesn't tell it. */
    public abstract Integer getIso();

    public abstract void onPreviewStarted();

    public abstract void takePictureInternal(PreviewCallback pictureCallback);

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without attaching to the container, since the fragment framework adds the
        // returned view itself.
        return layoutInflater.inflate(getLayoutId(), viewGroup, false);
    }

    /**
     * Drops the activity reference taken in onAttach.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        listener = null;
    }

    /**
     * Each pause stops the preview and the focus timers; onResume starts it again through
     * onPreviewStarted.
     */
    @Override
    public final void onPause() {
        super.onPause();
        stopCamera();
    }

    /**
     * Also run by resetCamera. Afterwards neither focus reset task stays posted, but a callback
     * already stored in focusCallback is kept.
     */
    public final void stopCamera() {
        mainHandler.removeCallbacksAndMessages(null);
        isStopped = false;
        setPreviewCallbackEnabled(false);
        stopPreviewInternal();
        cancelAutoFocusReset();
    }

    /**
     * Clears all of resetHandler, where focusAt posts the auto reset, and removes just the
     * continuous reset from focusHandler.
     */
    public final void cancelAutoFocusReset() {
        resetHandler.removeCallbacksAndMessages(null);
        if (continuousFocusReset != null) {
            focusHandler.removeCallbacks(continuousFocusReset);
            continuousFocusReset = null;
        }
    }

    /**
     * Hands a taken picture to captureListener, whose id picks the route. Id 2 starts repeated
     * recognition of the bitmap; any other id recognises it once with the session's scenario.
     */
    public final void onPictureTaken(Bitmap bitmap) {
        CameraCallback holder = captureListener;
        if (holder != null) {
            // the capture listener is the document reader's capture callback
            CaptureCallbacks pictureCallback = (CaptureCallbacks) holder;
            int kind = pictureCallback.id;
            CaptureActivity3 activity = pictureCallback.activity;
            switch (kind) {
                case 2: {
                    ((logging.Logger2) DocumentReaderImpl.getInstance().logger).log("Picture has taken");
                    // A failed capture re-enables the capture control so another capture can be
                    // started.
                    if (bitmap == null) {
                        activity.cameraUi.setCaptureEnabled(true);
                        break;
                    }
                    ProcessingOptions captureState = activity.sessionState;
                    // captureRequested is one-shot: only the first picture per request is
                    // recognised, and later ones are skipped.
                    if (!captureState.captureRequested) {
                        ((logging.Logger2) DocumentReaderImpl.getInstance().logger).log("Skip duplicated take picture");
                        break;
                    }
                    // Cleared before recognition starts; the RecognitionTask then runs at once and
                    // every 100 ms on a new single-thread executor kept on the activity.
                    captureState.captureRequested = false;
                    (activity.scheduledExecutor = Executors.newScheduledThreadPool(1))
                            .scheduleAtFixedRate(new com.ralnevio.documentreader.api.RecognitionTask(activity, bitmap, 0), 0L, 100L,
                            TimeUnit.MILLISECONDS);
                    break;
                }
                default:
                    activity.recognizeBitmap(bitmap, DocumentReaderImpl.getInstance().sessionParams.getScenario());
                    break;
            }
        }
        // Reached on every path, with or without a listener, so the next capture can start.
        captureListener = null;
        pictureState = 0;
        isTakingPicture = false;
    }

    /**
     * Example: 0.5 gives 1, 3.5 stays 3.5, 12 gives 10. The zoom is applied to the camera only
     * when isZoomEnabled.
     */
    public final void setZoom(float v) {
        if (v >= 1) {
            zoomFactor = Math.min(v, 10);
        } else {
            zoomFactor = 1;
        }
        if (isZoomEnabled) {
            applyZoom(getZoomIndex());
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        onPreviewStarted();
    }

    /**
     * Fits the preview's aspect ratio into the camera view and stores the result in
     * previewParentWidth/Height. Does nothing when getContext() returns null. In portrait, width and height
     * are swapped so both ratios are compared in landscape terms. If the ratios differ by no more
     * than 0.1, the full view size is kept and isPreviewLayoutDone is set. Landscape example: view
     * 1920x1200 (1.6) and preview 1920x1080 (1.78). 1920 < 1200*1.78, so height becomes 1920/1.78
     * = 1080 and the view is 1920x1080.
     */
    public final void setupPreviewLayoutParams(View view, int cameraViewWidth, int cameraViewHeight, int previewWidth, int previewHeight) {
        if (getContext() == null) {
            return;
        }
        // Surface rotation constants become degrees; ROTATION_0, or no activity, leaves 0.
        int rotation = 0;
        Activity activity = getActivity();
        if (activity != null) {
            switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    rotation = 90;
                    break;
                case Surface.ROTATION_180:
                    rotation = 180;
                    break;
                case Surface.ROTATION_270:
                    rotation = 270;
                    break;
            }
        }
        deviceOrientation = rotation;

        int orientation = getResources().getConfiguration().orientation;

        // Double division, so a zero height gives an infinite or NaN ratio instead of throwing.
        double surfaceRatio = (double) previewWidth / previewHeight;
        double previewRatio = orientation == Configuration.ORIENTATION_PORTRAIT ?
                (double) cameraViewHeight / cameraViewWidth :
                (double) cameraViewWidth / cameraViewHeight;

        int width = orientation == Configuration.ORIENTATION_PORTRAIT ? cameraViewHeight : cameraViewWidth;
        int height = orientation == Configuration.ORIENTATION_PORTRAIT ? cameraViewWidth : cameraViewHeight;
        // Portrait example, preview 1920x1080 (1.78): for a 1080x1600 view, 1600 < 1080*1.78 =
        // 1920, so height becomes 1600/1.78 = 900 and the view is set to 900x1600. For a 1080x2400
        // view, 2400 >= 1920, so width becomes 1920 and the view is 1080x1920.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (Math.abs(surfaceRatio - previewRatio) > 0.1) {
                if (width >= cameraViewWidth * surfaceRatio) {
                    width = (int) (cameraViewWidth * surfaceRatio);
                } else {
                    height = (int) (cameraViewHeight / surfaceRatio);
                }
            } else {
                isPreviewLayoutDone = true;
            }
        } else {
            if (Math.abs(surfaceRatio - previewRatio) > 0.1) {
                if (width >= cameraViewHeight * surfaceRatio) {
                    width = (int) (cameraViewHeight * surfaceRatio);
                } else {
                    height = (int) (cameraViewWidth / surfaceRatio);
                }
            } else {
                isPreviewLayoutDone = true;
            }
        }

        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Portrait results are swapped back to the view's own axes before being stored.
        int video_width = orientation == Configuration.ORIENTATION_PORTRAIT ? height : width;
        params.width = video_width;
        previewParentWidth = video_width;
        int video_height = orientation == Configuration.ORIENTATION_PORTRAIT ? width : height;
        params.height = video_height;
        previewParentHeight = video_height;

        try {
            Logger2.info(new JSONObject().put("setupPreviewLayoutParams", new JSONObject()
                    .put("cameraViewWidth", cameraViewWidth)
                    .put("cameraViewHeight", cameraViewHeight)
                    .put("previewWidth", previewWidth)
                    .put("previewHeight", previewHeight)
                    .put("calculatedWidth", height)
                    .put("calculatedHeight", width)
                    .put("previewParentWidth", previewParentWidth)
                    .put("previewParentHeight", previewParentHeight)
            ).toString());
        } catch (JSONException e) {
            Logger2.exception(e);
        }

        view.setLayoutParams(params);
    }

    /**
     * Only one capture runs at a time: a call while isTakingPicture is set does nothing, and the
     * flag stays set until onPictureTaken. With autofocus the preview centre is focused first, and
     * the focus result goes to a Wrapper built from this fragment and the callback. Without
     * autofocus the picture is taken at once.
     */
    public final void requestFocusAndCapture(PreviewCallback callback) {

        if (isTakingPicture)
            return;
        isTakingPicture = true;

        if (isAutoFocusSupported) {
            FocusCallback focusCallback = new Wrapper(5, this, callback);
            focusAt(new Point(getPreviewWidth() / 2, getPreviewHeight() / 2), focusCallback);
        } else {
            takePictureInternal(callback);
        }
    }

    /**
     * A new focus drops the previous callback uncalled. The auto reset is armed before the areas
     * are sent, so if the camera never reports back, the callback still gets false after 2000 ms
     * through FocusResetTask.
     */
    public final void focusAt(Point point, FocusCallback callback) {
        cancelFocus();
        focusCallback = callback;
        autoFocusReset = new FocusResetTask(this, FocusResetTask.FOCUS_RESET_MODE_AUTO);
        long focusDuration = 2000;
        resetHandler.removeCallbacksAndMessages(null);
        resetHandler.postDelayed(autoFocusReset, focusDuration);
        setMeteringAreas(getFocusAreas(point));
    }

    /**
     * Runs on a focus result, or from the auto reset with false. Clearing resetHandler stops a
     * still-pending auto reset from reporting a second result. The callback is nulled so it fires
     * once, and the continuous reset is armed for 2000 ms later.
     */
    public final void onFocusComplete(boolean isSuccess) {
        isFocusing = false;
        resetHandler.removeCallbacksAndMessages(null);
        if (focusCallback != null) {
            focusCallback.onResult(isSuccess);
        }
        focusCallback = null;
        long focusDuration = 2000;
        continuousFocusReset = new FocusResetTask(this, FocusResetTask.FOCUS_RESET_MODE_CONTINUOUS);
        focusHandler.postDelayed(continuousFocusReset, focusDuration);
    }

    /**
     * The pending callback is dropped without being called.
     */
    public void cancelFocus() {
        cancelAutoFocusReset();
        focusCallback = null;
    }

    /** 0 switches the light off, 1 keeps it on as a torch. */
    public final void setFlashEnabled(boolean enabled) {
        setFlashMode(enabled ? 1 : 0);
    }

    /**
     * Reports whether the device has any camera flash, not whether the current camera has one;
     * false while detached.
     */
    public final boolean hasFlash() {
        return getContext() != null && getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /** Both camera fragments hand their frames to the listener as NV21. */
    public final int getPreviewFormat() {
        return ImageFormat.NV21;
    }

    /** Kept for the camera to apply; null leaves the sensitivity automatic. */
    public void setIso(Integer iso) {
        this.iso = iso;
    }

    /** The lens facing of camera {@code id} (0 front, 1 back, 2 external), or -1 if unknown. */
    public final int getCameraLensType(Context context, int id) {
        try {
            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            Integer facing = manager.getCameraCharacteristics(String.valueOf(id)).get(CameraCharacteristics.LENS_FACING);
            return facing == null ? -1 : facing;
        } catch (CameraAccessException | IllegalArgumentException e) {
            // An id the camera service does not know, or a camera it cannot reach, also gives -1.
            return -1;
        }
    }

    /**
     * True only while the preview is ready and the fragment is resumed.
     */
    public final boolean isPreviewRunning() {
        return previewReady && isResumed();
    }

    public final boolean isPreviewReady() {
        return previewReady;
    }

    /**
     * 0 means no zoom. It is returned for a factor of 1 or less, for a scaled index of 0 or 1, or
     * when no zoom ratios are known. Otherwise the helper's index is capped at maxZoom: index 7
     * with maxZoom 5 gives 5.
     */
    public final int getZoomIndex() {
        if (zoomFactor <= 1) {
            return 0;
        }
        float tmp = zoomFactor;
        int zoom1 = AppResourceHelper.getScaledZoomIndex(this, tmp, 0);
        if (zoom1 <= 1 || zoomRatios == null || zoomRatios.size() == 0)
            return 0;
        return Math.min(zoom1, maxZoom);
    }

    /**
     * Maps a point in preview pixels into the camera's area space, where -1000..1000 spans each
     * axis. The matrix built here takes area space to the preview: it mirrors for the front
     * camera, rotates when the display is rotated, scales by size/2000 and moves the origin to the
     * centre. Its inverse then maps the point back. Example, back camera, 1000x2000 preview,
     * rotation 0: (500,1000) maps to (0,0) and gives the area -50..50 on both axes.
     */
    public final ArrayList getFocusAreas(Point point) {
        float x = point.x, y = point.y;
        int width = getPreviewWidth();
        int height = getPreviewHeight();
        boolean isFrontCamera = cameraId == 1;
        boolean tempSwap = this instanceof Camera2Fragment;

        int displayOrientation = deviceOrientation;
        int sensorOrientation = cameraOrientation;

        Matrix matrix = new Matrix();
        // rotate receives the inverse. The front camera flips x, or y in a Camera2Fragment.
        Matrix rotate = new Matrix();
        if (!tempSwap)
            matrix.setScale(isFrontCamera ? -1.0f : 1.0f, 1.0f);
        else
            matrix.setScale(1.0f, isFrontCamera ? -1.0f : 1.0f);
        if (displayOrientation != 0) {
            // Sensor 90 and display 270 give (90 - 270 + 360) % 360 = 180.
            int finalOrientation = (sensorOrientation - displayOrientation + 360) % 360;
            Logger2.info("orientation of display cameraOrientation: " + sensorOrientation);
            Logger2.info("orientation of display deviceOrientation: " + displayOrientation);
            Logger2.info("orientation of display relative to camera orientation: " + finalOrientation);

            matrix.postRotate(finalOrientation);
        }
        float value1 = 2000;
        float value2 = 2000;
        matrix.postScale(width / value1, height / value2);
        matrix.postTranslate(width / 2.0f, height / 2.0f);
        // With a zero preview size the matrix is not invertible; invert then leaves rotate as
        // identity and the point is used unmapped.
        matrix.invert(rotate);
        float[] coordinates = new float[]{x, y};
        rotate.mapPoints(coordinates);

        float x1 = coordinates[0];
        float y1 = coordinates[1];

        Rect touchRect = new Rect();
        // The area is a 100x100 square centred on the mapped point.
        int focusArea = (int) 50;
        touchRect.left = (int) x1 - focusArea;
        touchRect.right = (int) x1 + focusArea;
        touchRect.top = (int) y1 - focusArea;
        touchRect.bottom = (int) y1 + focusArea;

        // keep the area inside the camera's [-1000, 1000] coordinate range
        if (touchRect.left < -1000) {
            // The square is shifted, not shrunk, to fit. A centre of (1000, -1000) gives left 900,
            // right 1000, top -1000, bottom -900.
            touchRect.left = -1000;
            touchRect.right = touchRect.left + 2 * focusArea;
        } else if (touchRect.right > 1000) {
            touchRect.right = 1000;
            touchRect.left = touchRect.right - 2 * focusArea;
        }

        if (touchRect.top < -1000) {
            touchRect.top = -1000;
            touchRect.bottom = touchRect.top + 2 * focusArea;
        } else if (touchRect.bottom > 1000) {
            touchRect.bottom = 1000;
            touchRect.top = touchRect.bottom - 2 * focusArea;
        }
        ArrayList focusAreas = new ArrayList();
        focusAreas.add(new FocusArea(touchRect));
        return focusAreas;
    }

    /**
     * Overridable; the base version only stops the camera.
     */
    public void resetCamera() {
        stopCamera();
    }

    /**
     * Passes a null context, so getCameraFacing must work without one. VideoRecordingActivity
     * treats a result of 2 as the front camera.
     */
    public final int getCameraOrientation() {
        return getCameraFacing(null, cameraId);
    }

    /**
     * 0 until previewView is set; otherwise returns previewParentWidth.
     */
    public final int getPreviewHeight() {
        if (this.previewView == null) {
            return 0;
        }
        return previewParentWidth;
    }

    /**
     * 0 until previewView is set; otherwise returns previewParentHeight.
     */
    public final int getPreviewWidth() {
        if (this.previewView == null) {
            return 0;
        }
        return previewParentHeight;
    }

    /**
     * Candidates are the sizes whose width-to-height ratio equals the desired one exactly as
     * floats: 1280x720 matches 1920x1080, 1920x1440 doesn't. Unless max is set, an exact desired
     * size wins at once. Otherwise candidates are sorted widest first and previewSizeType picks
     * one. With no candidate the first offered size is returned, and an empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    public final Size chooseBestSize(Size[] sizes, boolean max) {
        Logger2.info("Getting best suitable size for video frames");
        Logger2.info("Looking for: " + desiredWidth + "x" + desiredHeight + " previewSizeType=" + previewSizeType + " isMax=" + max);
        float needRatio = (float) desiredWidth / desiredHeight;
        ArrayList<Size> sortedByCoincidence = new ArrayList<>();
        Logger2.info("List of available sizes: ");
        for (Size size : sizes) {
            Logger2.info(size.getWidth() + "*" + size.getHeight());
            if (needRatio == (float) size.getWidth() / size.getHeight()) {
                sortedByCoincidence.add(size);
                if (!max && (size.getWidth() == desiredWidth && size.getHeight() == desiredHeight))
                    return size;
            }
        }
        Collections.sort(sortedByCoincidence, new SortComparator(SortComparator.SORT_SIZE));
        Size bestFit = null;
        for (Size size : sortedByCoincidence) {
            if (bestFit == null)
                bestFit = size;
            // Other previewSizeType values keep the widest candidate.
            switch (previewSizeType) {
                case 1:
                    if (size.getWidth() >= bestFit.getWidth() && size.getHeight() >= bestFit.getHeight()) {
                        bestFit = size;
                    }
                    break;
                case 2:
                    if (size.getWidth() <= bestFit.getWidth() && size.getHeight() <= bestFit.getHeight()) {
                        bestFit = size;
                    }
                    break;
                // Walks down to the last size still at least the desired size. With 3840x2160,
                // 1920x1080 and 1280x720 and a desired 1920x1080, it returns 1920x1080.
                case 3:
                    if (size.getWidth() < desiredWidth || size.getHeight() < desiredHeight) {
                        return bestFit;
                    } else {
                        bestFit = size;
                    }
                    break;
                // Returns the first, widest size within the desired one. For the same list that is
                // 1920x1080; if none fits, it is the narrowest candidate.
                case 4:
                    if (size.getWidth() <= desiredWidth && size.getHeight() <= desiredHeight) {
                        return size;
                    }
                    bestFit = size;
                    break;
            }
        }
        return bestFit != null ? bestFit : sizes[0];
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        synchronized (lock) {
            // The object from getActivity() must implement ImagePreviewClickListener, or the cast throws
            // ClassCastException.
            listener = (CameraListener) getActivity();
            // Reset so a capture left pending while detached does not make requestFocusAndCapture
            // refuse every later one.
            isTakingPicture = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // retain this instance across configuration changes
        setRetainInstance(true);
        Logger2.info("Common version: 8.1.2370");
        // cameraId stays -1 unless the arguments carry "cameraID".
        if (getArguments() != null)
            cameraId = getArguments().getInt("cameraID", cameraId);
    }

    /** Exposure compensation in the camera's steps (0 none), kept within the range the camera supports. */
    public abstract void setExposureCompensation(int value);

}
