package ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.ralnevio.common.ble.BLEWrapper;
import com.ralnevio.documentreader.api.DocumentReaderImpl;

/**
 * Connects the wrapper to the first scanned device named as in the reader settings; the scan
 * stops first, so later hits cannot start a second connect.
 */
public final class DeviceScanCallback implements BluetoothAdapter.LeScanCallback {
    private final BLEWrapper wrapper;

    public DeviceScanCallback(BLEWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (device != null && device.getName() != null
                && device.getName().equals(DocumentReaderImpl.getInstance().settings.getDeviceName())) {
            wrapper.stopDeviceScan();
            wrapper.connect(device);
        }
    }
}
