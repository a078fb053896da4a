package app.liveness;

import app.video.VideoEncoder;
import video.VideoCallback;

/** Hands a finished liveness video, with the encoding mode and the video's name, to its screen on the main thread. */
public final class BoundingBoxClickListener implements VideoCallback {
    public final LivenessBaseActivity activity;
    public final VideoEncoder encoder;
    public final int mode;
    public final String videoName;

    public BoundingBoxClickListener(LivenessBaseActivity activity, VideoEncoder encoder, int mode, String videoName) {
        this.activity = activity;
        this.encoder = encoder;
        this.mode = mode;
        this.videoName = videoName;
    }

    @Override
    public void onVideoFinished(int reason, String path) {
        activity.mainHandler.post(() -> activity.onEncodingFinished(encoder, path, mode, videoName, false));
    }
}
