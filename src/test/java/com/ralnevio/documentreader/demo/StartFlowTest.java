package com.ralnevio.documentreader.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ralnevio.common.CameraPermissionsActivity;
import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.api.CaptureActivity3;
import com.ralnevio.documentreader.api.DocumentReaderImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.flow.FlowState;
import app.result.ImageSpec;
import app.support3.AppResourceHelper;
import app.ui.ProgressFragment;
import app.ui.ScanFragment;
import app.ui.WhatsNewFragment;
import onboarding.OnboardingFragment;

/** The start: launcher, main host, licence error dialog, onboarding, what's new and the scan screen. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /**
     * Each test gets a reader of its own. The one before is stopped first: its queued start work
     * would otherwise init the shared reader for an earlier activity.
     */
    @Before
    @After
    public void freshReader() throws InterruptedException {
        stopReader();
    }

    static void stopReader() throws InterruptedException {
        DocumentReaderImpl reader = DocumentReaderImpl.instance;
        if (reader != null) {
            ((ExecutorService) reader.engine.executor).shutdownNow();
            ((ExecutorService) reader.engine.executor).awaitTermination(5, TimeUnit.SECONDS);
        }
        DocumentReaderImpl.instance = null;
        androidx.fragment.app.e0_2.h_3 = null;
        AppResourceHelper.imageSpecs = null;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static Fragment shown(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private static AlertDialog licenceErrorDialog(MainActivity activity) throws InterruptedException {
        // The database is ready (the reader's callback); the reader is then initialised with the
        // licence file, which the app doesn't ship.
        activity.onComplete(true);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The main host, with its first-run flag and the last app version the user saw in its preferences. */
    private static MainActivity mainActivity(boolean firstRun, String lastSeenVersion) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        controller.get().getSharedPreferences("preferences", Activity.MODE_PRIVATE).edit()
                .putBoolean("showDemo", firstRun).putString("appLastUpdateVersion", lastSeenVersion).commit();
        return controller.setup().get();
    }

    @Test
    public void launcherLoadsTheSettingsAndOpensTheMainScreenThatPreparesTheDatabase() throws Exception {
        ActivityController<InitActivity> launcher = Robolectric.buildActivity(InitActivity.class);
        launcher.get().getSharedPreferences("preferences", Activity.MODE_PRIVATE).edit()
                .putString("processParams", "{\"scenario\":\"Mrz\"}").commit();
        launcher.setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Mrz", DocumentReaderImpl.getInstance().sessionParams.scenario);
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.get().isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(shown(main) instanceof ProgressFragment);
        assertNotEquals(FlowState.NOT_RUNNING, main.flowState.getValue());
        assertNotNull(DocumentReaderImpl.getInstance().filesPath);
    }

    @Test
    public void databaseDownloadProgressShowsOnTheProgressScreen() {
        MainActivity activity = mainActivity(true, null);
        activity.onProgress(42);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("42%", ((TextView) activity.findViewById(R.id.progressPercent)).getText().toString());
        assertEquals(42, ((ProgressBar) activity.findViewById(R.id.loadingHorizontal)).getProgress());
    }

    @Test
    public void failedDatabaseShowsRestartWhichPreparesItAgain() throws Exception {
        MainActivity activity = mainActivity(true, null);
        activity.onComplete(false);
        waitFor(() -> activity.findViewById(R.id.snackbar_action) != null);
        assertEquals(activity.getString(R.string.messageUnknownError),
                ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());

        activity.findViewById(R.id.snackbar_action).performClick();
        assertEquals(FlowState.IN_PROGRESS, activity.flowState.getValue());
        assertEquals(activity.getString(R.string.strDownloadingDatabase),
                ((TextView) activity.findViewById(R.id.progressText)).getText().toString());
    }

    @Test
    public void licenceErrorCloseEndsTheApp() throws Exception {
        MainActivity activity = mainActivity(true, null);
        AlertDialog dialog = licenceErrorDialog(activity);
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().endsWith("License passed is null"));

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void licenceErrorAuthenticatorOpensItsSettingsThenTheAppGoesOn() throws Exception {
        MainActivity activity = mainActivity(true, null);
        AlertDialog dialog = licenceErrorDialog(activity);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SettingsAuthenticatorActivity.class.getName(), settings.getComponent().getClassName());
        assertTrue(settings.getBooleanExtra("ignoreIsReady", false));
        assertFalse(activity.errorShown);

        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        assertTrue(shown(activity) instanceof OnboardingFragment);
    }

    @Test
    public void onboardingNextThroughSevenPagesThenGetStartedOpensWhatsNew() {
        MainActivity activity = mainActivity(true, null);
        activity.startAppFlow();
        OnboardingFragment onboarding = (OnboardingFragment) shown(activity);
        assertEquals(7, onboarding.adapter.getItemCount());

        TextView next = activity.findViewById(R.id.tv_next);
        for (int page = 1; page < 7; page++) {
            next.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, ((ViewPager2) activity.findViewById(R.id.pager_introduction)).getCurrentItem());
        }
        assertEquals(activity.getString(R.string.strGetStarted), next.getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.skipTxt).getVisibility());

        next.performClick();
        assertTrue(shown(activity) instanceof WhatsNewFragment);
        assertFalse(activity.prefs.getBoolean("showDemo", true));
    }

    @Test
    public void onboardingSkipEndsItAndItIsNotShownAgain() {
        MainActivity activity = mainActivity(true, MainApplication.getAppVersion());
        activity.startAppFlow();
        assertTrue(shown(activity) instanceof OnboardingFragment);

        activity.findViewById(R.id.skipTxt).performClick();
        assertTrue(shown(activity) instanceof ScanFragment);
        activity.startAppFlow();
        assertTrue(shown(activity) instanceof ScanFragment);
    }

    @Test
    public void whatsNewAfterAnUpgradeContinueStoresTheVersionAndOpensTheScanScreen() {
        MainActivity activity = mainActivity(false, "4.3.20000.20000");
        activity.startAppFlow();
        assertTrue(shown(activity) instanceof WhatsNewFragment);
        TextView privacy = activity.findViewById(R.id.privacyPolicyTv);
        ((Spanned) privacy.getText()).getSpans(0, privacy.length(), ClickableSpan.class)[0].onClick(privacy);
        Intent browser = shadowOf(activity.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());

        activity.findViewById(R.id.continueBtn).performClick();
        assertTrue(shown(activity) instanceof ScanFragment);
        assertEquals(MainApplication.getAppVersion(), activity.prefs.getString("appLastUpdateVersion", null));
        activity.startAppFlow();
        assertTrue(shown(activity) instanceof ScanFragment);
    }

    /** The scan screen, behind the licence check: the scenarios and licence state a good init would have given. */
    private static ActivityController<MainActivity> scanScreen() {
        AppResourceHelper.imageSpecs = new ArrayList<>(Arrays.asList(
                new ImageSpec("Mrz", "", 0, 0, 0, 0, 0, 0, false, false, false, false, null),
                new ImageSpec("FullProcess", "", 0, 0, 0, 0, 0, 0, false, false, false, false, null)));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        controller.get().getSharedPreferences("preferences", Activity.MODE_PRIVATE).edit()
                .putBoolean("showDemo", false).putString("appLastUpdateVersion", MainApplication.getAppVersion()).commit();
        controller.setup();
        androidx.fragment.app.e0_2.h_3 = new androidx.fragment.app.e0_2(DocumentReaderImpl.getInstance());
        DocumentReaderImpl.getInstance().state.status = true;
        controller.get().startAppFlow();
        return controller;
    }

    @Test
    public void scanScreenListsTheLicenceScenariosAndItsButtonsOpenTheirScreens() throws Exception {
        ActivityController<MainActivity> controller = scanScreen();
        MainActivity activity = controller.get();
        ScanFragment scan = (ScanFragment) shown(activity);
        RecyclerView grid = activity.findViewById(R.id.scenarioGrid);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        // The first scenario is selected; tapping another selects it.
        grid.getChildAt(1).performClick();
        assertEquals("Mrz", activity.prefs.getString("selected_scenario", null));
        assertEquals(1, scan.scenarioAdapter.selectedIndex);

        activity.findViewById(R.id.menuBtn).performClick();
        assertEquals(MenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        controller.pause().resume();
        activity.findViewById(R.id.myScansBtn).performClick();
        assertEquals(ScanResultsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        controller.pause().resume();
        activity.findViewById(R.id.galleryBtn).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, ((Intent) picker.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        controller.pause().resume();
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        activity.findViewById(R.id.cameraBtn).performClick();
        Intent camera = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(CameraPermissionsActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(CaptureActivity3.class, camera.getSerializableExtra("camActivityType"));
        assertEquals("Mrz", DocumentReaderImpl.getInstance().sessionParams.scenario);
    }

    @Test
    public void scanScreenHighlightsTheScenarioChosenWhileItWasAway() throws Exception {
        ActivityController<MainActivity> controller = scanScreen();
        MainActivity activity = controller.get();
        ScanFragment scan = (ScanFragment) shown(activity);
        RecyclerView grid = activity.findViewById(R.id.scenarioGrid);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        String other = ((ImageSpec) scan.scenarioAdapter.scenarios.get(1)).name;
        // Another screen saves a choice; a settings reset clears it.
        for (String chosen : new String[] {other, null}) {
            activity.prefs.edit().putString("selected_scenario", chosen).commit();
            controller.pause().resume();
            assertEquals(scan.currentScenarioName(), ((ImageSpec) scan.scenarioAdapter.scenarios.get(scan.scenarioAdapter.selectedIndex)).name);
        }
    }

    @Test
    public void aScansSessionVideoIsHandedToTheScanScreen() throws Exception {
        java.util.List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler host = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            MainActivity activity = scanScreen().get();
            shown(activity);
            // The scan screen's scenario scans automatically, recording the session video; a back camera.
            AppResourceHelper.imageSpecs.set(1, new ImageSpec("FullProcess", "", 0, 0, 0, 0, 0, 0, false, false, true, false, null));
            com.ralnevio.documentreader.api.CaptureTest.recordingSessionVideo();
            android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
            org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
            shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
            shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
            activity.findViewById(R.id.cameraBtn).performClick();
            CaptureActivity3 capture = com.ralnevio.documentreader.api.CaptureTest.followToCaptureScreen();
            com.ralnevio.documentreader.api.CaptureTest.theCoreReadsTheDocument(capture);
            waitFor(capture::isFinishing);

            // The video is written after the scan, and its encoder hands it to the reader's
            // callback, the scan screen, then ends.
            waitFor(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> Arrays.stream(stack)
                    .anyMatch(frame -> frame.getClassName().equals(app.video.VideoEncoder.class.getName()))));
            assertEquals(4, capture.recordingState.status);
            assertEquals(1, new java.io.File(DocumentReaderImpl.getInstance().videoPath).list().length);
            assertTrue(crashes.toString(), crashes.isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(host);
        }
    }

    @Test
    public void scanScreenCameraAsksForThePermissionFirstAndIgnoresTapsMeanwhile() {
        MainActivity activity = scanScreen().get();
        shown(activity);
        activity.findViewById(R.id.cameraBtn).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(android.Manifest.permission.CAMERA, request.requestedPermissions[0]);
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.menuBtn).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(CameraPermissionsActivity.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cameraAfterTheRefusedLicenceShowsTheReadersInitError() throws Exception {
        // Close on the licence error, Authenticator and back: the scan screen has no scenarios.
        MainActivity activity = mainActivity(false, MainApplication.getAppVersion());
        licenceErrorDialog(activity).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        activity.startAppFlow();
        shown(activity);
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        activity.findViewById(R.id.cameraBtn).performClick();
        waitFor(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().toString().contains("Initialization has not performed yet"));
    }

    @Test
    public void goodInitAppliesTheRemoteAppParamsAndOpensTheAppFlow() {
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().setDefaultsAsync(java.util.Map.of("InternalAppParams",
                "[{\"minSDKVersion\":\"8.1\",\"backendProcessing\":{\"enable\":true,\"url\":\"http://127.0.0.1:9\"}}]"));
        try {
            // Behind the licence check: the reader stored the core's version and reports a good init.
            MainActivity activity = mainActivity(false, MainApplication.getAppVersion());
            DocumentReaderImpl.getInstance().pendingCallback2 = new app.support2.TaggedHolder("8.1.11551", "", "", null, 21, 0);
            activity.onInitCompleted(true, null);
            assertEquals(FlowState.COMPLETED, activity.flowState.getValue());
            assertTrue(shown(activity) instanceof ScanFragment);
            assertEquals("http://127.0.0.1:9", DocumentReaderImpl.getInstance().sessionParams.backendParams.serviceUrl);
            assertNotNull(activity.prefs.getString("internal_app_params", null));
        } finally {
            com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().setDefaultsAsync(java.util.Map.of());
        }
    }
}
