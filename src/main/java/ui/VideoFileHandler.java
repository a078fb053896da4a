package ui;

import java.io.File;

/**
 * A completion callback that also takes the session's recorded video file.
 */
public interface VideoFileHandler {
    void onVideoEncoded(String sessionId, File file);
}
