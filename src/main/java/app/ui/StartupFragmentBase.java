/*
 * Holds an optional pending listener for a startup screen and reports that screen's completion to
 * the main activity once. openPendingScreen tags the finish as what's new for listener kind 2 and
 * as onboarding for any other kind, then clears the listener so repeated calls do nothing.
 * Destroying the view also clears it.
 */
package app.ui;

import androidx.fragment.app.Fragment;

import com.ralnevio.documentreader.demo.MainActivity;

/**
 * Base class for startup fragments such as onboarding and what's new
 */
public abstract class StartupFragmentBase extends Fragment {
    public MainActivityListener pendingSetup;

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (pendingSetup != null) pendingSetup = null;
    }

    public final void openPendingScreen() {
        MainActivityListener callback = pendingSetup;
        if (callback == null) {
            return;
        }
        MainActivityListener listener = (MainActivityListener) callback;
        MainActivity activity = listener.activity;

        switch (listener.kind) {
            case 2:
                activity.onStartupFragmentDone("whatsNewTag");
                break;
            default:
                activity.onStartupFragmentDone("onboardingTag");
        }

        pendingSetup = null;
    }
}
