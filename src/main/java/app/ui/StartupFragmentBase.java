package app.ui;

import androidx.fragment.app.u_2;

import app.scan.ActivityCallback;
import com.ralnevio.documentreader.demo.MainActivity;

/**
 * Base class for startup fragments such as onboarding and what's new
 */
public abstract class StartupFragmentBase extends u_2 {
    public ActivityCallback pendingSetup;

    /**
     * Drops the pending callback, so openPendingScreen does nothing once this has run.
     */
    @Override
    public void D() {
        K = true;

        if (pendingSetup != null) pendingSetup = null;
    }

    /**
     * Reports at most once, because the callback is cleared afterwards. Kind 2 reports the what's
     * new tag and every other kind reports onboarding. The callback must be a
     * MainActivityListener.
     */
    public final void openPendingScreen() {
        ActivityCallback callback = pendingSetup;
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
