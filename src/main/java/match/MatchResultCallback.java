package match;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.support2.TaggedHolder;
import callbacks.ScanCallback;
import com.ralnevio.documentreader.api.BackgroundTask2;
import errors.ErrorCallback;

/**
 * Completion of one face match of a session; the match task's RfidReadTask (kind 8) hands it the
 * answer. The answer (primary the error, tertiary the face pairs) is folded into the session's
 * document on a worker thread; the callback then gets the session on the main thread.
 */
public final class MatchResultCallback implements ErrorCallback {
    public final app.util.ScanResult session;
    public final TaggedHolder request;
    public final ScanCallback callback;

    public MatchResultCallback(app.util.ScanResult session, TaggedHolder request, ScanCallback callback) {
        this.session = session;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onError(Object result) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new BackgroundTask2(session, request, result, callback, 4));
        executor.shutdown();
    }
}
