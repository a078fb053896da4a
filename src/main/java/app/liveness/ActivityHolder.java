/*
 * Immutable wrapper that holds one capture activity reference, fixed when it is constructed.
 */
package app.liveness;

import com.ralnevio.facesdk.LivenessCaptureActivity;

public final class ActivityHolder {

    public final LivenessCaptureActivity activity;

    public ActivityHolder(LivenessCaptureActivity activity) {
        this.activity = activity;
    }
}
