/*
 * Handles each Bluetooth LE scan hit. If the wrapper is not yet connected and the device name
 * equals the configured bleDeviceName, it connects to that device. In every case it then passes
 * the device to the activity's addDevice.
 */
package app.ui;

import com.ralnevio.documentreader.api.DocumentReaderImpl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.ralnevio.common.ble.BLEWrapper;
import com.ralnevio.documentreader.demo.SettingsAuthenticatorActivity;

/**
 * Connects on a scan hit only while not yet connected, and only when Intrinsics.areEqual holds for the device
 * name and DocumentReaderImpl.getInstance().settings.z. Later matches do not reconnect.
 */
public final class BleScanCallback2 implements BluetoothAdapter.LeScanCallback {
    public final BLEWrapper wrapper;
    public final SettingsAuthenticatorActivity activity;

    public BleScanCallback2(final BLEWrapper wrapper, final SettingsAuthenticatorActivity activity) {
        this.wrapper = wrapper;
        this.activity = activity;
    }

    @Override
    public final void onLeScan(final BluetoothDevice bluetoothDevice, final int n, final byte[] array) {
        final BLEWrapper bleWrapper = this.wrapper;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bleWrapper, "$it");
        final BleSettingsActivity bleSettingsActivity = this.activity;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bleSettingsActivity, "this$0");
        // Intrinsics.areEqual is null-safe, so a device with no name simply fails the match.
        // isConnected is tested first, so a later matching hit does not start a second connect.
        if (!bleWrapper.isConnected() && bluetoothDevice != null && kotlin.jvm.internal.Intrinsics.areEqual(bluetoothDevice.getName(), DocumentReaderImpl.getInstance().settings.bleDeviceName)) {
            bleWrapper.connect(bluetoothDevice);
        }
        // addDevice is reached for every hit, including a null device and one that just triggered
        // a connect.
        bleSettingsActivity.addDevice(bluetoothDevice);
    }
}
