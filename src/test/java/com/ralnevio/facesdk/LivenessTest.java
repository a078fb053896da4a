package com.ralnevio.facesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import androidx.appcompat.widget.u_2;
import androidx.emoji2.text.ThreeValueRunnable;

import com.ralnevio.common.CameraPermissionsActivity;
import com.ralnevio.documentreader.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.data.LivenessResult;
import app.util.ScanResult;
import app.util.SdkUtils;
import app.util2.AppHelper;
import camera.Camera2Fragment;
import camera.CameraTestSupport;
import com.ralnevio.facesdk.view.FaceAreaView;
import liveness.ProcessingStage;
import java.nio.ByteBuffer;

/** Liveness: the check's session at the liveness service, its result, and the service's errors. */
@RunWith(RobolectricTestRunner.class)
public class LivenessTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object[]> outcomes = new ArrayList<>();
    private FaceTestSupport.FaceService service;

    @Before
    public void setUp() {
        // Behind the face SDK's licence check, which its core's stand-in refuses.
        FaceTestSupport.freshManager().initialized = true;
        // What the device grants: the camera as the user allows it, the internet at install.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.INTERNET);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
    }

    @After
    public void tearDown() {
        if (service != null) service.server.stop(0);
        FaceTestSupport.reset();
    }

    /** The liveness service on this machine, set as the app's face service; then the check started as after a scan, up to its start screen. */
    private LivenessCaptureActivity startLiveness(Map<String, Object[]> answers) throws Exception {
        service = new FaceTestSupport.FaceService(answers);
        SdkUtils.setWebUrl(service.url());
        return openLiveness();
    }

    /** The check started as after a scan, up to its start screen. */
    private LivenessCaptureActivity openLiveness() {
        SdkUtils.startLiveness(app, null, (action, result, error) -> outcomes.add(new Object[]{action, result, error}), "Camera");
        Intent permissions = shadowOf(app).getNextStartedActivity();
        CameraPermissionsActivity trampoline = Robolectric.buildActivity(CameraPermissionsActivity.class, permissions).setup().get();
        Intent liveness = shadowOf(trampoline).getNextStartedActivity();
        assertEquals(LivenessCaptureActivity.class.getName(), liveness.getComponent().getClassName());
        return FaceTestSupport.open(LivenessCaptureActivity.class, liveness);
    }

    private static final Map<String, Object[]> SESSION = Map.of("/api/v2/liveness/start",
            new Object[]{200, "{\"code\":0,\"transactionId\":\"tx-7\",\"tag\":\"session-7\",\"config\":{}}"});

    @Test
    public void startOpensTheSessionAtTheServiceWhoseCoreSessionTheCoreRefuses() throws Exception {
        LivenessCaptureActivity activity = startLiveness(SESSION);
        activity.findViewById(R.id.startBtn).performClick();
        FaceTestSupport.waitFor(() -> activity.faceDetector.model != null);
        assertEquals("/api/v2/liveness/start", service.requests.get(0)[0]);
        assertTrue(service.requests.get(0)[1].contains("\"metadata\""));
        assertEquals("tx-7", activity.faceDetector.model.transactionId);
        // The camera opens; the face core's stand-in refuses the session.
        activity.onCameraSwitched(true);
        assertEquals(3, outcomes.get(0)[0]);
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(shadows = CameraTestSupport.YuvImage.class)
    public void cameraFramesReachTheScreenOnTheMainThreadAndKeepComingAfterASwap() throws Exception {
        CameraTestSupport.addCamera2("0", CameraCharacteristics.LENS_FACING_BACK);
        CameraTestSupport.addCamera2("1", CameraCharacteristics.LENS_FACING_FRONT);
        LivenessCaptureActivity activity = startLiveness(SESSION);
        CameraTestSupport.createSurface(activity);
        FaceTestSupport.waitFor(() -> activity.camera.isPreviewReady());
        assertEquals(1, activity.camera.cameraId);

        // Before the check starts the screen takes each frame on the main thread and counts it
        // as not yet for the detector.
        CameraTestSupport.sendFrame((Camera2Fragment) activity.camera);
        assertEquals(0, activity.skippedFrames);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.skippedFrames);

        activity.uiFragment.swapCameraView.performClick();
        FaceTestSupport.waitFor(() -> activity.camera.isPreviewReady());
        assertEquals(0, activity.camera.cameraId);
        CameraTestSupport.sendFrame((Camera2Fragment) activity.camera);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.skippedFrames);
    }

    @Test
    public void theNextCheckStartsOnTheCameraSwappedTo() throws Exception {
        CameraTestSupport.addCamera2("0", CameraCharacteristics.LENS_FACING_BACK);
        CameraTestSupport.addCamera2("1", CameraCharacteristics.LENS_FACING_FRONT);
        LivenessCaptureActivity first = startLiveness(SESSION);
        // The front camera, until the user swaps: the swap's camera is kept for the next check.
        assertEquals(1, first.cameraId);
        first.uiFragment.swapCameraView.performClick();
        first.onBackPressed();
        FaceTestSupport.waitFor(() -> !outcomes.isEmpty());

        LivenessCaptureActivity next = openLiveness();
        assertEquals(0, next.cameraId);
        assertEquals(0, next.camera.cameraId);
    }

    @Test
    public void aSwapAfterTheScreenIsTurnedGoesToTheOtherCamera() throws Exception {
        CameraTestSupport.addCamera2("0", CameraCharacteristics.LENS_FACING_BACK);
        CameraTestSupport.addCamera2("1", CameraCharacteristics.LENS_FACING_FRONT);
        service = new FaceTestSupport.FaceService(SESSION);
        SdkUtils.setWebUrl(service.url());
        SdkUtils.startLiveness(app, null, (action, result, error) -> outcomes.add(new Object[]{action, result, error}), "Camera");
        Intent permissions = shadowOf(app).getNextStartedActivity();
        CameraPermissionsActivity trampoline = Robolectric.buildActivity(CameraPermissionsActivity.class, permissions).setup().get();
        ActivityController<LivenessCaptureActivity> screen = Robolectric.buildActivity(LivenessCaptureActivity.class, shadowOf(trampoline).getNextStartedActivity()).setup();
        screen.get().uiFragment.swapCameraView.performClick();
        assertEquals(0, screen.get().cameraId);
        // The screen is turned: the camera's fragment is restored and opens camera 0 again; the
        // user swaps back.
        screen.recreate();
        LivenessCaptureActivity activity = screen.get();
        activity.onCameraSwitched(true);
        activity.uiFragment.swapCameraView.performClick();
        assertEquals(1, activity.cameraId);
    }

    @Test
    public void serviceErrorOnStartEndsTheCheckWithTheApiError() throws Exception {
        LivenessCaptureActivity activity = startLiveness(Map.of("/api/v2/liveness/start", new Object[]{500, "Internal error"}));
        activity.findViewById(R.id.startBtn).performClick();
        FaceTestSupport.waitFor(() -> !outcomes.isEmpty());
        assertEquals(1, service.requests.size());
        assertEquals(3, outcomes.get(0)[0]);
        assertTrue(((String) outcomes.get(0)[2]).contains("Internal error"));
        LivenessResult result = (LivenessResult) ((ScanResult) outcomes.get(0)[1]).livenessResult;
        assertEquals(-1, result.status);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void finishedPackageGoesToTheServiceWhoseVerdictEndsTheCheck() throws Exception {
        Map<String, Object[]> answers = new java.util.HashMap<>(SESSION);
        answers.put("/api/v2/liveness", new Object[]{200, "{\"code\":0,\"status\":0}"});
        LivenessCaptureActivity activity = startLiveness(answers);
        activity.findViewById(R.id.startBtn).performClick();
        FaceTestSupport.waitFor(() -> activity.faceDetector.model != null);
        // Behind the core's session start, which its stand-in refuses: the check runs, and the
        // core hands over the finished package with the face.
        activity.startLiveness();
        handOverFinishedPackage(activity);
        FaceTestSupport.waitFor(() -> !outcomes.isEmpty());
        assertEquals("/api/v2/liveness?sig=sig-1&transactionId=tx-7", service.requests.get(1)[0]);
        assertEquals(1, outcomes.get(0)[0]);
        LivenessResult result = (LivenessResult) ((ScanResult) outcomes.get(0)[1]).livenessResult;
        assertEquals(1, result.status);
        assertEquals(8, ((Bitmap) result.payload).getWidth());
        assertTrue(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.uiFragment2.verifiedLayout.getVisibility());
    }

    /** The face core hands over the finished package with the face, as the detector posts it. */
    private static void handOverFinishedPackage(LivenessCaptureActivity activity) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        u_2 finished = new u_2(7);
        finished.b = Base64.encodeToString(jpeg.toByteArray(), Base64.NO_PADDING | Base64.NO_WRAP);
        finished.c = new byte[]{1, 2, 3};
        finished.d = "client-key";
        finished.e = "sig-1";
        activity.faceDetector.handler.post(new ThreeValueRunnable(activity, finished, activity.faceDetector.model, 14));
    }

    @Test
    public void failedVerdictShowsTheRetryScreenWhoseRetryStartsANewSession() throws Exception {
        Map<String, Object[]> answers = new java.util.HashMap<>(SESSION);
        // The service's error code for a too dark picture (an environment error).
        answers.put("/api/v2/liveness", new Object[]{200, "{\"code\":231}"});
        LivenessCaptureActivity activity = startLiveness(answers);
        activity.findViewById(R.id.startBtn).performClick();
        FaceTestSupport.waitFor(() -> activity.faceDetector.model != null);
        activity.startLiveness();
        handOverFinishedPackage(activity);
        FaceTestSupport.waitFor(() -> activity.uiFragment2.resultLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.environmentTextView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.subjectTextView).getVisibility());
        assertTrue(outcomes.isEmpty());
        activity.findViewById(R.id.retryBtn).performClick();
        FaceTestSupport.waitFor(() -> service.requests.size() == 3);
        assertEquals("/api/v2/liveness/start", service.requests.get(2)[0]);
    }

    @Test
    public void backBeforeTheCheckEndsItAsCancelled() throws Exception {
        LivenessCaptureActivity activity = startLiveness(SESSION);
        activity.onBackPressed();
        FaceTestSupport.waitFor(() -> !outcomes.isEmpty());
        assertEquals(2, outcomes.get(0)[0]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void coreFrameStateShowsItsHintAndANewStageChangesTheFaceArea() throws Exception {
        LivenessCaptureActivity activity = startLiveness(SESSION);
        // The face core's answers to two frames, as the detector gets them.
        activity.faceDetector.processFrame(AppHelper.parseFaceResult("{\"config\":3}"), ByteBuffer.wrap(new byte[4]));
        FaceTestSupport.waitFor(() -> "Move closer".contentEquals(activity.uiFragment.notificationText.getText()));
        byte[] frame = {9, 9};
        activity.faceDetector.processFrame(AppHelper.parseFaceResult("{\"style\":1}"), ByteBuffer.wrap(frame));
        FaceTestSupport.waitFor(() -> activity.frameBuffer == frame);
        assertEquals(ProcessingStage.eFL_ProcessingStage_Near, ((FaceAreaView) activity.layoutViews.faceOverlayLayout).stage);
    }
}
