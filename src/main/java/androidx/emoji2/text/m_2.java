package androidx.emoji2.text;

import com.ralnevio.documentreader.api.errors.DocumentReaderException;

import java.io.File;

import app.report.ResultCallback;
import app.result.ScanResult;
import app.ui.ScanCompletionCallback;
import app.ui.SendLogsFragment;
import app.ui.TaskCallback;

/**
 * The app's own runnable of three values, by kind. 3: a reprocessed result (b, or the error c) to
 * the results screen's callback a. 7: the zipped logs file c to the send-logs callback b, once the
 * fragment a's progress dialog is closed. 9: the FTP upload's exception c reported on the upload
 * callback a.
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
