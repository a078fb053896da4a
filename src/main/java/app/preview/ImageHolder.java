package app.preview;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.options.ApiCompat;
import app.receiver.GraphicsItemHolder;
import preview.DefaultActionSet;

import java.util.Set;

/**
 * Base of the SDK camera screens: while the screen exists, the broadcasts of getBroadcastActions
 * reach handleIntent, and "finishActivity" finishes it.
 */
public abstract class ImageHolder extends AppCompatActivity {
    public GraphicsItemHolder finishReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishReceiver = new GraphicsItemHolder(this);
        IntentFilter filter = new IntentFilter();
        for (Object action : getBroadcastActions()) filter.addAction((String) action);
        if (Build.VERSION.SDK_INT >= 26) {
            ApiCompat.registerReceiverCompat(this, finishReceiver, filter);
        } else {
            registerReceiver(finishReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    /** The actions the screen's receiver is registered for; subclasses add their own. */
    public Set getBroadcastActions() {
        return new DefaultActionSet();
    }

    public void handleIntent(Intent intent) {
        if ("finishActivity".equals(intent.getAction())) finish();
    }
}
