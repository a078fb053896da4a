package com.ralnevio.btdevice;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;

/**
 * Stands for the BLE device library's manager (outside code, not served here). It holds the GATT
 * link to one device through the platform API and reports the link's state. The device's own
 * command set belongs to that library and is not known here: commands reach no device, nothing
 * answers them, and the device's values stay unknown (hardware id 0, battery -1, null texts).
 */
public class RegulaBleManager extends BluetoothGattCallback {

    /** Receives the link state, as BluetoothProfile.STATE_*. */
    public interface Listener {
        void onConnectionStateChanged(BluetoothDevice device, int state);
    }

    private final Context context;
    private final Listener listener;
    private BluetoothGatt gatt;

    public RegulaBleManager(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    @SuppressLint("MissingPermission")
    public void connect(BluetoothDevice device) {
        disconnect();
        listener.onConnectionStateChanged(device, BluetoothGatt.STATE_CONNECTING);
        gatt = device.connectGatt(context, false, this);
    }

    @SuppressLint("MissingPermission")
    public void disconnect() {
        if (gatt == null) return;
        BluetoothDevice device = gatt.getDevice();
        gatt.disconnect();
        gatt.close();
        gatt = null;
        listener.onConnectionStateChanged(device, BluetoothGatt.STATE_DISCONNECTED);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        listener.onConnectionStateChanged(gatt.getDevice(), newState);
    }

    public Long getHardwareId() { return 0L; }
    public String getHardwareRevision() { return null; }
    public String getModelNumber() { return null; }
    public int getBatteryValue() { return -1; }
    public boolean isFlashing() { return false; }
    public boolean isCommandWriting() { return false; }
    public boolean isMtuValueMax() { return false; }

    public void readLicense() {}
    public void readBatteryLevel() {}
    public void requestFlashing() {}
    public void requestFlashingFullIR() {}
    public void requestFlashingLeftIR() {}
    public void requestFlashingRightIR() {}
    public void requestTurnOffAll() {}
    public void requestMaxMtu() {}
    public void startPolling() {}
    public void stopPolling() {}
    public void powerOn() {}
    public void powerOff() {}
    /** Drops the listener waiting for a device's answer to an APDU command; here none is sent. */
    public void removeApduListener() {}
}
