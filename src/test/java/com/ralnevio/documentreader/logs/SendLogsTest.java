package com.ralnevio.documentreader.logs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.demo.SendLogsActivity;
import com.sun.net.httpserver.HttpServer;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.report.BackgroundUtil;
import zendesk.core.Zendesk;

/** Send logs: the log folder list, the form's checks, the zip's FTP upload and the support ticket. */
@RunWith(RobolectricTestRunner.class)
public class SendLogsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private FakeFtpServer ftp;
    private UnixFakeFileSystem files;
    private HttpServer support;
    private final AtomicReference<String> ticket = new AtomicReference<>();
    private File logDir;

    @Before
    public void servers() throws Exception {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(
                java.util.Map.of("FtpLogin", "ij", "FtpPass", "ij"));
        ftp = new FakeFtpServer();
        ftp.setServerControlPort(0);
        files = new UnixFakeFileSystem();
        files.add(new DirectoryEntry("/ZendeskLogs"));
        ftp.setFileSystem(files);
        String user = BackgroundUtil.rotateAlphanumeric("ij");
        ftp.addUserAccount(new UserAccount(user, user, "/"));
        ftp.start();
        app.getSharedPreferences("preferences", 0).edit()
                .putString("ftpHost", "127.0.0.1:" + ftp.getServerControlPort()).apply();

        support = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        support.createContext("/", exchange -> {
            ticket.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] reply = "{\"request\":{\"id\":\"7\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(201, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        support.start();
        Zendesk.INSTANCE.init(app, "http://127.0.0.1:" + support.getAddress().getPort(), null, null);

        logDir = new File(app.getExternalFilesDir(null), "Regula/tmp/session_1");
        logDir.mkdirs();
        try (FileWriter out = new FileWriter(new File(logDir, "android_log_1.txt"))) {
            out.write("log line");
        }
    }

    @After
    public void stop() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(java.util.Map.of());
        ftp.stop();
        support.stop(0);
    }

    private ActivityController<SendLogsActivity> openForm() {
        ActivityController<SendLogsActivity> controller = Robolectric.buildActivity(SendLogsActivity.class,
                new Intent(app, SendLogsActivity.class).setAction("sendLogFromList")).setup();
        ListView list = controller.get().findViewById(android.R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static void fill(SendLogsActivity activity, String email) {
        ((TextView) activity.findViewById(R.id.nameEt)).setText("Ann");
        ((TextView) activity.findViewById(R.id.emailEt)).setText(email);
        ((TextView) activity.findViewById(R.id.problemDescriptionEt)).setText("The chip is not read");
        ((CheckBox) activity.findViewById(R.id.privacyPolicyCb)).setChecked(true);
        activity.findViewById(R.id.sendLogsBtn).performClick();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
    }

    @Test
    public void logFolderIsZippedUploadedAndTicketFiled() throws Exception {
        SendLogsActivity activity = openForm().get();
        fill(activity, "ann@example.org");

        waitFor(() -> ticket.get() != null && ShadowToast.getTextOfLatestToast() != null);
        assertTrue(files.exists("/ZendeskLogs/session_1.zip"));
        assertTrue(ticket.get(), ticket.get().contains("ann@example.org"));
        assertTrue(ticket.get(), ticket.get().contains("Mobile App: Reported Issue"));
        assertEquals(app.getString(R.string.strSentSuccessfully), ShadowToast.getTextOfLatestToast().toString());
    }

    @Test
    public void zipIsSharedThroughTheFileProvider() throws Exception {
        SendLogsActivity activity = openForm().get();
        activity.findViewById(R.id.shareLogsBtn).performClick();

        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/zip", send.getType());
        assertEquals("content://com.ralnevio.documentreader.provider/regula/tmp/session_1.zip",
                String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)));
    }

    @Test
    public void logFoldersAreDeletedByLongPressOrAllFromTheMenu() throws Exception {
        File second = new File(logDir.getParentFile(), "session_2");
        second.mkdirs();
        try (FileWriter out = new FileWriter(new File(second, "android_log_2.txt"))) {
            out.write("another line");
        }
        SendLogsActivity activity = Robolectric.buildActivity(SendLogsActivity.class,
                new Intent(app, SendLogsActivity.class).setAction("sendLogFromList")).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        assertEquals(2, list.getAdapter().getCount());

        list.getOnItemLongClickListener().onItemLongClick(list, new android.view.View(activity), 0, 0);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, logDir.getParentFile().listFiles().length);

        shadowOf(activity).clickMenuItem(R.id.logs_clear_all);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, logDir.getParentFile().listFiles().length);
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.emptyTv).getVisibility());
    }

    @Test
    public void badEmailIsRefusedByTheForm() throws Exception {
        SendLogsActivity activity = openForm().get();
        fill(activity, "ann.example.org");

        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        TextInputLayout emailLayout = activity.findViewById(R.id.emailEtLayout);
        assertEquals(app.getString(R.string.strEnterValidEmail), String.valueOf(emailLayout.getError()));
        assertFalse(new File(logDir.getPath() + ".zip").exists());
        assertTrue(files.listFiles("/ZendeskLogs").isEmpty());
    }
}
