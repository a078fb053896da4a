package app.remoteconfig;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException;
import com.ralnevio.common.http.RequestResponseData;

import net.jalvovia.HttpRequest;
import net.jalvovia.ResponseListener;
import review.Builder;
import reviewflow.ReviewDetails;
import reviewflow.ReviewDetailsImpl;
import reviewflow.ReviewResultReceiver;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import app.util3.ScanUtils;

import java.util.Date;
import java.util.Map;

/**
 * The slots mean different things per method. onResponse reads them as URL and headers, apply as
 * fetcher and fetch time, and onComplete picks by mode.
 */
public final class FetchCallback implements Continuation, ResponseListener, OnCompleteListener {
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
        String url = (String) primary;
        Map headers = (Map) secondary;
        HttpRequest request = new HttpRequest(url, "GET");
        request.applyHeaders(headers);
        byte[] responseData = request.readBytes();
        data.buffer = responseData;
        request.getConnection().disconnect();
    }

    @Override
    public final Object then(Task result) {
        BoundingBoxClickListener boundingBoxClickListener = (BoundingBoxClickListener) this.primary;
        Date date = (Date) this.secondary;
        boundingBoxClickListener.getClass();
        if (result.isSuccessful()) {
            ImagePreviewClickListener fetchedTableManager = boundingBoxClickListener.metadata;
            synchronized (fetchedTableManager.lock) {
                // Status -1 and the time are written under the metadata lock. SharedPreferences
                // apply() commits asynchronously.
                fetchedTableManager.preferences.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", date.getTime()).apply();
            }
        } else {
            Exception exception = result.getException();
            // A failed task without an exception records nothing.
            if (exception != null) {
                // A throttled fetch is recorded separately from other failures.
                if (exception instanceof FirebaseRemoteConfigFetchThrottledException) {
                    ImagePreviewClickListener fetchedTableManager = boundingBoxClickListener.metadata;
                    fetchedTableManager.updateLastFetchAsThrottled();
                } else {
                    ImagePreviewClickListener fetchedTableManager = boundingBoxClickListener.metadata;
                    fetchedTableManager.updateLastFetchAsFailed();
                }
            }
        }
        return result;
    }

    @Override
    public final void onComplete(Task result) {
        int i = this.mode;
        Object secondary = this.secondary;
        Object primary = this.primary;
        // Mode 2 loads app settings and then forwards the result. Any other mode runs the review
        // flow.
        switch (i) {
            case 2:
                SharedPreferences preferences = (SharedPreferences) primary;
                OnCompleteListener onCompleteListener = (OnCompleteListener) secondary;
                ScanUtils.loadPreferences(preferences);
                // Forwarded whatever the outcome, always after the settings are loaded.
                onCompleteListener.onComplete(result);
                break;
            default:
                // Launches the review dialog unless the review info says there is nothing to show.
                Builder reviewManager = (Builder) primary;
                Activity activity = (Activity) secondary;
                // When the review info request failed, no dialog opens and no listener is
                // attached.
                if (result.isSuccessful()) {
                    ReviewDetails reviewInfo = (ReviewDetails) result.getResult();
                    reviewManager.getClass();
                    ReviewDetailsImpl reviewInfo2 = (ReviewDetailsImpl) reviewInfo;
                    Task resultTask;
                    // A no-op review still yields a completed task, so the listener below fires
                    // either way.
                    if (reviewInfo2.noOp) {
                        resultTask = Tasks.forResult(null);
                    } else {
                        Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                        intent.putExtra("confirmation_intent", reviewInfo2.confirmationIntent);
                        // Passes the current window's system UI visibility flags on to the dialog
                        // activity.
                        intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
                        intent.putExtra("result_receiver", new ReviewResultReceiver((Handler) reviewManager.handler, taskCompletionSource));
                        activity.startActivity(intent);
                        resultTask = taskCompletionSource.getTask();
                    }
                    // Mode 2 makes RfidReadTask.onComplete do nothing, so this listener only ends
                    // the chain.
                    RfidReadTask notifyListenerOnPlayStoreReviewSuccessTask = new RfidReadTask(activity, 2);
                    resultTask.addOnCompleteListener(notifyListenerOnPlayStoreReviewSuccessTask);
                }
        }
    }
}
