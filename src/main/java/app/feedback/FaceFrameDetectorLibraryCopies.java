package app.feedback;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import app.connection.ConnectionMode;

/**
 * Members of FaceFrameDetector that are library code the shrinker merged in (a battery-status
 * reader, a request queue on a main-looper handler with Material's snackbar message handler, a
 * connection-mode holder). Nothing in the app calls them; moved here unchanged and left out of
 * the build.
 */
public final class FaceFrameDetectorLibraryCopies {

    public static FaceFrameDetector fromBatteryIntent(Context context) {
        boolean charging = false;
        // Registering a null receiver only returns the last sticky battery broadcast. If none
        // exists, the level stays null and charging stays false.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        Float batteryLevel = null;
        if (batteryIntent != null) {
            int status = batteryIntent.getIntExtra("status", -1);
            // Only status 2 (charging) and 5 (full) count as charging.
            if (status == -1 || (status != 2 && status != 5)) {
                charging = false;
            } else {
                charging = true;
            }
            int level = batteryIntent.getIntExtra("level", -1);
            int scale = batteryIntent.getIntExtra("scale", -1);
            if (level != -1 && scale != -1) {
                // For example, level 45 with scale 100 gives 0.45.
                batteryLevel = Float.valueOf((float) level / scale);
            }
        }
        return new FaceFrameDetector(batteryLevel, charging);
    }

    // 1: not charging or level unknown, 2: charging below 99 %, 3: charging and nearly full
    public final int getBatteryBand() {
        if (!this.flag) {
            return 1;
        }
        Object obj = this.value;
        if (((Float) obj) == null) {
            return 1;
        }
        // For example, 0.985 while charging gives band 2, and 0.99 gives 3.
        if (((Float) obj).floatValue() < 0.99d) {
            return 2;
        }
        return 3;
    }

    // Runs the request directly, or posts it to the handler while another one is running
    public final synchronized void postOrRun(Request2 request) {
        if (this.flag) {
            ((Handler) this.value).obtainMessage(1, request).sendToTarget();
        } else {
            this.flag = true;
            request.execute();
            this.flag = false;
        }
    }

    public FaceFrameDetector(int kind) {
        switch (kind) {
            case 1:
                this.flag = false;
                this.value = null;
                break;
            // Kind 5 stores ONLINE with the flag set. Any kind other than 1 or 5 builds a
            // main-looper Handler.
            case 5:
                this.value = ConnectionMode.ONLINE;
                this.flag = true;
                break;
            default:
                this.value = new Handler(Looper.getMainLooper(), new SnackbarMessageHandler(0));
                break;
        }
    }
}
