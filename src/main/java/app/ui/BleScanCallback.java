/*
 * Handles Bluetooth LE scan results for one of two activities, chosen by the action code given at
 * construction. With action 0 the owner is treated as the fingerprint screen. That screen stops
 * scanning and connects once a scanned device matches its saved address. Any other action treats
 * the owner as the scanner settings screen and passes every result to its device list.
 */
package app.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.ralnevio.documentreader.demo.FingerPrintActivity;
import com.ralnevio.documentreader.demo.SettingsFingerScannerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class BleScanCallback implements BluetoothAdapter.LeScanCallback {
    public final BaseActivity activity;
    public final int action;

    public BleScanCallback(BaseActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        int mode = action;
        BaseActivity owner = activity;
        // The owner is cast inside each branch, so the action code must match the activity type
        // passed in, or the cast throws ClassCastException.
        switch (mode) {
            case 0: {
                FingerPrintActivity fingerPrintActivity = (FingerPrintActivity) owner;
                if (device != null) {
                    // A device is accepted only when a target address is set and equals the
                    // scanned address exactly. The scan is stopped before the device is stored and
                    // the connection starts.
                    if (fingerPrintActivity.deviceConnection.address != null && ((BluetoothDevice) device).getAddress().equals(fingerPrintActivity.deviceConnection.address)) {
                        fingerPrintActivity.fingerScanner.stopDeviceScan();
                        fingerPrintActivity.deviceConnection.device = device;
                        fingerPrintActivity.deviceConnection.connect();
                    }
                } else {
                    int screenId = FingerPrintActivity.SCREEN_ID;
                    fingerPrintActivity.getClass();
                }
                break;
            }
            default: {
                SettingsFingerScannerActivity scannerActivity = (SettingsFingerScannerActivity) owner;
                BluetoothDevice deviceElem = SettingsFingerScannerActivity.selectedDevice;
                Intrinsics.checkNotNullParameter(scannerActivity, "this$0");
                // Every result is forwarded here, including a null device, with no filtering in
                // this method.
                scannerActivity.addDevice(device);
                break;
            }
        }
    }
}
