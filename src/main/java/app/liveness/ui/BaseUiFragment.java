/*
 * Keeps the host activity as the UI callback only while the fragment is attached. onAttach stores
 * it if it implements UiListener, and onDetach sets it back to null. Users must therefore check
 * for null and cast to the listener type they need.
 */
package app.liveness.ui;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

import app.liveness.LivenessManager;
import app.activity.ActivityUtils;

public abstract class BaseUiFragment<T extends UiListener> extends Fragment {
    public UiListener uiListener;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        if (activity instanceof UiListener) {
            this.uiListener = (UiListener) activity;
        }
        // Also binds whichever activity LivenessManager holds weakly; a cleared reference hands
        // null to bindActivity.
        WeakReference weakReference = (WeakReference) LivenessManager.getInstance().activityRef;
        if (weakReference != null) {
            ActivityUtils.bindActivity(weakReference.get());
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        this.uiListener = null;
    }

    public abstract View findExitButton(View view);
}
