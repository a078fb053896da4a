package app.liveness.ui;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.u_2;

import java.lang.ref.WeakReference;

import app.liveness.LivenessManager;
import utils.ActivityUtils;

/**
 * Keeps the host activity as its UiListener only while it is attached.
 */
public abstract class BaseUiFragment<T extends UiListener> extends u_2 {
    public UiListener uiListener;

    @Override
    public final void y(Context context) {
        super.y(context);
        FragmentActivity activity = g();
        // If the activity does not implement UiListener, the field stays null and the click
        // handlers log an error instead of acting.
        if (activity instanceof UiListener) {
            this.uiListener = (UiListener) activity;
        }
        // activityRef may be unset. Its target may also have been collected, in which case get()
        // passes null on.
        WeakReference weakReference = (WeakReference) LivenessManager.getInstance().activityRef;
        if (weakReference != null) {
            ActivityUtils.setActivity(weakReference.get());
        }
    }

    @Override
    public final void E() {
        K = true;
        // Cleared here so that handlers stop reaching the old activity.
        this.uiListener = null;
    }

    public abstract View findExitButton(View view);
}
