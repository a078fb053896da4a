/*
 * Passes a scan callback's action and result on to the tabbed results activity's face-match
 * handler. Every index value takes this same path, and the raw string is not passed on.
 */
package app.ui;

import app.util.ScanResult;
import com.ralnevio.documentreader.demo.ResultsActivityTabbed;
import callbacks.ScanCallback;

public final class ResultForwarder implements ScanCallback {
    public final int index;
    public final ResultsActivityTabbed activity;

    public ResultForwarder(ResultsActivityTabbed tabbed, int index) {
        this.index = index;
        this.activity = tabbed;
    }

    @Override
    public final void onCompleted(int action, ScanResult result, String raw) {
        switch (index) {
            case 0:
            default:
                activity.handleFaceMatch(action, result);
                break;
        }
    }
}
