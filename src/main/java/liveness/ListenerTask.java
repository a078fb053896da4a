/*
 * Runnable posted to the detector's main handler that turns a numeric outcome into one listener
 * call: modes 2 and 5 call onSuccess, 3 and 6 call onCancel, and every other value, including 13
 * from runFinalize, calls onFailure.
 */
package liveness;

/**
 * Invokes a listener callback chosen by the mode.
 */
public final class ListenerTask implements Runnable {
    public final FaceDetectionListener listener;

    public final int mode;

    public ListenerTask(int mode, FaceDetectionListener listener) {
        this.mode = mode;
        // The listener must be non-null; callers check it with Objects.requireNonNull before
        // building the task, since run dereferences it unchecked.
        this.listener = listener;
    }

    @Override
    public final void run() {
        int taskMode;
        FaceDetectionListener listener;
        taskMode = this.mode;
        listener = this.listener;
        switch (taskMode) {
            // Numbers without a case land here, so any new mode defaults to failure.
            default:
                listener.onFailure();
                break;

            case 1:
                listener.onFailure();
                break;

            case 2:
                listener.onSuccess();
                break;

            case 3:
                listener.onCancel();
                break;

            case 4:
                listener.onFailure();
                break;

            case 5:
                listener.onSuccess();
                break;

            case 6:
                listener.onCancel();
                break;

            case 7:
                listener.onFailure();
                break;

            case 8:
                listener.onFailure();
                break;

            case 9:
                listener.onFailure();
                break;

            case 10:
                listener.onFailure();
                break;

            case 11:
                listener.onFailure();
                break;

            case 12:
                listener.onFailure();
                break;

            case 0:
                listener.onFailure();
                break;
        }

    }

}
