/*
 * Decides when to ask for an in-app review, routes runtime permission results, and runs a logged
 * HTTP exchange. maybeShowRateApp checks scan count, then launch count, then install age. On a
 * match it requests the review flow, then resets the launch counter and records a fresh install
 * date. handlePermissionResult runs the granted callback or, on denial, may offer a link to the
 * app's settings screen. sendRequest returns a map holding "statusCode" and "response" for the
 * caller to read.
 */
package app.document;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.ralnevio.documentreader.R;

import app.liveness.LivenessManager;
import app.remoteconfig.FetchCallback;
import app.ui.DismissDialogListener;
import app.util.SdkUtils;
import app.util2.AppHelper;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

import net.jalvovia.HttpRequest;

import com.google.android.gms.tasks.Task;

/**
 * Rate prompt, permission results and the liveness HTTP exchange; the library roles once merged
 * in here are in RateAndPermissionHelperLibraryCopies.
 */
public class RateAndPermissionHelper {
    public static RateAndPermissionHelper instance;
    /**
     * Public mutable thresholds read on every maybeShowRateApp call, so changing them affects
     * later checks.
     */
    public static int installDaysBeforeRate = 10;
    public static int launchesBeforeRate = 10;
    public static int ratePromptInterval = 40;

    public RateAndPermissionHelper() {}

    /**
     * Checks twice, so the lock is taken only while the instance is still null.
     */
    public static RateAndPermissionHelper getInstance() {
        if (instance == null) {
            synchronized (RateAndPermissionHelper.class) {
                if (instance == null) {
                    instance = new RateAndPermissionHelper();
                }
            }
        }
        return instance;
    }

    public static HashMap sendRequest(HttpRequest httpConnection, HashMap requestHeaders, byte[] payload) {
        String apiMethod = httpConnection.getConnection().getURL().toString();

        // Request bodies sent to URLs containing "/api/v2/liveness" are logged as an empty string
        // rather than their text.
        String logMessage = String.format("Sending %s request to: %s, headers: %s, networkInterceptorListener is null: %s, \n payload: %s",
                httpConnection.getConnection().getRequestMethod(), apiMethod, requestHeaders, null == null, (payload == null) ? "null" : (apiMethod.contains("/api/v2/liveness")) ? "" : new String(payload));

        ((logging.Logger2) LivenessManager.getInstance().logger).log(logMessage);

        if (!requestHeaders.isEmpty()) {
            httpConnection.applyHeaders(requestHeaders);
        }

        String jsonString;
        // GET and DELETE carry no body and only read the response bytes. Every other method writes
        // the payload first, so a null payload reaches send for those.
        if (Objects.equals(httpConnection.getConnection().getRequestMethod(), "GET") || Objects.equals(httpConnection.getConnection().getRequestMethod(), "DELETE")) {
            byte[] responseBytes = httpConnection.readBytes();
            jsonString = new String(responseBytes, 0, responseBytes.length);
        } else {
            httpConnection.send(payload);
            jsonString = HttpRequest.readText(httpConnection);
        }

        int responseCode = httpConnection.getResponseCode();

        ((logging.Logger2) LivenessManager.getInstance().logger).log("Response from URL: " + apiMethod + " is code: " + responseCode + " json: " + jsonString);

        // The connection is closed before returning, so callers get only the copied code and body.
        httpConnection.getConnection().disconnect();
        HashMap responseMap = new HashMap<>();
        responseMap.put("statusCode", responseCode);
        responseMap.put("response", jsonString);
        return responseMap;
    }

    public static void handlePermissionResult(final Activity activity, String permission, int messageResId, int[] grantResults, Function0 supplier, Function0 onActionSwitchListener) {
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter(permission, "permission");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        // Value 0 is PackageManager.PERMISSION_GRANTED. An empty array, as from a cancelled
        // request, counts as a denial.
        if (grantResults.length != 0 && grantResults[0] == 0) {
            supplier.invoke();
            return;
        }
        // When no rationale should be shown, the user has blocked the prompt. The dialog then
        // offers a Settings button opening this package's app details screen.
        if (Build.VERSION.SDK_INT >= 23 && !activity.shouldShowRequestPermissionRationale(permission)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.RegAlertDialog);
            builder.setMessage(messageResId);
            builder.setPositiveButton(R.string.strOK, new DismissDialogListener(3));
            builder.setNegativeButton(R.string.strSettings, (dialog, which) -> activity.startActivity(new android.content.Intent("android.settings.APPLICATION_DETAILS_SETTINGS", android.net.Uri.fromParts("package", activity.getPackageName(), null)))).show();
        }
        // Invoked on every denial, whether or not the settings dialog appeared.
        if (onActionSwitchListener != null) {
            onActionSwitchListener.invoke();
        }
    }

    public static void handleCameraPermissionResult(Activity activity, int[] grantResults, Function0 supplier) {
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        handlePermissionResult(activity, "android.permission.CAMERA", R.string.strApplicationDoNotHavePermission, grantResults, supplier, null);
    }

    /**
     * Shows the prompt when any one of three checks passes, each tried only if the ones before it
     * failed.
     */
    public static void maybeShowRateApp(Activity activity) {
        boolean scanMilestone;
        getInstance().getClass();
        int scanTimes = AppHelper.getScanTimes(activity);
        boolean shouldShow = true;
        // Milestones are positive multiples of ratePromptInterval. With 40, scans 40 and 80 pass
        // but 0 and 39 do not.
        if (scanTimes > 0 && scanTimes % ratePromptInterval == 0) {
            scanMilestone = true;
        } else {
            scanMilestone = false;
        }
        if (scanMilestone) {
            shouldShow = scanMilestone;
        } else {
            SharedPreferences rateSharedPreferences = AppHelper.getRateSharedPreferences(activity);
            int launchTimes = 0;
            if (rateSharedPreferences != null) {
                launchTimes = rateSharedPreferences.getInt("android_rate_launch_times", 0);
            }
            if (launchTimes >= launchesBeforeRate) {
                scanMilestone = true;
            }
            if (scanMilestone) {
                shouldShow = scanMilestone;
            } else {
                SharedPreferences rateSharedPreferences2 = AppHelper.getRateSharedPreferences(activity);
                long installDate = 0;
                if (rateSharedPreferences2 != null) {
                    installDate = rateSharedPreferences2.getLong("android_rate_install_date", 0L);
                }
                // Computed in int milliseconds: 10 days gives 10*24*60*60*1000 = 864,000,000. An
                // absent install date reads 0, so the elapsed time since the epoch passes the
                // test.
                shouldShow = new Date().getTime() - installDate >= installDaysBeforeRate * 24 * 60 * 60 * 1000 ? true : scanMilestone;
            }
        }
        if (shouldShow) {
            RateAndPermissionHelper inst = getInstance();
            if (activity != null) {
                inst.getClass();
                int scanTimes2 = AppHelper.getScanTimes(activity);
                // The scan test is rerun only to label the event. Prompts triggered by launch
                // count or install age are both labelled "After launching".
                SdkUtils.logEventWithSource(activity, "Show_Rate_App", (scanTimes2 > 0 && scanTimes2 % ratePromptInterval == 0) ? "After scanning" : "After launching");
                Context applicationContext = activity.getApplicationContext();
                Context applicationContext2 = applicationContext.getApplicationContext();
                if (applicationContext2 != null) {
                    applicationContext = applicationContext2;
                }
                ReviewManager builder = ReviewManagerFactory.create(applicationContext);
                Task reviewResult = builder.requestReviewFlow();
                // The review flow request is asynchronous. Its result is passed to FetchCallback
                // along with the manager and activity.
                reviewResult.addOnCompleteListener(new FetchCallback(3, builder, activity));
            } else {
                inst.getClass();
            }
            // Resetting launches and re-recording the install date below restarts both counters,
            // so the next prompt needs the full thresholds again.
            SharedPreferences rateSharedPreferences3 = AppHelper.getRateSharedPreferences(activity);
            if (rateSharedPreferences3 != null) {
                SharedPreferences.Editor edit = rateSharedPreferences3.edit();
                edit.putInt("android_rate_launch_times", 0);
                edit.apply();
            }
            AppHelper.recordInstallDate(activity);
        }
    }

}
