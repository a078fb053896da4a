package video;

/** Hears when a recorded video is written: the stop reason the screen gave and the file's path. */
public interface VideoCallback {
    void onVideoFinished(int reason, String path);
}
