package com.ralnevio.facesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.Base64;

import com.ralnevio.common.CameraPermissionsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.util.ScanResult;
import app.util.SdkUtils;
import app.util2.AppHelper;
import liveness.DispatchRunnable;

/** Face capture: the scan's face through the permission screen and the capture screen, or the capture's error. */
@RunWith(RobolectricTestRunner.class)
public class FaceCaptureTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object[]> outcomes = new ArrayList<>();

    @Before
    public void setUp() {
        // Behind the face SDK's licence check, which its core's stand-in refuses.
        FaceTestSupport.freshManager().initialized = true;
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Starts the capture as the app does after a scan and follows it to the capture screen. */
    private FaceCaptureActivity startCapture() {
        SdkUtils.startFaceCapture(app, ScanResult.create(null, null), (action, result, error) -> outcomes.add(new Object[]{action, result, error}), "Camera");
        Intent permissions = shadowOf(app).getNextStartedActivity();
        CameraPermissionsActivity trampoline = Robolectric.buildActivity(CameraPermissionsActivity.class, permissions).setup().get();
        Intent capture = shadowOf(trampoline).getNextStartedActivity();
        assertEquals(FaceCaptureActivity.class.getName(), capture.getComponent().getClassName());
        return FaceTestSupport.open(FaceCaptureActivity.class, capture);
    }

    @After
    public void tearDown() {
        FaceTestSupport.reset();
    }

    @Test
    public void faceFromTheFinishedPackageReachesTheScan() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        FaceCaptureActivity activity = startCapture();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        String face = Base64.encodeToString(jpeg.toByteArray(), Base64.NO_PADDING | Base64.NO_WRAP);
        // The face core's answer to the finished package, as the detector hands it on.
        activity.faceDetector.handler.post(new DispatchRunnable(3, activity,
                AppHelper.parseFaceResult("{\"messages\":[\"" + face + "\"]}")));
        FaceTestSupport.waitFor(() -> !outcomes.isEmpty());
        assertEquals(1, outcomes.get(0)[0]);
        Bitmap captured = (Bitmap) ((ScanResult) outcomes.get(0)[1]).faceImage;
        assertEquals(8, captured.getWidth());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cameraFrameGoesToTheFaceCoreWhoseFailureEndsTheCapture() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        FaceCaptureActivity activity = startCapture();
        // Behind the session start, which the core's stand-in refuses: detection runs.
        activity.detectionPaused = false;
        activity.onFrame2(new byte[1280 * 720 * 3 / 2]);
        FaceTestSupport.waitFor(() -> !outcomes.isEmpty());
        assertEquals(3, outcomes.get(0)[0]);
        assertNotNull(outcomes.get(0)[2]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openedCameraWhoseSessionTheCoreRefusesEndsWithCode4() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        FaceCaptureActivity activity = startCapture();
        activity.onCameraSwitched(true);
        assertEquals(3, outcomes.get(0)[0]);
        assertEquals("In process already.", outcomes.get(0)[2]);
    }

    @Test
    public void deviceWithoutCameraGetsNoCameraError() {
        startCapture();
        assertEquals(3, outcomes.get(0)[0]);
        assertEquals("Device has no available camera.", outcomes.get(0)[2]);
    }
}
