package com.ralnevio.documentreader.demo;

import static com.ralnevio.documentreader.demo.MenuTest.clicked;
import static com.ralnevio.documentreader.demo.MenuTest.row;
import static com.ralnevio.documentreader.demo.MenuTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnevio.documentreader.api.DocumentReaderImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.util3.ScanUtils;

/** The settings screens: each switch, list choice and input stored where the app reads it back. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final DocumentReaderImpl reader = DocumentReaderImpl.getInstance();

    @Before
    public void freshReader() {
        reader.resetState();
    }

    static RecyclerView list(Activity activity) {
        return find(activity.getWindow().getDecorView(), RecyclerView.class);
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static View text(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types the text into the input dialog the row opens and saves it. */
    static void input(RecyclerView list, String rowTitle, String value) {
        row(list, rowTitle).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(value);
        save(dialog);
    }

    static void save(Dialog dialog) {
        if (dialog instanceof AlertDialog) ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        else ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void settingsSwitchesAreStoredAndReadBackAtTheNextStart() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        RecyclerView list = list(settings);
        row(list, "Sound").performClick();
        row(list, "Multi-page processing").performClick();
        row(list, "Hologram detection").performClick();
        SharedPreferences prefs = settings.getSharedPreferences("preferences", 0);
        assertTrue(prefs.getBoolean("doPlaySound", false));
        assertTrue(reader.sessionParams.multipageProcessing);
        assertTrue(reader.sessionParams.checkHologram);
        assertEquals(SettingsAdvancedActivity.class.getName(), clicked(settings, row(list, "Advanced")).getComponent().getClassName());

        // Leaving the screen stores the reader's parameters; the next start loads them.
        controller.pause();
        reader.resetState();
        ScanUtils.loadPreferences(prefs);
        assertTrue(reader.sessionParams.multipageProcessing);
        assertTrue(reader.sessionParams.checkHologram);
    }

    @Test
    public void resetAllSettingsKeepsTheSeenVersionAndTheStatusesDemo() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SharedPreferences prefs = settings.getSharedPreferences("preferences", 0);
        prefs.edit().putString("appLastUpdateVersion", "4.4").putBoolean("showVerificationStatusesDemo", false).apply();
        RecyclerView list = list(settings);
        row(list, "Vibration").performClick();
        row(list, "Double-page spread").performClick();
        reader.sessionParams.scenario = "Mrz";
        assertTrue(prefs.getBoolean("vibrate", false));

        row(list, "Reset all settings").performClick();
        ShadowLooper.idleMainLooper();
        save(ShadowDialog.getLatestDialog());

        assertFalse(prefs.contains("vibrate"));
        assertEquals("4.4", prefs.getString("appLastUpdateVersion", null));
        assertFalse(prefs.getBoolean("showVerificationStatusesDemo", true));
        assertFalse(Boolean.TRUE.equals(reader.sessionParams.multipageProcessing));
        assertEquals("Mrz", reader.sessionParams.scenario);
    }

    /** Picks the option showing the text in the list the row opens. */
    static void pick(RecyclerView list, String rowTitle, String option) {
        row(list, rowTitle).performClick();
        ShadowLooper.idleMainLooper();
        View view = text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), option);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void advancedSettingsReachTheScannerAndComeBackAtTheNextStart() {
        ActivityController<SettingsAdvancedActivity> controller = Robolectric.buildActivity(SettingsAdvancedActivity.class).setup();
        SettingsAdvancedActivity advanced = controller.get();
        RecyclerView list = list(advanced);
        pick(list, "Capture mode", "Capture video");
        row(list, "Enable zoom").performClick();
        input(list, "Zoom level", "4");
        assertEquals(1, reader.settings.captureMode);
        assertTrue(reader.settings.enableZoom);
        assertEquals(4f, reader.settings.zoomLevel, 0f);
        assertTrue(shows(row(list, "Capture mode"), "Capture video"));
        assertEquals(SettingsDebugActivity.class.getName(), clicked(advanced, row(list, "Debug settings")).getComponent().getClassName());
        assertEquals(SettingsImageQAActivity.class.getName(), clicked(advanced, row(list, "Image quality")).getComponent().getClassName());

        // A zoom outside 1 to 10 is refused and the level stays.
        input(list, "Zoom level", "11");
        assertEquals(4f, reader.settings.zoomLevel, 0f);

        controller.pause();
        reader.resetState();
        ScanUtils.loadPreferences(advanced.getSharedPreferences("preferences", 0));
        assertEquals(1, reader.settings.captureMode);
        assertTrue(reader.settings.enableZoom);
        assertEquals(4f, reader.settings.zoomLevel, 0f);
    }

    @Test
    public void advancedScannerSwitchesReachWhatTheCaptureScreenReads() {
        ActivityController<SettingsAdvancedActivity> controller = Robolectric.buildActivity(SettingsAdvancedActivity.class).setup();
        RecyclerView list = list(controller.get());
        row(list, "Capture button").performClick();
        row(list, "Device motion control").performClick();
        row(list, "Help animation").performClick();
        row(list, "Hint messages").performClick();
        // The next start loads them from the preferences the same way.
        for (int start = 0; start < 2; start++) {
            assertEquals(0, reader.settings.captureDelay);
            assertEquals(0, reader.settings.startCaptureDelay);
            assertTrue(reader.settings.motionDetection);
            assertTrue(reader.currentStatus.showIntroAnimation);
            assertFalse(reader.currentStatus.bottomVisible);
            controller.pause();
            reader.resetState();
            ScanUtils.loadPreferences(controller.get().getSharedPreferences("preferences", 0));
        }
    }

    @Test
    public void savedProcessParamsComeBackUnchangedAfterARestart() {
        SharedPreferences prefs = org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("preferences", 0);
        prefs.edit().putString("processParams", "{\"scenario\":\"Mrz\",\"timeout\":20,\"timeoutFromFirstDetect\":5,"
                + "\"manualCrop\":true,\"captureButtonScenario\":\"Locate\","
                + "\"backendProcessing\":{\"serviceURL\":\"http://127.0.0.1\",\"timeoutConnection\":3}}").commit();
        ScanUtils.loadPreferences(prefs);

        // Leaving a settings screen stores the params; the next start loads them.
        Robolectric.buildActivity(SettingsActivity.class).setup().pause();
        reader.resetState();
        ScanUtils.loadPreferences(prefs);
        assertEquals("Mrz", reader.sessionParams.scenario);
        assertEquals(5.0, reader.sessionParams.timeoutFromFirstDetect, 0);
        assertEquals(20.0, reader.sessionParams.timeout, 0);
        assertEquals(3.0, reader.sessionParams.backendParams.timeoutConnection, 0);
        assertTrue(reader.sessionParams.manualCrop);
        assertEquals("Locate", reader.sessionParams.captureButtonScenario);
    }

    @Test
    public void debugSwitchesReachTheReaderAndReportLogsOpensTheLogList() {
        ActivityController<SettingsDebugActivity> controller = Robolectric.buildActivity(SettingsDebugActivity.class).setup();
        SettingsDebugActivity debug = controller.get();
        RecyclerView list = list(debug);
        row(list, "Save images").performClick();
        row(list, "Show metadata").performClick();
        assertTrue(reader.sessionParams.debugSaveImages);
        assertTrue(reader.settings.showMetadata);
        assertEquals("sendLogFromList", clicked(debug, row(list, "Report logs")).getAction());

        // The next start keeps the metadata switch; the debug saves last one session only.
        controller.pause();
        reader.resetState();
        ScanUtils.loadPreferences(debug.getSharedPreferences("preferences", 0));
        assertTrue(reader.settings.showMetadata);
        assertFalse(reader.sessionParams.debugSaveImages);
    }

    @Test
    public void imageQualityInputsTakeWholeNumbersOnly() {
        SettingsImageQAActivity imageQa = Robolectric.buildActivity(SettingsImageQAActivity.class).setup().get();
        RecyclerView list = list(imageQa);
        row(list, "Glare check").performClick();
        assertEquals(Boolean.FALSE, reader.sessionParams.imageQa.glaresCheck);
        input(list, "DPI threshold", "300");
        assertEquals(300, reader.sessionParams.imageQa.dpiThreshold);
        assertTrue(shows(row(list, "DPI threshold"), "300"));

        // A decimal is refused and the threshold stays; an empty input clears it.
        input(list, "DPI threshold", "12.5");
        assertEquals(300, reader.sessionParams.imageQa.dpiThreshold);
        input(list, "Angle threshold", "");
        assertNull(reader.sessionParams.imageQa.angleThreshold);
    }

    @Test
    public void jsonViewerShowsTheRemoteConfig() {
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().setDefaultsAsync(java.util.Map.of());
        SettingsDebugActivity debug = Robolectric.buildActivity(SettingsDebugActivity.class).setup().get();
        new app.ui.SettingsDebugClickListener(debug, 1).onClick(null);
        assertEquals(JsonViewerActivity.class.getName(), shadowOf(debug).getNextStartedActivity().getComponent().getClassName());
        JsonViewerActivity viewer = Robolectric.buildActivity(JsonViewerActivity.class).setup().get();
        // The remote config stand-in has no keys here, so the viewer shows an empty object.
        assertEquals("{}", find(viewer.getWindow().getDecorView(), TextView.class).getText().toString());
    }

    @Test
    public void cameraChoiceIsStoredForTheScanScreen() throws Exception {
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, info);
        org.robolectric.shadows.ShadowCamera.addCameraInfo(1, info);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        pick(list(settings), "Camera to use", "Camera 1");
        SharedPreferences prefs = settings.getSharedPreferences("preferences", 0);
        assertEquals(1, prefs.getInt("cameraId", 0));

        // The next time the cameras come from the stored list.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        for (int i = 0; i < 50 && again.getSettingsItems().isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(shows(row(list(again), "Camera to use"), "Camera 1"));
    }
}
