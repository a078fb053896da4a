package callbacks;

import app.util.ScanResult;

/**
 * Completion of a face step on a scan (face capture, face match, liveness): the action code, the
 * session's scan result with the face results added, and the error message when there is one.
 */
public interface ScanCallback {
    void onCompleted(int action, ScanResult result, String error);
}
