package video;

/**
 * Told when a video recording ends: the reason and the recorded file's path.
 */
public interface VideoCallback {
    void onVideoFinished(int reason, String pathToVideo);
}
