package callbacks;

import com.ralnevio.documentreader.api.errors.DocumentReaderException;

import app.result.ScanResult;

/**
 * Completion of a reader job (camera scan, recognition, RFID reading): the action code, the
 * results so far, and the error when there is one.
 */
public interface ResultCallback {
    void onResult(int action, ScanResult result, DocumentReaderException error);
}
