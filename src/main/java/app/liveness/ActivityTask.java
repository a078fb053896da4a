/*
 * Runnable that carries out one deferred step on a capture activity, chosen by an integer action
 * code. The steps are: report the last response to the manager, deliver that response or offer a
 * retry after inactivity or a timeout, restart a session with a reset retry counter and restored
 * layouts, or resume face detection. Each step reads the activity's shared lastResponse,
 * layoutViews and retry state.
 */
package app.liveness;

import android.widget.FrameLayout;

import app.binding.ViewBindingHolder;

import com.ralnevio.documentreader.R;
import com.ralnevio.facesdk.LivenessCaptureActivity;
import com.ralnevio.facesdk.view.FaceAreaView;

import logging.Logger2;

public final class ActivityTask implements Runnable {

    /**
     * Action codes are 0 for completion, 1 for inactivity, 2 for restart, 3 for a direct result
     * and 4 for timeout; any other value resumes detection.
     */
    public final int actionType;
    public final LivenessCaptureActivity activity;

    public ActivityTask(LivenessCaptureActivity activity, int actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override
    public final void run() {
        LivenessCaptureActivity activity = this.activity;

        switch (this.actionType) {
            default: {
                activity.detectionPaused = false;
                activity.faceDetector.resume();
                return;
            }
            case 0: {
                // The manager calls its registered listener once, then clears the session
                // references, the detecting flag and file logging.
                LivenessManager.getInstance().notifyCompletion(activity.lastResponse);
                return;
            }
            case 1: {
                // While canRetry allows another attempt, the user sees environment and subject
                // retry hints instead of a final result; otherwise the last response is delivered.
                if (activity.canRetry()) {
                    ((Logger2) LivenessManager.getInstance().logger).debug("Show result by application inactive");
                    activity.showFailedResults(new int[]{R.string.livenessRetry_text_environment, R.string.livenessRetry_text_subject});
                } else {
                    activity.notifyResult(activity.lastResponse);
                }
                return;
            }
            case 2: {
                // The counter is reset before the new session is requested, so later canRetry
                // checks count from zero again.
                activity.retryCount = 0;
                activity.requestNewSession();
                FrameLayout frameLayout = (FrameLayout) activity.layoutViews.uiFrameLayout;
                // 0 is View.VISIBLE and 4 is View.INVISIBLE, so the UI and camera frames are shown
                // and the custom layout is hidden but keeps its space.
                frameLayout.setVisibility(0);
                ((FrameLayout) activity.layoutViews.cameraFrameLayout).setVisibility(0);
                FrameLayout frameLayout2 = (FrameLayout) activity.layoutViews.uiCustomLayout;
                frameLayout2.setVisibility(4);
                ViewBindingHolder layoutBinding = activity.layoutViews;
                if (layoutBinding != null) {
                    ((FaceAreaView) layoutBinding.faceOverlayLayout).invalidate();
                    return;
                }
                return;
            }
            case 3: {
                activity.notifyResult(activity.lastResponse);
                return;
            }
            case 4: {
                // This is the same choice as code 1, but it is logged as a timeout.
                if (activity.canRetry()) {
                    ((Logger2) LivenessManager.getInstance().logger).debug("Show result by timeout");
                    activity.showFailedResults(new int[]{R.string.livenessRetry_text_environment, R.string.livenessRetry_text_subject});
                } else {
                    activity.notifyResult(activity.lastResponse);
                }
                return;
            }
        }
    }
}
