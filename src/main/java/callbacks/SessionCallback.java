package callbacks;

import com.ralnevio.documentreader.api.errors.DocumentReaderException;

/**
 * Completion of a new backend session; the error is null when the session started.
 */
public interface SessionCallback {
    void onComplete(DocumentReaderException error);
}
