/*
 * Immutable pair of a capture activity and a u_2 result, both set once in the constructor and
 * exposed as final fields.
 */
package app.liveness;

import androidx.appcompat.widget.u_2;

import com.ralnevio.facesdk.LivenessCaptureActivity;

public final class ActivityResultHolder {
    public final LivenessCaptureActivity activity;
    public final u_2 result;

    public ActivityResultHolder(LivenessCaptureActivity activity, u_2 result) {
        this.activity = activity;
        this.result = result;
    }
}
