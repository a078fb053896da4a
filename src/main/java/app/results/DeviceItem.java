/*
 * List item that carries one BluetoothDevice for BleDeviceAdapter's device rows.
 */
package app.results;

import android.bluetooth.BluetoothDevice;

public final class DeviceItem extends DocumentReaderHolder {
    public final BluetoothDevice device;

    public DeviceItem(BluetoothDevice bluetoothDevice) {
        this.device = bluetoothDevice;
    }
}
