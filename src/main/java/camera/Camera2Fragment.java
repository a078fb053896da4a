package camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.Surface;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

import app.preview.FocusArea;
import app.support.Logger2;

/**
 * Camera preview on the camera2 API: a repeating preview request to the screen and to a YUV
 * reader whose frames reach the host's CameraListener.onFrame2 as NV21 on the main thread, and a
 * JPEG reader for pictures.
 */
public class Camera2Fragment extends SurfaceCameraFragment {
    public CameraCharacteristics cameraCharacteristics;
    private CameraDevice device;
    private CameraCaptureSession session;
    private CaptureRequest.Builder request;
    private ImageReader frameReader;
    private ImageReader pictureReader;
    private HandlerThread thread;
    private Handler handler;
    private Size frameSize = new Size(0, 0);
    private boolean torch;
    private volatile CaptureResult lastResult;
    private volatile boolean focusPending;

    /** (Re)opens the camera of cameraId: a new surface, a resume, a swap or a restart. */
    @Override
    public void onPreviewStarted() {
        if (surfaceHolder == null || !isResumed()) return;
        releaseCamera();
        openCamera();
    }

    /** The host hears its camera on the main thread. */
    private void toHost(java.util.function.Consumer<CameraListener> call) {
        mainHandler.post(() -> {
            if (getActivity() instanceof CameraListener) call.accept((CameraListener) getActivity());
        });
    }

    private CameraManager manager() {
        return (CameraManager) requireContext().getSystemService(Context.CAMERA_SERVICE);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void openCamera() {
        try {
            String[] ids = manager().getCameraIdList();
            if (ids.length == 0) throw new CameraAccessException(CameraAccessException.CAMERA_DISCONNECTED);
            String id = cameraId >= 0 && cameraId < ids.length ? ids[cameraId] : ids[0];
            cameraCharacteristics = manager().getCameraCharacteristics(id);
            StreamConfigurationMap map = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            Size[] sizes = map.getOutputSizes(ImageFormat.YUV_420_888);
            frameSize = new Size(0, 0);
            for (Size s : sizes) {
                if (s.getWidth() <= desiredWidth && s.getHeight() <= desiredHeight && s.getWidth() * s.getHeight() > frameSize.getWidth() * frameSize.getHeight()) frameSize = s;
            }
            if (frameSize.getWidth() == 0) frameSize = sizes[0];
            Float maxZoom = cameraCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
            isZoomEnabled = maxZoom != null && maxZoom > 1;
            isAutoFocusSupported = isFocusSupported();
            Integer sensor = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            cameraOrientation = sensor == null ? 0 : sensor;
            thread = new HandlerThread("camera2");
            thread.start();
            handler = new Handler(thread.getLooper());
            frameReader = ImageReader.newInstance(frameSize.getWidth(), frameSize.getHeight(), ImageFormat.YUV_420_888, 2);
            frameReader.setOnImageAvailableListener(reader -> {
                Image image = reader.acquireLatestImage();
                if (image == null) return;
                byte[] nv21 = toNv21(image);
                image.close();
                toHost(host -> host.onFrame2(nv21));
            }, handler);
            Size largest = map.getOutputSizes(ImageFormat.JPEG)[0];
            pictureReader = ImageReader.newInstance(largest.getWidth(), largest.getHeight(), ImageFormat.JPEG, 1);
            manager().openCamera(id, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(@NonNull CameraDevice camera) {
                    device = camera;
                    isActive = true;
                    startPreview();
                    toHost(host -> host.onCameraSwitched(true));
                }

                @Override
                public void onDisconnected(@NonNull CameraDevice camera) {
                    releaseCamera();
                }

                @Override
                public void onError(@NonNull CameraDevice camera, int error) {
                    Logger2.error("Camera error " + error);
                    releaseCamera();
                    toHost(host -> host.onCameraSwitched(false));
                }
            }, handler);
        } catch (CameraAccessException | RuntimeException e) {
            Logger2.error("Camera open failed: " + e.getMessage());
            releaseCamera();
            if (getActivity() instanceof CameraListener) ((CameraListener) getActivity()).onCameraSwitched(false);
        }
    }

    /** NV21: the Y plane, then V and U interleaved, whatever the planes' strides. */
    private static byte[] toNv21(Image image) {
        int width = image.getWidth(), height = image.getHeight();
        byte[] out = new byte[width * height * 3 / 2];
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer y = planes[0].getBuffer();
        for (int row = 0; row < height; row++) {
            y.position(row * planes[0].getRowStride());
            y.get(out, row * width, width);
        }
        ByteBuffer u = planes[1].getBuffer(), v = planes[2].getBuffer();
        int pos = width * height;
        for (int row = 0; row < height / 2; row++) {
            for (int col = 0; col < width / 2; col++) {
                int i = row * planes[2].getRowStride() + col * planes[2].getPixelStride();
                out[pos++] = v.get(i);
                out[pos++] = u.get(row * planes[1].getRowStride() + col * planes[1].getPixelStride());
            }
        }
        return out;
    }

    @Override
    public void startPreview() {
        if (device == null || surfaceHolder == null) return;
        try {
            request = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            request.addTarget(surfaceHolder.getSurface());
            request.addTarget(frameReader.getSurface());
            request.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            device.createCaptureSession(Arrays.asList(surfaceHolder.getSurface(), frameReader.getSurface(), pictureReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(@NonNull CameraCaptureSession captureSession) {
                            session = captureSession;
                            repeat();
                            previewReady = true;
                        }

                        @Override
                        public void onConfigureFailed(@NonNull CameraCaptureSession captureSession) {
                            Logger2.error("Camera session configuration failed");
                        }
                    }, handler);
        } catch (CameraAccessException e) {
            Logger2.error(e.getMessage());
        }
    }

    private void repeat() {
        if (session == null || request == null) return;
        try {
            request.set(CaptureRequest.FLASH_MODE, torch ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);
            session.setRepeatingRequest(request.build(), new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureCompleted(@NonNull CameraCaptureSession s, @NonNull CaptureRequest r, @NonNull TotalCaptureResult result) {
                    lastResult = result;
                    Integer state = result.get(CaptureResult.CONTROL_AF_STATE);
                    if (focusPending && state != null && (state == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED || state == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED)) {
                        focusPending = false;
                        mainHandler.post(() -> onFocusComplete(state == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED));
                    }
                }
            }, handler);
        } catch (CameraAccessException | IllegalStateException e) {
            Logger2.error(e.getMessage());
        }
    }

    @Override
    public void stopPreviewInternal() {
        if (session != null) {
            try {
                session.stopRepeating();
            } catch (CameraAccessException | IllegalStateException e) {
                Logger2.error(e.getMessage());
            }
        }
        previewReady = false;
    }

    @Override
    public void releaseCamera() {
        if (session != null) session.close();
        if (device != null) device.close();
        if (frameReader != null) frameReader.close();
        if (pictureReader != null) pictureReader.close();
        if (thread != null) thread.quitSafely();
        session = null;
        device = null;
        frameReader = null;
        pictureReader = null;
        thread = null;
        previewReady = false;
        isActive = false;
    }

    @Override
    public boolean isFlashEnabled() {
        return torch;
    }

    /** 0 switches the light off; any other mode keeps it on as a torch. */
    @Override
    public void setFlashMode(int mode) {
        torch = mode != 0;
        repeat();
    }

    @Override
    public boolean isZoomSupported() {
        return isZoomEnabled;
    }

    @Override
    public boolean isSmoothZoomSupported() {
        return isZoomEnabled;
    }

    @Override
    public boolean isFocusSupported() {
        if (cameraCharacteristics == null) return false;
        int[] modes = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        if (modes != null) for (int mode : modes) if (mode == CameraMetadata.CONTROL_AF_MODE_AUTO) return true;
        return false;
    }

    @Override
    public void setExposureTime(long time) {
        if (request == null) return;
        request.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF);
        request.set(CaptureRequest.SENSOR_EXPOSURE_TIME, time);
        repeat();
    }

    @Override
    public void setPreviewFormat(int format) {
    }

    /** Digital zoom: index steps of a tenth between 1x and the camera's maximum. */
    @Override
    public void applyZoom(int index) {
        if (request == null || !isZoomEnabled) return;
        Rect sensor = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        float max = cameraCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        float zoom = Math.min(1 + index / 10f, max);
        zoomLevel = index;
        int dx = (int) (sensor.width() * (1 - 1 / zoom) / 2), dy = (int) (sensor.height() * (1 - 1 / zoom) / 2);
        request.set(CaptureRequest.SCALER_CROP_REGION, new Rect(dx, dy, sensor.width() - dx, sensor.height() - dy));
        repeat();
    }

    /** FocusArea rectangles are in -1000..1000; camera2 wants sensor pixels. */
    private MeteringRectangle[] toRegions(ArrayList areas) {
        Rect sensor = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        MeteringRectangle[] regions = new MeteringRectangle[areas.size()];
        for (int i = 0; i < areas.size(); i++) {
            Rect r = ((FocusArea) areas.get(i)).area;
            regions[i] = new MeteringRectangle(new Rect((r.left + 1000) * sensor.width() / 2000, (r.top + 1000) * sensor.height() / 2000,
                    (r.right + 1000) * sensor.width() / 2000, (r.bottom + 1000) * sensor.height() / 2000), MeteringRectangle.METERING_WEIGHT_MAX);
        }
        return regions;
    }

    @Override
    public void setFocusAreas(ArrayList areas) {
        if (request == null) return;
        request.set(CaptureRequest.CONTROL_AF_REGIONS, toRegions(areas));
    }

    /** Meters and focuses on the given areas, then starts focusing. */
    @Override
    public void setMeteringAreas(ArrayList areas) {
        if (request == null) return;
        request.set(CaptureRequest.CONTROL_AE_REGIONS, toRegions(areas));
        setFocusAreas(areas);
        startFocus();
    }

    @Override
    public void startFocus() {
        if (session == null || !isFocusSupported()) {
            onFocusComplete(false);
            return;
        }
        isFocusing = true;
        focusPending = false;
        try {
            request.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
            repeat();
            request.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
            session.capture(request.build(), new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureCompleted(@NonNull CameraCaptureSession s, @NonNull CaptureRequest r, @NonNull TotalCaptureResult result) {
                    Integer state = result.get(CaptureResult.CONTROL_AF_STATE);
                    if (state != null && (state == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED || state == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED)) {
                        mainHandler.post(() -> onFocusComplete(state == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED));
                    } else {
                        focusPending = true;
                    }
                }
            }, handler);
            request.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
        } catch (CameraAccessException | IllegalStateException e) {
            onFocusComplete(false);
        }
    }

    @Override
    public void setAutoFocusEnabled(boolean enabled) {
        if (request == null) return;
        request.set(CaptureRequest.CONTROL_AF_MODE, enabled ? CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE : CaptureRequest.CONTROL_AF_MODE_AUTO);
        repeat();
    }

    /** Locks or unlocks automatic exposure and white balance. */
    @Override
    public void configureCamera(boolean lockExposure, boolean lockWhiteBalance) {
        if (request == null) return;
        request.set(CaptureRequest.CONTROL_AE_LOCK, lockExposure);
        request.set(CaptureRequest.CONTROL_AWB_LOCK, lockWhiteBalance);
        repeat();
    }

    @Override
    public void resetFocusMode() {
        setAutoFocusEnabled(true);
    }

    /** The value of the last preview frame's capture result, null before the first. */
    private <T> T lastValue(CaptureResult.Key<T> key) {
        CaptureResult result = lastResult;
        return result == null ? null : result.get(key);
    }

    private static Float seconds(Long nanos) {
        return nanos == null ? null : nanos / 1e9f;
    }

    @Override
    public Float getAperture() {
        return lastValue(CaptureResult.LENS_APERTURE);
    }

    @Override
    public Float getFrameDuration() {
        return seconds(lastValue(CaptureResult.SENSOR_FRAME_DURATION));
    }

    @Override
    public Float getExposureTime() {
        return seconds(lastValue(CaptureResult.SENSOR_EXPOSURE_TIME));
    }

    @Override
    public int getCameraFacing(Context context, int id) {
        Integer facing = cameraCharacteristics == null ? null : cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
        return facing == null ? 0 : facing == CameraCharacteristics.LENS_FACING_FRONT ? 2 : facing == CameraCharacteristics.LENS_FACING_BACK ? 1 : 0;
    }

    /** Picture rotation for the display: (sensor + display) % 360 on the front camera, else (sensor - display + 360) % 360. */
    private int pictureRotation() {
        int rotation = ((WindowManager) requireContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180 : rotation == Surface.ROTATION_270 ? 270 : 0;
        Integer facing = cameraCharacteristics == null ? null : cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
        if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) return (cameraOrientation + degrees) % 360;
        return (cameraOrientation - degrees + 360) % 360;
    }

    @Override
    public Integer getIso() {
        return lastValue(CaptureResult.SENSOR_SENSITIVITY);
    }

    @Override
    public Integer getExposureCompensation() {
        return lastValue(CaptureResult.CONTROL_AE_EXPOSURE_COMPENSATION);
    }

    @Override
    public int getFrameWidth() {
        return frameSize.getWidth();
    }

    @Override
    public int getFrameHeight() {
        return frameSize.getHeight();
    }

    private Size largestPreviewSize() {
        Size best = new Size(0, 0);
        if (cameraCharacteristics == null) return best;
        StreamConfigurationMap map = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        for (Size s : map.getOutputSizes(ImageFormat.YUV_420_888)) {
            if (s.getWidth() * s.getHeight() > best.getWidth() * best.getHeight()) best = s;
        }
        return best;
    }

    @Override
    public int getMaxPreviewWidth() {
        return largestPreviewSize().getWidth();
    }

    @Override
    public int getMaxPreviewHeight() {
        return largestPreviewSize().getHeight();
    }

    @Override
    public void takePictureInternal(PreviewCallback pictureCallback) {
        if (session == null) {
            onPictureTaken(null);
            return;
        }
        pictureReader.setOnImageAvailableListener(reader -> {
            Image image = reader.acquireLatestImage();
            if (image == null) return;
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            byte[] jpeg = new byte[buffer.remaining()];
            buffer.get(jpeg);
            image.close();
            mainHandler.post(() -> onPictureTaken(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length)));
        }, handler);
        try {
            CaptureRequest.Builder still = device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            still.addTarget(pictureReader.getSurface());
            still.set(CaptureRequest.JPEG_ORIENTATION, pictureRotation());
            session.capture(still.build(), null, handler);
        } catch (CameraAccessException | IllegalStateException e) {
            onPictureTaken(null);
        }
    }

    @Override
    public void setExposureCompensation(int value) {
        if (request == null || cameraCharacteristics == null) return;
        android.util.Range<Integer> range = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
        request.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, range != null ? range.clamp(value) : value);
        repeat();
    }
}
