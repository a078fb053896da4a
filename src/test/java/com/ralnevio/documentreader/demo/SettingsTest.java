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
}
