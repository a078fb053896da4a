package util;

import android.content.Context;

import java.util.ArrayList;

import app.liveness.LivenessManager;
import app.support2.TaggedHolder;
import com.ralnevio.facesdk.exception.MatchFacesException;
import match.MatchResultCallback;

/**
 * The results screen's face matching checks.
 */
public final class AppUtils {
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
}
