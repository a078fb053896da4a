package app.preview;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.options.ApiCompat;
import app.receiver.GraphicsItemHolder;

/**
 * Base of the SDK camera screens: while the screen exists, a "finishActivity" broadcast from this
 * app reaches handleIntent, which finishes it.
 */
public abstract class ImageHolder extends AppCompatActivity {
    public GraphicsItemHolder finishReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishReceiver = new GraphicsItemHolder(this);
        IntentFilter filter = new IntentFilter("finishActivity");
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

    public void handleIntent(Intent intent) {
        finish();
    }
}
