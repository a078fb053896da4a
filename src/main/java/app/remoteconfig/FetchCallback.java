/*
 * The untyped primary and secondary fields mean different things per use. As a response listener,
 * it downloads a URL with the given headers and stores the bytes in the response data. As a task
 * listener, mode 2 loads settings from shared preferences and then forwards the task to another
 * listener. Any other mode launches the in-app review flow once a review-info request has
 * finished.
 */
package app.remoteconfig;

import android.app.Activity;
import android.content.SharedPreferences;

import com.ralnevio.common.http.RequestResponseData;

import net.jalvovia.HttpRequest;
import net.jalvovia.ResponseListener;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import app.util3.ScanUtils;

import java.util.Map;

public final class FetchCallback implements ResponseListener, OnCompleteListener {
    public final int mode;
    public final Object primary;
    public final Object secondary;

    public FetchCallback(int mode, Object primary, Object secondary) {
        this.mode = mode;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final void onResponse(RequestResponseData data) {
        // On this path primary must be the URL string and secondary the header map; the mode value
        // plays no part.
        String url = (String) primary;
        Map headers = (Map) secondary;
        HttpRequest request = new HttpRequest(url, "GET");
        request.applyHeaders(headers);
        byte[] responseData = request.readBytes();
        // The body is copied into the response data before the connection is disconnected.
        data.buffer = responseData;
        request.getConnection().disconnect();
    }


    @Override
    public final void onComplete(Task result) {
        int i = this.mode;
        Object secondary = this.secondary;
        Object primary = this.primary;
        switch (i) {
            case 2:
                SharedPreferences preferences = (SharedPreferences) primary;
                OnCompleteListener onCompleteListener = (OnCompleteListener) secondary;
                // Preferences load first, so the forwarded listener runs after they are applied.
                ScanUtils.loadPreferences(preferences);
                onCompleteListener.onComplete(result);
                break;
            default:
                // Launches the review dialog unless the review info says there is nothing to show.
                ReviewManager reviewManager = (ReviewManager) primary;
                Activity activity = (Activity) secondary;
                // A failed review-info request launches nothing and notifies no one.
                if (result.isSuccessful()) {
                    ReviewInfo reviewInfo = (ReviewInfo) result.getResult();
                    // The review manager shows the store's review dialog (a no-op review info
                    // still yields a completed task, so the listener below fires either way).
                    Task resultTask = reviewManager.launchReviewFlow(activity, reviewInfo);
                    // RfidReadTask in mode 2 ignores its task, so this listener only closes the
                    // chain.
                    RfidReadTask notifyListenerOnPlayStoreReviewSuccessTask = new RfidReadTask(activity, 2);
                    resultTask.addOnCompleteListener(notifyListenerOnPlayStoreReviewSuccessTask);
                }
        }
    }
}
