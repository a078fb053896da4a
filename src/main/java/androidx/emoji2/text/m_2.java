package androidx.emoji2.text;

import android.app.Activity;
import android.net.Uri;

import com.ralnevio.documentreader.api.errors.DocumentReaderException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

import app.request.ScanParams;
import app.ui.ScanFragment;

import app.report.ResultCallback;
import app.result.ScanResult;
import app.ui.ScanCompletionCallback;
import app.ui.SendLogsFragment;
import app.ui.TaskCallback;

/**
 * The app's own runnable of three values, by kind. 2: the capture frame a (its image parameters
 * b) saved for debugging into the session log folder c. 3: a reprocessed result (b, or the error c) to
 * the results screen's callback a. 7: the zipped logs file c to the send-logs callback b, once the
 * fragment a's progress dialog is closed. 9: the FTP upload's exception c reported on the upload
 * callback a. 4: the JSON file c picked on the scan screen a (its activity b) read as results -
 * the app's saved result (its docReaderResults) or the core's results JSON itself - and shown as
 * a scan's result; a file that can't be read shows the invalid-input error.
 */
public final class m_2 implements Runnable {
    public final Object a;
    public final Object b;
    public final Object c;
    public final int kind;

    public m_2(Object a, Object b, Object c, int kind) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                ScanParams params = (ScanParams) b;
                File folder = new File((String) c);
                folder.mkdirs();
                try (FileOutputStream out = new FileOutputStream(new File(folder,
                        System.currentTimeMillis() + "_" + params.width + "x" + params.height + ".nv21"))) {
                    out.write((byte[]) a);
                } catch (Exception e) {
                    app.support.Logger2.exception(e);
                }
                break;
            }
            case 4: {
                ScanFragment fragment = (ScanFragment) a;
                Activity activity = (Activity) b;
                app.util.ScanResult result = null;
                try (InputStream in = activity.getContentResolver().openInputStream((Uri) c)) {
                    ByteArrayOutputStream text = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) text.write(buffer, 0, n);
                    JSONObject root = new JSONObject(text.toString("UTF-8"));
                    String docJson = root.optString("docReaderResults", root.toString());
                    result = app.util.ScanResult.fromResult(ScanResult.fromJson(docJson));
                } catch (Exception e) {
                    app.support.Logger2.exception(e);
                }
                app.util.ScanResult picked = result;
                activity.runOnUiThread(() -> {
                    if (picked == null) fragment.showInvalidInputError();
                    else fragment.showResult(0, picked);
                });
                break;
            }
            case 3:
                // Code 4 as for the reprocess request's failed precondition; the callback reads result and error.
                ((ScanCompletionCallback) a).onResult(4, (ScanResult) b, (DocumentReaderException) c);
                break;
            case 7:
                ((SendLogsFragment) a).progressDialog.dismiss();
                ((TaskCallback) b).accept((File) c);
                break;
            case 9:
                ((ResultCallback) a).onError(null, ((Exception) c).getMessage(), false);
                break;
        }
    }
}
