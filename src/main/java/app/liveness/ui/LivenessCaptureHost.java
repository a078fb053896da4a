package app.liveness.ui;

/**
 * Host contract of the liveness screen's fragments: close and cancel requests.
 */
public interface LivenessCaptureHost extends UiListener {
    void onCancelClick();
}
