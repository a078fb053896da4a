package app.reader;

import com.ralnevio.documentreader.api.errors.DocumentReaderException;

/** Completion of a reader core task; the error is null on success. */
public interface CompletionListener {
    void onComplete(DocumentReaderException error);
}
