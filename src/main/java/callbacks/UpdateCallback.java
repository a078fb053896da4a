package callbacks;

import com.ralnevio.documentreader.api.errors.DocumentReaderException;

/**
 * Completion of the reader's init: whether the reader is ready, and the error (licence, native
 * core, context) when it is not.
 */
public interface UpdateCallback {
    void onInitCompleted(boolean success, DocumentReaderException error);
}
