package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.preview.ImageHolder;

/**
 * Hands the broadcasts a camera screen registered for to its handleIntent.
 */
public final class GraphicsItemHolder extends BroadcastReceiver {
    public final ImageHolder activity;

    public GraphicsItemHolder(ImageHolder activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.handleIntent(intent);
    }
}
