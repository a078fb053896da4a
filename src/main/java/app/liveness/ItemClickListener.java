package app.liveness;

import androidx.lifecycle.Observer;

/**
 * Observers of the face SDK's customization (the dispatcher's StyleResolver) on a face screen, by
 * kind. 0 (while the camera runs) and 1 (from the screen's creation): the screen's camera
 * controls take the customization again, as their UI fragment styles them, with the light state
 * of that moment.
 */
public final class ItemClickListener implements Observer {
    public final LivenessBaseActivity activity;
    public final int kind;

    public ItemClickListener(LivenessBaseActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        switch (kind) {
            default:
                if (activity.uiFragment != null) {
                    activity.uiFragment.stateObserver.onChanged(value);
                }
        }
    }
}
