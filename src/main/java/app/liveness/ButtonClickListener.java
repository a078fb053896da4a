/*
 * Click handler for a capture activity's buttons. Action code 0 closes the screen, and any other
 * value tells the client START and begins a new session. Both paths detach the given observer from
 * the dispatcher's registry.
 */
package app.liveness;

import android.view.View;

import androidx.lifecycle.Observer;

import app.binding.ViewBindingHolder;

import com.ralnevio.facesdk.LivenessCaptureActivity;

import model.RetryReason;
import app.ui.StateObserver;

public final class ButtonClickListener implements View.OnClickListener {

    /**
     * 0 means close, and every other value means start.
     */
    public final int actionType;
    public final LivenessCaptureActivity activity;
    public final Observer observer;

    /**
     * The StateObserver is stored as an Observer, so it must be assignable to that type.
     */
    public ButtonClickListener(LivenessCaptureActivity activity, StateObserver observer, int actionType) {
        this.actionType = actionType;
        this.activity = activity;
        this.observer = observer;
    }

    @Override
    public final void onClick(View view) {
        Observer observer = this.observer;
        LivenessCaptureActivity activity = this.activity;

        switch (this.actionType) {
            default: {
                // The client gets the START reason with the last response before the start layout
                // is hidden (4 is View.INVISIBLE).
                LivenessCaptureActivity.notifyClient(RetryReason.START, activity.lastResponse);
                ((ViewBindingHolder) activity.layoutViews.startLayout).getRoot().setVisibility(4);
                // The observer is detached before the new session is requested, so it is no longer
                // registered when that session begins.
                LivenessManager.getInstance().getDispatcher().getRegistry().removeObserver(observer);
                activity.requestNewSession();
                return;
            }
            case 0: {
                LivenessManager.getInstance().getDispatcher().getRegistry().removeObserver(observer);
                // There is no break, and control simply leaves the switch.
                activity.onCloseRequested();
            }
        }
    }
}
