/*
 * Thin static wrappers around single Android calls on notifications, notification channels, job
 * constraints, text views and receiver registration; some also pass a fixed constant.
 * StyleResolver, for one, calls setAutoSizeDefault only after checking that SDK_INT is at least
 * 26, so the newer call stays behind that check.
 */
package app.options;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.content.Context;
import android.content.IntentFilter;
import android.widget.TextView;

import app.receiver.GraphicsItemHolder;

import app.preview.ImageHolder;

public abstract class ApiCompat {
    public static void registerReceiverCompat(ImageHolder context, GraphicsItemHolder receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, 4);
    }

    public static void setStorageNotLowRequired(JobInfo.Builder builder, boolean value) {
        builder.setRequiresStorageNotLow(value);
    }

    public static Notification.Builder clearTimeout(Notification.Builder builder) {
        return builder.setTimeoutAfter(0L);
    }

    public static Notification.Builder createNotificationBuilder(Context context, String channel) {
        return new Notification.Builder(context, channel);
    }

    /**
     * Uses the same channel id literal as createAvailabilityChannel, so this lookup finds the
     * channel that factory builds once it has been registered with the manager; keep the two
     * strings equal.
     */
    public static NotificationChannel getAvailabilityChannel(NotificationManager manager) {
        return manager.getNotificationChannel("com.google.android.gms.availability");
    }

    public static NotificationChannel createAvailabilityChannel(String str) {
        return new NotificationChannel("com.google.android.gms.availability", str, 4);
    }

    public static void disableGroupAlert(Notification.Builder builder) {
        builder.setGroupAlertBehavior(0);
    }

    public static void setBatteryNotLow(JobInfo.Builder builder, boolean value) {
        builder.setRequiresBatteryNotLow(value);
    }

    public static void setAutoSizeDefault(TextView view) {
        view.setAutoSizeTextTypeWithDefaults(0);
    }
}
