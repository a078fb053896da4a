/*
 * Configures a Bluetooth finger scanner on top of BleSettingsActivity and drives BLEWrapper
 * directly rather than through a service. The chosen device is kept in the static selectedDevice,
 * so it is shared by all instances and outlives one activity; setScanEnabled(false) clears it. The
 * switch state comes from the "useFingerScanner" preference. onDestroy saves the connected
 * device's address under "fingerDeviceName", and addDevice uses that address to re-select the
 * device when a scan finds it again.
 */
package com.ralnevio.documentreader.demo;

import android.bluetooth.BluetoothDevice;
import android.content.SharedPreferences;

import com.ralnevio.common.ble.BLEWrapper;
import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.api.DeviceEventHandler;

import kotlin.jvm.internal.Intrinsics;

import app.ui.BleScanCallback;
import app.ui.BleSettingsActivity;

import app.camera.DocumentUtils;

public final class SettingsFingerScannerActivity extends BleSettingsActivity {
    public static BluetoothDevice selectedDevice;

    /**
     * Attached to the wrapper before connecting and before scanning, and removed in onDestroy.
     */
    public final DeviceEventHandler connectionCallback = new DeviceEventHandler(this, 4);

    @Override
    public final String getTitleText() {
        String string = getString(R.string.strFingerScanner);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.strFingerScanner)");
        return string;
    }

    @Override
    public final String getDevicesLabel() {
        String string = getString(R.string.strUseFingerScannerSettingsDescription);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.strUs\u2026annerSettingsDescription)");
        return string;
    }

    @Override
    public final String getEmptyText() {
        return "fingerDeviceName";
    }

    @Override
    public final String getDescription() {
        return "useFingerScanner";
    }

    @Override
    public final String getSwitchLabel() {
        String string = getString(R.string.strUseFingerScannerSettingsTitle);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.strUs\u2026ngerScannerSettingsTitle)");
        return string;
    }

    @Override
    public final boolean isSettingEnabled() {
        SharedPreferences preferences = this.getPrefs();
        // Enabled only when DocumentUtils.isFingerScannerAvailable() and the stored flag is true. The flag
        // defaults to false.
        return DocumentUtils.isFingerScannerAvailable() && preferences.getBoolean("useFingerScanner", false);
    }

    @Override
    public final void connectDevice(BluetoothDevice device) {
        Intrinsics.checkNotNullParameter(device, "device");
        BluetoothDevice current = selectedDevice;
        // Compares addresses, with null standing for no selection. Picking the device that is
        // already selected does nothing: there is no reconnect and no list update.
        if (!Intrinsics.areEqual(current != null ? current.getAddress() : null, device.getAddress())) {
            selectedDevice = device;
            // Without a wrapper the device is still recorded and shown as selected, but no
            // connection is attempted.
            if (this.bleWrapper != null) {
                BLEWrapper wrapper = this.bleWrapper;
                wrapper.disconnect();
                wrapper.addCallback(this.connectionCallback);
                wrapper.connect(device);
            }

            this.updateDevice(null);
            this.replaceSelectedDevice(device);
        }

    }

    @Override
    public final void startScan() {
        // The wrapper is created and its BLE manager initialized on the first scan only; later
        // scans reuse it.
        if (this.bleWrapper == null) {
            this.bleWrapper = new BLEWrapper(this);
            BLEWrapper wrapper = this.bleWrapper;
            if (wrapper != null) {
                wrapper.initializeBleManager();
            }
        }

        BLEWrapper wrapper = this.bleWrapper;
        if (wrapper != null) {
            wrapper.addCallback(this.connectionCallback);
            wrapper.startDeviceScan(new BleScanCallback(this, 1));
        }
        // Shows the remembered static selection at once, before the scan reports that device.
        BluetoothDevice device = selectedDevice;
        if (device != null) {
            this.getAdapter().setSelectedDevice(device);
            this.addDevice(device);
        }
    }

    @Override
    public final void setScanEnabled(boolean enabled) {
        if (!enabled) {
            // Enabling changes nothing here; disabling only forgets the selected device.
            selectedDevice = null;
        }

    }

    @Override
    public final void onDestroy() {
        BLEWrapper wrapper = this.bleWrapper;
        if (wrapper != null) {
            wrapper.removeCallback(this.connectionCallback);
            BluetoothDevice connectedDevice = wrapper.getConnectedDevice();
            if (connectedDevice != null) {
                // Stores the address, not the name, because addDevice compares against the
                // address; the link is closed afterwards.
                this.getPrefs().edit().putString("fingerDeviceName", connectedDevice.getAddress()).apply();
            }

            wrapper.disconnect();
        }

        super.onDestroy();
    }

    @Override
    public final void addDevice(BluetoothDevice device) {
        super.addDevice(device);
        String savedAddress = this.getPrefs().getString("fingerDeviceName", null);
        // An absent or empty saved address skips the match. Otherwise checkNotNull throws
        // NullPointerException if device is null. Example: with "AA" saved, a scanned device whose
        // address is "AA" becomes the selected one.
        if (savedAddress != null && savedAddress.length() > 0) {
            Intrinsics.checkNotNull(device);
            if (Intrinsics.areEqual(device.getAddress(), this.getPrefs().getString("fingerDeviceName", null))) {
                this.getAdapter().setSelectedDevice(device);
            }
        }

    }

}
