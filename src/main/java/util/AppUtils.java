package util;

import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

import app.liveness.LivenessManager;
import app.support2.TaggedHolder;
import app.tasks.ActionRunnable;
import com.ralnevio.documentreader.demo.ResultsActivityTabbed;
import com.ralnevio.facesdk.exception.MatchFacesException;
import match.MatchResultCallback;

/**
 * The results screen's face matching checks.
 */
public final class AppUtils {
    /** Preference (the results screen's prefs): the statuses instructions popup was dismissed once. */
    public static final String STATUSES_INSTRUCTIONS_SHOWN = "statusesInstructionsShown";

    /**
     * Matching needs an initialized face SDK. Without one the callback gets the licence error (no
     * face pairs) and false is returned.
     */
    public static boolean canStartMatching(Context context, TaggedHolder request, MatchResultCallback callback) {
        if (LivenessManager.getInstance().initialized) {
            return true;
        }
        callback.onError(new TaggedHolder(new ArrayList(), new ArrayList(), null, new MatchFacesException(1)));
        return false;
    }

    /**
     * The results screen's statuses are final (face matching done or not needed). Until it has
     * been dismissed once, the statuses instructions popup (ActionRunnable 6) then explains the
     * status icons, after the screen is laid out; while it is up, it is only refreshed. callback
     * hears its dismissal.
     */
    public static void setProcessingDone(ResultsActivityTabbed activity, DialogInterface.OnDismissListener callback) {
        if (activity.statusesPopup == null && activity.prefs.getBoolean(STATUSES_INSTRUCTIONS_SHOWN, false)) {
            return;
        }
        activity.verificationLayout.statusesContainer.post(new ActionRunnable(6, activity, callback));
    }
}
