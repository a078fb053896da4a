package app.callback;

/**
 * Completion of the reader's database preparation: the download progress in percent, then
 * whether the database is ready.
 */
public interface ReaderCallback {
    void onProgress(int progress);

    void onComplete(boolean success);
}
