package com.ralnevio.documentreader.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.ralnevio.common.CameraPermissionsActivity;
import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.demo.InitActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.result.ImageSpec;
import app.result.model.PageImageResult;
import app.support3.AppResourceHelper;
import camera.Camera2Fragment;
import camera.CameraTestSupport;

/**
 * The camera document scan: the reader's startCameraCapture, the permission trampoline and the
 * capture screen CaptureActivity3. The core stand-in refuses every licence, so the screen itself
 * is tested from the state a good init leaves (initialized with the scenario list).
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object[]> results = new ArrayList<>();

    @Before
    public void freshReader() {
        DocumentReaderImpl.instance = null;
        androidx.fragment.app.e0_2.h_3 = null;
        AppResourceHelper.imageSpecs = null;
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
    }

    /** What a good init leaves: the reader's paths, the core bridge, an accepted licence and the core's scenarios. */
    static void behindTheLicence() {
        androidx.fragment.app.e0_2.h_3 = new androidx.fragment.app.e0_2();
        DocumentReaderImpl.getInstance().state.status = true;
        AppResourceHelper.imageSpecs = new ArrayList<>();
        AppResourceHelper.imageSpecs.add(new ImageSpec("Mrz", "", 0, 0, 0, 0, 0, 0, false, false, false, false, ""));
        DocumentReaderImpl.getInstance().initPaths(RuntimeEnvironment.getApplication());
    }

    /**
     * The session video on: the app's video recording setting, the reader's paths as its start
     * sets them, and the device's video encoder.
     */
    public static void recordingSessionVideo() {
        DocumentReaderImpl.getInstance().settings.q = true;
        DocumentReaderImpl.getInstance().initPaths(RuntimeEnvironment.getApplication());
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC,
                new ShadowMediaCodec.CodecConfig(1 << 20, 1 << 20, (in, out) -> out.put(in)));
    }

    /** The core's answer to a frame: the document read in full. */
    public static void theCoreReadsTheDocument(CaptureActivity3 screen) {
        DocumentReaderImpl.getInstance().engine.startProcessing(() -> "{\"ProcessingFinished\":1,\"ContainerList\":{\"List\":[]}}", screen);
    }

    private void startScan() {
        DocumentReaderImpl.getInstance().startCameraCapture(app, new PageImageResult("Mrz", -1, null, null),
                (action, result, error) -> results.add(new Object[]{action, error}));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the activities the scan starts, as the host would: the trampoline, then the screen it names. */
    public static CaptureActivity3 followToCaptureScreen() {
        Intent trampoline = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CameraPermissionsActivity.class.getName(), trampoline.getComponent().getClassName());
        CameraPermissionsActivity permissions = Robolectric.buildActivity(CameraPermissionsActivity.class, trampoline).setup().get();
        Intent capture = shadowOf(permissions).getNextStartedActivity();
        assertEquals(CaptureActivity3.class.getName(), capture.getComponent().getClassName());
        CaptureActivity3 screen = Robolectric.buildActivity(CaptureActivity3.class, capture).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void withoutAGoodInitTheScanIsRefusedWithTheInitError() {
        startScan();

        assertEquals(1, results.size());
        assertEquals(4, results.get(0)[0]);
        assertEquals(500, ((DocumentReaderException) results.get(0)[1]).errorCode);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aFrameTheCoreReadsCompletelyEndsTheScanWithItsResults() throws Exception {
        behindTheLicence();
        startScan();
        CaptureActivity3 screen = followToCaptureScreen();

        // The core's answer to a frame, as CaptureTask hands frames to the engine with the screen
        // as the callback.
        DocumentReaderImpl.getInstance().engine.startProcessing(() -> "{\"ProcessingFinished\":1,\"ContainerList\":{\"List\":["
                + "{\"result_type\":36,\"Text\":{\"fieldList\":[{\"fieldType\":8,\"valueList\":[{\"containerType\":3,\"value\":\"SMITH\"}]}]}}]}}", screen);
        ReaderInitTest.waitFor(() -> !results.isEmpty());

        assertEquals(0, results.get(0)[0]);
        assertNull(results.get(0)[1]);
        assertEquals("SMITH", DocumentReaderImpl.getInstance().results.getFieldText(8));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void swapCameraButtonMovesToTheNextCamera() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        behindTheLicence();
        // The user's "show camera switch button" setting, as the app applies it to the reader.
        DocumentReaderImpl.getInstance().settings.showCameraSwitch = true;
        startScan();
        CaptureActivity3 screen = followToCaptureScreen();
        CameraTestSupport.createSurface(screen);
        shadowOf(Looper.getMainLooper()).idle();
        View swap = screen.findViewById(R.id.swapCameraBtn);
        int before = screen.camera.cameraId;

        assertEquals(View.VISIBLE, swap.getVisibility());
        swap.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals((before + 1) % 2, screen.camera.cameraId);
        assertTrue(!screen.isFinishing());
        // The other camera's preview runs and its frames reach the screen.
        Camera camera = ReflectionHelpers.getField(screen.camera, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        shadowOf(camera).invokePreviewCallback(new byte[screen.camera.getFrameWidth() * screen.camera.getFrameHeight() * 3 / 2]);
        assertEquals(1, screen.sessionState.skippedFrames);
    }

    @Test
    @Config(shadows = CameraTestSupport.YuvImage.class)
    public void camera2PreviewFramesReachTheScreenOnTheMainThreadAndGoToTheCore() throws Exception {
        CameraTestSupport.addCamera2("0", CameraCharacteristics.LENS_FACING_BACK);
        behindTheLicence();
        AppResourceHelper.imageSpecs.set(0, new ImageSpec("Mrz", "", 0, 0, 0, 0, 0, 0, false, false, true, false, ""));
        // The camera API setting (Advanced settings): camera2.
        DocumentReaderImpl.getInstance().settings.cameraMode = 2;
        startScan();
        CaptureActivity3 screen = followToCaptureScreen();
        CameraTestSupport.createSurface(screen);
        ReaderInitTest.waitFor(() -> screen.camera.isPreviewReady() && screen.cameraStarted);

        // The screen takes each frame on the main thread: the first three after the camera opens
        // are dropped, the fourth goes to the core.
        CameraTestSupport.sendFrame((Camera2Fragment) screen.camera);
        assertEquals(0, screen.sessionState.skippedFrames);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.sessionState.skippedFrames);
        for (int i = 0; i < 3; i++) CameraTestSupport.sendFrame((Camera2Fragment) screen.camera);
        ReaderInitTest.waitFor(() -> !results.isEmpty());

        assertEquals(0, results.get(0)[0]);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void previewFramesGoToTheCoreAndItsEmptyAnswerEndsTheScan() throws Exception {
        behindTheLicence();
        // An automatic scenario: frames are recognized without pressing capture.
        AppResourceHelper.imageSpecs.set(0, new ImageSpec("Mrz", "", 0, 0, 0, 0, 0, 0, false, false, true, false, ""));
        startScan();
        CaptureActivity3 screen = followToCaptureScreen();

        // The first three frames after the camera opens are dropped, the fourth goes to the core.
        frames(screen, 4);
        ReaderInitTest.waitFor(() -> !results.isEmpty());

        assertEquals(0, results.get(0)[0]);
        assertTrue(screen.isFinishing());
    }

    /** Opens the camera on the preview surface the host creates and hands the screen frames; the first three are dropped. */
    private static void frames(CaptureActivity3 screen, int count) {
        // The host creates the preview surface; the camera opens on it.
        SurfaceView preview = screen.findViewById(R.id.cameraSurface);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        shadowOf(Looper.getMainLooper()).idle();
        int frame = screen.camera.getFrameWidth() * screen.camera.getFrameHeight() * 3 / 2;
        assertTrue(frame > 0);
        for (int i = 0; i < count; i++) screen.onFrame2(new byte[frame]);
    }

    @Test
    public void secondStartWithSaveLogsOnWritesTheScansMessagesToItsLog() throws Exception {
        // The second start: the launcher loads the process params the first one stored.
        ActivityController<InitActivity> launcher = Robolectric.buildActivity(InitActivity.class);
        app.getSharedPreferences("preferences", 0).edit().putString("processParams", "{\"scenario\":\"Mrz\"}").commit();
        launcher.setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The Save logs switch of the debug settings, as the app applies it to the reader.
        DocumentReaderImpl.getInstance().sessionParams.debugSaveLogs = true;
        behindTheLicence();
        startScan();
        CaptureActivity3 screen = followToCaptureScreen();
        frames(screen, 1);
        File log = DocumentReaderImpl.getInstance().logFile;
        DocumentReaderImpl.getInstance().cleanup();

        assertTrue(new String(Files.readAllBytes(log.toPath())).contains("Skipping frame 0 of 3"));
    }

    @Test
    public void withSaveImagesOnAndNoFolderFromTheCoreFramesAreSavedInTheReadersTmpFolder() throws Exception {
        behindTheLicence();
        AppResourceHelper.imageSpecs.set(0, new ImageSpec("Mrz", "", 0, 0, 0, 0, 0, 0, false, false, true, false, ""));
        // The Save images switch of the debug settings, as the app applies it to the reader.
        DocumentReaderImpl.getInstance().sessionParams.debugSaveImages = true;
        startScan();
        CaptureActivity3 screen = followToCaptureScreen();
        frames(screen, 4);

        File tmp = new File(DocumentReaderImpl.getInstance().externalPath, "tmp");
        ReaderInitTest.waitFor(() -> tmp.list() != null && java.util.Arrays.stream(tmp.list()).anyMatch(name -> name.endsWith(".nv21")));
    }

    @Test
    public void scanOpensTheCaptureScreenWithItsButtonsAndExitCancels() {
        behindTheLicence();
        startScan();
        CaptureActivity3 screen = followToCaptureScreen();

        assertTrue(results.isEmpty());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.captureBtn).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.exitBtn).getVisibility());
        screen.findViewById(R.id.exitBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.isFinishing());
        assertEquals(1, results.size());
        assertEquals(3, results.get(0)[0]);
        assertTrue(!DocumentReaderImpl.getInstance().cameraActive);
    }

    @Test
    public void aBackendSessionsVideoGoesIntoItsPackageThenTheScreenEnds() throws Exception {
        behindTheLicence();
        AppResourceHelper.imageSpecs.set(0, new ImageSpec("Mrz", "", 0, 0, 0, 0, 0, 0, false, false, true, false, ""));
        recordingSessionVideo();
        startScan();
        CaptureActivity3 screen = followToCaptureScreen();
        // A backend session. Its start needs the core's transaction, which the core stand-in never
        // gives (BackendSessionTest), so the session's params come once the screen is up.
        DocumentReaderImpl.getInstance().sessionParams.backendParams = new app.docreader.params.BackendProcessingConfig("http://127.0.0.1:1");

        // The document is read while the video is still being written: the screen waits for it.
        theCoreReadsTheDocument(screen);
        ReaderInitTest.waitFor(() -> screen.recordingState.status >= 3);
        assertTrue(results.isEmpty());
        assertTrue(!screen.isFinishing());

        // Once written, the video goes into the session's package; the core stand-in adds nothing.
        ReaderInitTest.waitFor(() -> !results.isEmpty());
        assertTrue(screen.isFinishing());
        assertEquals(4, results.get(0)[0]);
        assertEquals(27, ((DocumentReaderException) results.get(0)[1]).errorCode);
    }
}
