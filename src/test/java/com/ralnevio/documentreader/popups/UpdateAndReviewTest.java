package com.ralnevio.documentreader.popups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.demo.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.document.RateAndPermissionHelper;
import com.ralnevio.documentreader.demo.InitActivity;

/** In-app update (offered at most once per three days, snackbar once downloaded) and the rate-the-app prompt. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndReviewTest {

    /** Material keeps one snackbar queue per process; an earlier test's indefinite snackbar would hold ours back. */
    @Before
    public void freshSnackbarQueue() throws Exception {
        Field queue = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        queue.setAccessible(true);
        queue.set(null, null);
    }

    /** The main host created but not started, so its database and reader start (and their error snackbar) stay out. */
    private static MainActivity mainWithUpdate(int versionCode) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        FakeAppUpdateManager store = new FakeAppUpdateManager(main);
        store.setUpdateAvailable(versionCode);
        main.client = store;
        return main;
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void updateIsOfferedDownloadedAndInstalledFromTheSnackbar() {
        MainActivity main = mainWithUpdate(42);
        FakeAppUpdateManager store = (FakeAppUpdateManager) main.client;
        main.initPlayServices();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(store.isConfirmationDialogVisible());
        assertEquals(42, main.getSharedPreferences("android_rate_pref_file", 0).getInt("update_version_code", 0));

        store.userAcceptsUpdate();
        store.downloadStarts();
        store.downloadCompletes();
        shadowOf(Looper.getMainLooper()).idle();
        View decor = main.getWindow().getDecorView();
        assertNotNull(findText(decor, main.getString(R.string.strUpdateDownloaded)));
        findText(decor, main.getString(R.string.ui_Restart)).performClick();
        assertTrue(store.isInstallSplashScreenVisible());
    }

    @Test
    public void sameVersionIsNotOfferedAgainWithinThreeDays() {
        MainActivity main = mainWithUpdate(42);
        SharedPreferences rate = main.getSharedPreferences("android_rate_pref_file", 0);
        rate.edit().putInt("update_version_code", 42)
                .putLong("update_request_date", System.currentTimeMillis() - 2 * 86_400_000L).apply();
        main.initPlayServices();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((FakeAppUpdateManager) main.client).isConfirmationDialogVisible());

        rate.edit().putLong("update_request_date", System.currentTimeMillis() - 4 * 86_400_000L).apply();
        main.initPlayServices();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((FakeAppUpdateManager) main.client).isConfirmationDialogVisible());
    }

    @Test
    public void rateAppIsAskedAtEveryFortiethScan() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharedPreferences rate = main.getSharedPreferences("android_rate_pref_file", 0);
        rate.edit().putInt("android_show_scan_times", 39).putInt("android_rate_launch_times", 3)
                .putLong("android_rate_install_date", System.currentTimeMillis()).apply();
        RateAndPermissionHelper.maybeShowRateApp(main);
        assertEquals(3, rate.getInt("android_rate_launch_times", 0));

        rate.edit().putInt("android_show_scan_times", 40).apply();
        RateAndPermissionHelper.maybeShowRateApp(main);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rate.getInt("android_rate_launch_times", -1));
    }

    @Test
    public void aFirstStartIsNotAskedForARatingAtItsFirstScan() {
        InitActivity launcher = Robolectric.buildActivity(InitActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(launcher).getNextStartedActivity()).create().get();
        SharedPreferences rate = main.getSharedPreferences("android_rate_pref_file", 0);
        rate.edit().putInt("android_show_scan_times", 1).apply();

        // What the scan screen does after the first scan of a release build.
        RateAndPermissionHelper.maybeShowRateApp(main);
        // Not asked: asking starts the launch count again.
        assertEquals(1, rate.getInt("android_rate_launch_times", 0));
    }
}
