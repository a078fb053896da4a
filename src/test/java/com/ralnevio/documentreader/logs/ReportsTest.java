package com.ralnevio.documentreader.logs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.demo.InitActivity;
import com.ralnevio.documentreader.demo.MainActivity;
import com.ralnevio.documentreader.demo.ResultsActivityTabbed;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import app.data.LivenessResult;
import app.report.BackgroundUtil;
import app.result.ScanResult;
import app.util3.ScanUtils;

/** Anonymous report: the consent dialog, ReportWorker's upload, and ReportQueueWorker re-sending what failed. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("preferences", 0);
    private FakeFtpServer ftp;
    private UnixFakeFileSystem files;

    @Before
    public void setUp() {
        Configuration config = new Configuration.Builder().setExecutor(Executors.newCachedThreadPool()).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, config, new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("FtpLogin", "ij", "FtpPass", "ij"));
        ftp = new FakeFtpServer();
        ftp.setServerControlPort(0);
        files = new UnixFakeFileSystem();
        files.add(new DirectoryEntry("/MobileData"));
        ftp.setFileSystem(files);
        String user = BackgroundUtil.rotateAlphanumeric("ij");
        ftp.addUserAccount(new UserAccount(user, user, "/"));
    }

    @After
    public void tearDown() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(java.util.Map.of());
        ftp.stop();
        WorkManagerImpl.setDelegate(null);
    }

    private void ftpAt(int port) {
        prefs.edit().putString("ftpHost", "127.0.0.1:" + port).apply();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
    }

    private ResultsActivityTabbed resultsAfterScans() {
        MainActivity.started = true;
        context.getSharedPreferences("android_rate_pref_file", 0).edit().putInt("android_show_scan_times", 21).apply();
        ScanUtils.currentResult = app.util.ScanResult.create(ScanResult.fromJson("{\"ProcessingFinished\":1}"), new LivenessResult(9));
        return Robolectric.buildActivity(ResultsActivityTabbed.class).setup().get();
    }

    @Test
    public void consentIsStoredAndTheReportUploaded() throws Exception {
        ftp.start();
        ftpAt(ftp.getServerControlPort());
        ResultsActivityTabbed results = resultsAfterScans();
        View feedback = results.findViewById(R.id.feedbackBtn);
        assertEquals(View.VISIBLE, feedback.getVisibility());

        feedback.performClick();
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(prefs.getBoolean("consentSendingUnknownDocs", false));
        waitFor(() -> files.listFiles("/MobileData").size() == 1);
        assertEquals(1, files.listFiles("/MobileData").size());
        assertEquals(null, prefs.getString("reportQueue", null));
    }

    @Test
    public void failedUploadIsQueuedAndSentAgainAtTheNextStart() throws Exception {
        try (ServerSocket closed = new ServerSocket(0)) {
            ftpAt(closed.getLocalPort());
        }
        prefs.edit().putBoolean("consentSendingUnknownDocs", true).apply();
        resultsAfterScans().findViewById(R.id.feedbackBtn).performClick();
        waitFor(() -> prefs.getString("reportQueue", null) != null);
        String queued = prefs.getString("reportQueue", null);
        assertTrue(queued, queued.contains("Reports"));

        ftp.start();
        ftpAt(ftp.getServerControlPort());
        Robolectric.buildActivity(InitActivity.class).create();
        waitFor(() -> "[]".equals(prefs.getString("reportQueue", null)));
        assertEquals("[]", prefs.getString("reportQueue", null));
        assertEquals(1, files.listFiles("/MobileData").size());
        List<WorkInfo> queue = WorkManager.getInstance(context).getWorkInfosForUniqueWork("reportQueue").get();
        assertEquals(1, queue.size());
    }
}
