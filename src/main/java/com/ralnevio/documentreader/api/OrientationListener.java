/*
 * Passes every device orientation reading, in degrees, straight to the activity's
 * handleOrientation; readings arrive only while the caller has enabled the listener.
 */
package com.ralnevio.documentreader.api;

import android.content.Context;
import android.view.OrientationEventListener;

public final class OrientationListener extends OrientationEventListener {

    public final CaptureActivity3 activity;

    public OrientationListener(CaptureActivity3 activity, Context ctx) {
        super(ctx);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int i) {
        activity.handleOrientation(i);
    }

}
