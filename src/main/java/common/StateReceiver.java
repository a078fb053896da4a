package common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnevio.documentreader.api.RfidActivity;

/** Broadcast receiver of the reader screens; kind 6: an NFC adapter state change re-checks RfidActivity's NFC dispatch. */
public final class StateReceiver extends BroadcastReceiver {
    public final Object owner;
    public final int kind;

    public StateReceiver(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (kind) {
            default:
                ((RfidActivity) owner).refreshNfcDispatch();
                break;
        }
    }
}
