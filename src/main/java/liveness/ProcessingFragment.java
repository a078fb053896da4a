/*
 * Shows a processing screen with a progress bar, updated by a StateChangeListener that observes
 * the liveness dispatcher's registry with this fragment as owner; the screen exposes no exit
 * button.
 */
package liveness;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import app.liveness.LivenessManager;
import app.liveness.ui.BaseUiFragment;
import app.ui.StateChangeListener;

import com.ralnevio.documentreader.R;

public final class ProcessingFragment extends BaseUiFragment {
    public static final int PROGRESS_INDEX = 0x0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.facesdk_fragment_capture_processing, container, false);
        ProgressBar progressIndicator = (ProgressBar)view.findViewById(R.id.progressBar);
        StateChangeListener listener = new StateChangeListener(this, view, progressIndicator, 1);
        LivenessManager.getInstance().getDispatcher().getRegistry().observe(this, listener);
        return view;
    }

    @Override
    public final View findExitButton(View rootView) {
        // This screen hands no exit view to the base fragment.
        return null;
    }

}
