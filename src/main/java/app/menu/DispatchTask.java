/*
 * Uploads a log file to an FTP server on a background thread and reports the outcome on the main
 * thread. The constructor arguments carry the inputs: a Context, the File to send, a
 * ResultCallback and a JSONObject with the host and folder. run() connects, logs in, switches to
 * binary mode and stores the file under its own name. It then posts one of a LogTask, an
 * ErrorNotifier or a ThreeValueRunnable to BackgroundUtil.mainHandler.
 */
package app.menu;

import android.content.Context;
import android.os.Handler;
import androidx.emoji2.text.ThreeValueRunnable;

import app.ftp.FtpClient;
import app.ftpreply.ReplyCodes;
import app.report.BackgroundUtil;
import app.report.ErrorNotifier;
import app.report.FileProgressListener;
import app.report.ResultCallback;
import app.util2.AppHelper;

import com.ralnevio.documentreader.api.LogTask;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONObject;

/** Runnable whose work is selected by {@code taskId}. */
public final class DispatchTask implements Runnable {

    /**
     * run() casts these as follows: primary to Context (error path only), secondary to the
     * uploaded File, tertiary to the ResultCallback, and quaternary to the JSONObject of
     * connection settings. A value of another type throws ClassCastException.
     */
    public final Object tertiary;
    public final Object quaternary;
    public final Object primary;
    public final int taskId;
    public final Object secondary;

    public DispatchTask(Object primary, Object secondary, Object tertiary, Object quaternary, int taskId) {
        this.taskId = taskId;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.quaternary = quaternary;
    }

    /**
     * Takes the same values as the first constructor, but with primary passed fourth. The trailing
     * int is never read and only gives this overload a distinct signature.
     */
    public DispatchTask(Object secondary, Object tertiary, Object quaternary, Object primary, int taskId, int ignored) {
        this.taskId = taskId;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.quaternary = quaternary;
    }

    @Override
    public void run() {
        // The switch has only a default branch, so every taskId value runs the FTP upload below.
        switch (this.taskId) {
            default:
                FtpClient ftpClient = new FtpClient();
                // A one-element array is handed to the listener as a mutable progress slot,
                // starting at -1.
                final int[] lastProgress = {-1};
                ftpClient.listener = new FileProgressListener(this, lastProgress);
                try {
                    ftpClient.connect(((JSONObject) this.quaternary).optString("hostName", "uploads.example"));
                    if (ReplyCodes.isPositiveCompletion(ftpClient.replyCode)) {
                        // Both credentials come from remote config and pass through
                        // BackgroundUtil.rotateAlphanumeric before use.
                        String login = BackgroundUtil.rotateAlphanumeric(AppHelper.getRemoteConfigString("FtpLogin"));
                        String password = BackgroundUtil.rotateAlphanumeric(AppHelper.getRemoteConfigString("FtpPass"));
                        ftpClient.sendCommand("USER", login);
                        boolean loggedIn = true;
                        // A 3xx reply to USER means the server still expects a password.
                        if (!ReplyCodes.isPositiveCompletion(ftpClient.replyCode)) {
                            int replyCode = ftpClient.replyCode;
                            // For example, a 331 reply makes needsPassword true and PASS is sent.
                            // A 530 reply leaves loggedIn false, and the password is never sent.
                            boolean needsPassword = replyCode >= 300 && replyCode < 400;
                            loggedIn = needsPassword && ReplyCodes.isPositiveCompletion(ftpClient.sendCommand("PASS", password));
                        }
                        if (loggedIn) {
                            // The data-connection settings are reset before any transfer. The CWD
                            // reply is not checked, so the upload is still attempted if the folder
                            // change fails.
                            ftpClient.dataConnectionMode = 2;
                            ftpClient.passiveHost = null;
                            ftpClient.passivePort = -1;
                            ftpClient.sendCommand("CWD", ((JSONObject) this.quaternary).optString("workingDir", "ZendeskLogs"));
                            if (ReplyCodes.isPositiveCompletion(ftpClient.sendCommand("TYPE", "I"))) {
                                // fileType is set to 2 only when the server accepts TYPE I;
                                // otherwise it keeps the value FtpClient already holds.
                                ftpClient.fileType = 2;
                            }
                            boolean stored;
                            // try-with-resources closes the stream even if storeFile throws, and
                            // the exception then reaches the outer catch.
                            try (FileInputStream logStream = new FileInputStream((File) this.secondary)) {
                                stored = ftpClient.storeFile(logStream, ((File) this.secondary).getName());
                            }
                            Handler handler = BackgroundUtil.mainHandler;
                            // The LogTask carries the store result and the file, so the callback
                            // learns success or failure from stored.
                            handler.post(new LogTask((ResultCallback) this.tertiary, stored, (File) this.secondary, 2));
                        } else {
                            Handler handler = BackgroundUtil.mainHandler;
                            // Code 0 marks a login that did not complete.
                            handler.post(new ErrorNotifier((ResultCallback) this.tertiary, 0));
                        }
                    } else {
                        Handler handler = BackgroundUtil.mainHandler;
                        // Code 1 marks a connect reply that was not a positive completion.
                        handler.post(new ErrorNotifier((ResultCallback) this.tertiary, 1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Handler handler = BackgroundUtil.mainHandler;
                    ResultCallback resultCallback = (ResultCallback) this.tertiary;
                    Context context = (Context) this.primary;
                    // Connect and I/O errors and a bad cast of quaternary or secondary all end
                    // here. They are handed to the main thread together with the Context.
                    handler.post(new ThreeValueRunnable(resultCallback, context, e, 9));
                    return;
                }
        }
    }
}
