/*
 * One click listener serves several buttons of the fingerprint screen, and the action code given
 * at construction decides what a click does. Code 0 sets scan mode 1 and starts a scan, 1 acts as
 * back, 2 reconnects, and any other value shows info.
 */
package app.ui;

import android.view.View;

import com.ralnevio.documentreader.demo.FingerPrintActivity;

public final class FingerPrintClickListener implements View.OnClickListener {
    public final FingerPrintActivity activity;
    public final int action;

    public FingerPrintClickListener(FingerPrintActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    // mode switch
    @Override
    public final void onClick(View v) {
        int mode = action;
        switch (mode) {
            case 0: {
                FingerPrintActivity activity = this.activity;
                // The mode is set before the scan starts, so the scan runs in mode 1.
                activity.setScanMode(1);
                activity.startScan();
                return;
            }
            case 1: {
                FingerPrintActivity activity = this.activity;
                activity.onBackPressed();
                return;
            }
            case 2: {
                FingerPrintActivity activity = this.activity;
                activity.reconnect();
                return;
            }
            default: {
                FingerPrintActivity activity = this.activity;
                activity.showInfo();
            }
        }
    }
}
