package ui;

import java.io.File;

/**
 * A completion callback that also takes the session's recorded video file: the reader's callback
 * (the scan screen) is one; the capture screen hands the file over once it is written.
 */
public interface VideoFileHandler {
    /** Nothing by default: the video stays where the reader wrote it, and reader init clears it. */
    default void onVideoEncoded(String sessionId, File file) {
    }
}
