package com.ralnevio.documentreader.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ralnevio.documentreader.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.result.ScanResult;
import app.ui.ScanResultsFragment;
import app.util3.ScanUtils;

/**
 * My scans: a scan saved by ScanUtils.saveScanResults is listed under its month, reopens on the
 * results screen, and goes with select-and-delete.
 */
@RunWith(RobolectricTestRunner.class)
public class MyScansTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void clear() {
        ScanUtils.resetSession();
        ScanUtils.saveResults = false;
        MainActivity.started = false;
    }

    /** The scan screen's save of a finished scan; saving on (the flag nothing in the app sets yet). */
    private File saveScan() throws Exception {
        ScanUtils.saveResults = true;
        ScanUtils.saveScanResults(context, app.util.ScanResult.fromResult(ScanResult.fromJson(ResultsScreenTest.coreResults(1, 1))));
        String month = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(new Date());
        File[] scans = new File(context.getExternalFilesDir(null), "ScanResults/" + month).listFiles();
        assertEquals(1, scans.length);
        File json = new File(scans[0], "result.json");
        File image = new File(scans[0], "image.png");
        // Both files are written on threads of their own.
        for (int i = 0; i < 200 && !(json.length() > 0 && image.length() > 0); i++) Thread.sleep(10);
        Thread.sleep(50);
        ScanUtils.resetSession();
        return scans[0];
    }

    private ScanResultsFragment openMyScans() {
        MainActivity.started = true;
        ScanResultsActivity activity = Robolectric.buildActivity(ScanResultsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (ScanResultsFragment) activity.getSupportFragmentManager().findFragmentByTag("scanResultFragmentTag");
    }

    @Test
    public void savedScanIsListedUnderItsMonthAndReopensReadOnly() throws Exception {
        File scan = saveScan();
        assertTrue(scan.getName().startsWith("Passport_UTO_ERIKSSON_ANNA_D23145890_"));
        ScanResultsFragment fragment = openMyScans();
        List<String> rows = ResultsScreenTest.texts(fragment.resultsRecycler);
        assertEquals(List.of(scan.getParentFile().getName(), "ANNA ERIKSSON", "Passport, UTO", "D23145890"), rows.subList(0, 4));
        assertNotNull(fragment.resultsAdapter.items.get(1));

        fragment.resultsRecycler.getChildAt(1).performClick();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            next = shadowOf(fragment.getActivity()).getNextStartedActivity();
        }
        assertEquals(ResultsActivityTabbed.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("canPerformFaceCheck", true));
        assertFalse(next.getBooleanExtra("isAnonReportAvaliable", true));
        assertEquals("ANNA\nERIKSSON", ScanUtils.getCurrentDocument().getFieldText(25));
    }

    @Test
    public void selectedScanIsDeletedAndTheListShowsEmpty() throws Exception {
        File scan = saveScan();
        ScanResultsFragment fragment = openMyScans();
        shadowOf(fragment.getActivity()).clickMenuItem(R.id.action_select);
        shadowOf(Looper.getMainLooper()).idle();
        fragment.resultsRecycler.getChildAt(1).findViewById(R.id.deleteCb).performClick();
        fragment.deleteButtonLayout.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(scan.exists());
        assertEquals(View.VISIBLE, fragment.emptyLayout.getVisibility());
        assertEquals(View.GONE, fragment.dataLayout.getVisibility());
    }

    @Test
    public void monthsAreListedNewestFirst() {
        for (String month : new String[] {"January 2024", "March 2025", "November 2024"}) {
            new File(context.getExternalFilesDir(null), "ScanResults/" + month + "/P_UTO_A_B_1_05 03 2024 T 10 20 30_1").mkdirs();
        }
        ScanResultsFragment fragment = openMyScans();
        assertEquals(List.of("March 2025", "November 2024", "January 2024"), ResultsScreenTest.texts(fragment.resultsRecycler));
    }

    @Test
    public void emptyFolderShowsTheEmptyList() {
        new File(context.getExternalFilesDir(null), "ScanResults").mkdirs();
        ScanResultsFragment fragment = openMyScans();
        assertEquals(View.VISIBLE, fragment.emptyLayout.getVisibility());
        assertEquals(0, fragment.resultsAdapter.getItemCount());
    }
}
