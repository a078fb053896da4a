package app.ble;

import android.bluetooth.BluetoothDevice;

/**
 * Receiver of a BLE reader device's events, registered with BLEWrapper.addCallback. Every event
 * is ignored unless a subclass overrides it.
 */
public abstract class ResultCallback {
    public void onBatteryValueReceived(int level) {}
    public void onCardStatusChanged(byte[] bArr, boolean isCardActivated) {}
    public void onDeviceConnected(BluetoothDevice bluetoothDevice) {}
    public void onDeviceConnecting(BluetoothDevice bluetoothDevice) {}
    public void onDeviceDisconnected(BluetoothDevice bluetoothDevice) {}
    public void onDeviceReady() {}
    public void onDeviceSearching() {}
    public void onDeviceStopSearching() {}
    public void onError(BluetoothDevice bluetoothDevice, String str, int i10) {}
    public void onGotLicense(boolean success, String message, byte[] license) {}
    public void onLinkLossOccurred(BluetoothDevice bluetoothDevice) {}
    public void onMtuChanged(int i10) {}
    public void onParametersResponse(byte[] bArr) {}
    public void onReceivedATRResponse(byte[] bArr) {}
    public void onStartFlashing() {}
    public void onStartFlashingWithDelay() {}
    public void onStopBeforeFinishFlashing() {}
    public void onStopFlashingWithDelay() {}
}
