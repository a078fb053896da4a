package camera;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.preview.FocusArea;
import app.support.Logger2;

/**
 * Camera preview on the legacy android.hardware.Camera API. Frames go to the host's
 * CameraListener.onFrame2 while the preview runs.
 */
public class Camera1Fragment extends SurfaceCameraFragment {
    private Camera camera;

    /** Opens the camera once the surface exists, or starts its preview again. */
    @Override
    public void onPreviewStarted() {
        if (surfaceHolder == null || !isResumed()) return;
        if (camera == null) openCamera();
        else startPreview();
    }

    @Override
    public void openCamera() {
        try {
            if (cameraId < 0) cameraId = findCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
            camera = Camera.open(Math.max(cameraId, 0));
            Camera.Parameters params = camera.getParameters();
            Camera.Size size = params.getPreviewSize();
            Camera.Size best = null;
            for (Camera.Size s : params.getSupportedPreviewSizes()) {
                if (s.width <= desiredWidth && s.height <= desiredHeight && (best == null || s.width * s.height > best.width * best.height)) best = s;
            }
            if (best != null) size = best;
            params.setPreviewSize(size.width, size.height);
            camera.setParameters(params);
            isAutoFocusSupported = isFocusSupported();
            isZoomEnabled = isZoomSupported();
            if (isZoomEnabled) {
                maxZoom = params.getMaxZoom();
                zoomRatios = params.getZoomRatios();
            }
            cameraOrientation = cameraInfo(cameraId).orientation;
            camera.setDisplayOrientation(displayRotation(getContext()));
            if (surfaceHolder != null) {
                camera.setPreviewDisplay(surfaceHolder);
                startPreview();
            }
            isActive = true;
            if (getActivity() instanceof CameraListener) ((CameraListener) getActivity()).onCameraSwitched(true);
        } catch (RuntimeException | IOException e) {
            Logger2.error("Camera open failed: " + e.getMessage());
            releaseCamera();
            if (getActivity() instanceof CameraListener) ((CameraListener) getActivity()).onCameraSwitched(false);
        }
    }

    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) return i;
        }
        return 0;
    }

    /** Starts the preview, its frames going to the host. */
    @Override
    public void startPreview() {
        if (camera == null) return;
        camera.setPreviewCallback((data, cam) -> {
            if (getActivity() instanceof CameraListener) ((CameraListener) getActivity()).onFrame2(data);
        });
        camera.startPreview();
        previewReady = true;
    }

    @Override
    public void stopPreviewInternal() {
        if (camera == null) return;
        camera.stopPreview();
        previewReady = false;
    }

    @Override
    public void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        previewReady = false;
        isActive = false;
    }

    private Camera.Parameters params() {
        return camera != null ? camera.getParameters() : null;
    }

    @Override
    public boolean isFlashEnabled() {
        Camera.Parameters p = params();
        return p != null && Camera.Parameters.FLASH_MODE_TORCH.equals(p.getFlashMode());
    }

    /** 0 switches the light off; any other mode keeps it on as a torch. */
    @Override
    public void setFlashMode(int mode) {
        Camera.Parameters p = params();
        if (p == null || p.getSupportedFlashModes() == null) return;
        p.setFlashMode(mode == 0 ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(p);
    }

    @Override
    public boolean isZoomSupported() {
        Camera.Parameters p = params();
        return p != null && p.isZoomSupported();
    }

    @Override
    public boolean isSmoothZoomSupported() {
        Camera.Parameters p = params();
        return p != null && p.isSmoothZoomSupported();
    }

    @Override
    public boolean isFocusSupported() {
        Camera.Parameters p = params();
        return p != null && p.getSupportedFocusModes() != null && p.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO);
    }

    /** The legacy API has no exposure-time control; the camera keeps its automatic exposure. */
    @Override
    public void setExposureTime(long time) {
    }

    @Override
    public void setPreviewFormat(int format) {
        Camera.Parameters p = params();
        if (p == null || !p.getSupportedPreviewFormats().contains(format)) return;
        p.setPreviewFormat(format);
        camera.setParameters(p);
    }

    @Override
    public void applyZoom(int index) {
        Camera.Parameters p = params();
        if (p == null || !p.isZoomSupported()) return;
        zoomLevel = Math.min(index, p.getMaxZoom());
        p.setZoom(zoomLevel);
        camera.setParameters(p);
    }

    private static List<Camera.Area> toAreas(ArrayList areas) {
        List<Camera.Area> list = new ArrayList<>();
        for (Object area : areas) list.add(new Camera.Area(new Rect(((FocusArea) area).area), 1000));
        return list;
    }

    @Override
    public void setFocusAreas(ArrayList areas) {
        Camera.Parameters p = params();
        if (p == null || p.getMaxNumFocusAreas() == 0) return;
        p.setFocusAreas(toAreas(areas));
        camera.setParameters(p);
    }

    /** Meters on the given areas, focuses there too where the camera allows, and starts focusing. */
    @Override
    public void setMeteringAreas(ArrayList areas) {
        Camera.Parameters p = params();
        if (p == null) return;
        if (p.getMaxNumMeteringAreas() > 0) p.setMeteringAreas(toAreas(areas));
        if (p.getMaxNumFocusAreas() > 0) p.setFocusAreas(toAreas(areas));
        camera.setParameters(p);
        startFocus();
    }

    @Override
    public void startFocus() {
        if (camera == null || !isFocusSupported()) {
            onFocusComplete(false);
            return;
        }
        isFocusing = true;
        Camera.Parameters p = params();
        p.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        camera.setParameters(p);
        camera.autoFocus((success, cam) -> onFocusComplete(success));
    }

    @Override
    public void setAutoFocusEnabled(boolean enabled) {
        Camera.Parameters p = params();
        if (p == null) return;
        String mode = enabled ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : Camera.Parameters.FOCUS_MODE_AUTO;
        if (p.getSupportedFocusModes() != null && p.getSupportedFocusModes().contains(mode)) {
            p.setFocusMode(mode);
            camera.setParameters(p);
        }
    }

    /** Locks or unlocks automatic exposure and white balance. */
    @Override
    public void configureCamera(boolean lockExposure, boolean lockWhiteBalance) {
        Camera.Parameters p = params();
        if (p == null) return;
        if (p.isAutoExposureLockSupported()) p.setAutoExposureLock(lockExposure);
        if (p.isAutoWhiteBalanceLockSupported()) p.setAutoWhiteBalanceLock(lockWhiteBalance);
        camera.setParameters(p);
    }

    @Override
    public void resetFocusMode() {
        if (camera == null) return;
        camera.cancelAutoFocus();
        setAutoFocusEnabled(true);
    }

    /** The legacy API reports no aperture. */
    @Override
    public Float getAperture() {
        return null;
    }

    /** The legacy API reports no frame duration. */
    @Override
    public Float getFrameDuration() {
        return null;
    }

    /** The legacy API reports no exposure time. */
    @Override
    public Float getExposureTime() {
        return null;
    }

    private static Camera.CameraInfo cameraInfo(int id) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Math.max(id, 0), info);
        return info;
    }

    @Override
    public int getCameraFacing(Context context, int id) {
        return cameraInfo(id).facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 2 : 1;
    }

    /** Preview rotation for the display: (sensor - display + 360) % 360, mirrored for a front camera. */
    private int displayRotation(Context context) {
        Camera.CameraInfo info = cameraInfo(cameraId);
        int degrees = 0;
        if (context != null) {
            int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180 : rotation == Surface.ROTATION_270 ? 270 : 0;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) return (360 - (info.orientation + degrees) % 360) % 360;
        return (info.orientation - degrees + 360) % 360;
    }

    /** The legacy API reports no sensitivity. */
    @Override
    public Integer getIso() {
        return null;
    }

    @Override
    public Integer getExposureCompensation() {
        Camera.Parameters p = params();
        return p == null ? null : p.getExposureCompensation();
    }

    @Override
    public int getFrameWidth() {
        Camera.Parameters p = params();
        return p == null ? 0 : p.getPreviewSize().width;
    }

    @Override
    public int getFrameHeight() {
        Camera.Parameters p = params();
        return p == null ? 0 : p.getPreviewSize().height;
    }

    private Camera.Size largestPreviewSize() {
        Camera.Size best = null;
        for (Camera.Size s : params().getSupportedPreviewSizes()) {
            if (best == null || s.width * s.height > best.width * best.height) best = s;
        }
        return best;
    }

    @Override
    public int getMaxPreviewWidth() {
        return camera == null ? 0 : largestPreviewSize().width;
    }

    @Override
    public int getMaxPreviewHeight() {
        return camera == null ? 0 : largestPreviewSize().height;
    }

    @Override
    public void takePictureInternal(PreviewCallback pictureCallback) {
        if (camera == null) {
            onPictureTaken(null);
            return;
        }
        camera.takePicture(null, null, (data, cam) -> {
            onPictureTaken(data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length));
            startPreview();
        });
    }

    @Override
    public void setExposureCompensation(int value) {
        Camera.Parameters p = params();
        if (p == null) return;
        p.setExposureCompensation(Math.max(p.getMinExposureCompensation(), Math.min(p.getMaxExposureCompensation(), value)));
        camera.setParameters(p);
    }
}
