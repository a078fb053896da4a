package camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfiguration;
import android.hardware.camera2.params.StreamConfigurationDuration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralnevio.documentreader.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;

/**
 * What the camera tests share: a camera2 camera on the device (Robolectric's camera shadows), the
 * preview surface the host makes, and frames from the camera's sensor. Robolectric's images have
 * no pixel planes, so tests that take camera2 frames add {@link YuvImage} to their shadows.
 */
public final class CameraTestSupport {
    private CameraTestSupport() {
    }

    /** Adds camera {@code id} facing as given, its sensor at 90 degrees, giving 640x480 YUV frames and JPEG pictures. */
    public static void addCamera2(String id, int facing) {
        StreamConfiguration[] outputs = {
                new StreamConfiguration(ImageFormat.YUV_420_888, 640, 480, false),
                new StreamConfiguration(ImageFormat.PRIVATE, 640, 480, false),
                new StreamConfiguration(0x21 /* the HAL's JPEG blob */, 640, 480, false)};
        StreamConfigurationDuration[] none = {};
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facing);
        shadowOf(characteristics).set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadowOf(characteristics).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, new StreamConfigurationMap(outputs,
                none, none, null, null, null, null, null, null, null, null, null, null, null, null, null, null, false));
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        shadowOf(manager).addCamera(id, characteristics);
    }

    /** The host creates the screen's preview surface; its camera opens on it. */
    public static void createSurface(Activity screen) {
        SurfaceView preview = screen.findViewById(R.id.cameraSurface);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
    }

    /**
     * The sensor's next frame, as the camera writes it to the preview's frame reader. Returns when
     * the camera's thread has taken it; what the camera hands on from there is still queued.
     */
    public static void sendFrame(Camera2Fragment camera) {
        Surface frames = ReflectionHelpers.<ImageReader>getField(camera, "frameReader").getSurface();
        frames.unlockCanvasAndPost(frames.lockCanvas(null));
        shadowOf(ReflectionHelpers.<Handler>getField(camera, "handler").getLooper()).idle();
    }

    /** A camera frame's pixel planes, which Robolectric leaves out: Y, then U and V at a quarter each. */
    @Implements(className = "android.media.ImageReader$SurfaceImage", isInAndroidSdk = false)
    public static class YuvImage extends ShadowImageReader.ShadowSurfaceImage {
        @RealObject
        Image image;

        @Implementation
        protected Object nativeCreatePlanes(int numPlanes, int hardwareBufferFormat, long usage) throws ClassNotFoundException {
            Class<?> planeClass = Class.forName("android.media.ImageReader$SurfaceImage$SurfacePlane");
            Object planes = Array.newInstance(planeClass, 3);
            int width = image.getWidth(), height = image.getHeight();
            for (int i = 0; i < 3; i++) {
                int rowStride = i == 0 ? width : width / 2;
                Array.set(planes, i, ReflectionHelpers.callConstructor(planeClass, ClassParameter.from(image.getClass(), image),
                        ClassParameter.from(int.class, rowStride), ClassParameter.from(int.class, 1),
                        ClassParameter.from(ByteBuffer.class, ByteBuffer.allocateDirect(rowStride * (i == 0 ? height : height / 2)))));
            }
            return planes;
        }
    }
}
