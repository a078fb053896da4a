package com.ralnevio.common.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import app.ble.ResultCallback;
import com.ralnevio.btdevice.RegulaBleManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's handle on one BLE reader device (torch or RFID reader): scans through the platform
 * adapter, keeps one connection through the device library's manager and passes the device's
 * events to the registered callbacks. Connection states are BluetoothProfile's, plus
 * STATE_SEARCHING while a scan runs and no device is connected.
 */
public class BLEWrapper implements RegulaBleManager.Listener {
    public static final int STATE_SEARCHING = 4;

    private final Context context;
    private final List<ResultCallback> callbacks = new CopyOnWriteArrayList<>();
    private RegulaBleManager manager;
    private BluetoothAdapter.LeScanCallback scanCallback;
    private BluetoothDevice device;
    private int state = BluetoothProfile.STATE_DISCONNECTED;

    public BLEWrapper(Context context) {
        this.context = context;
    }

    public void initializeBleManager() {
        manager = new RegulaBleManager(context, this);
    }

    public void startDeviceScan(BluetoothAdapter.LeScanCallback callback) {
        startDeviceScan(callback, null);
    }

    /** Scans for devices whose name starts with namePrefix (any device when it is null). */
    @SuppressLint("MissingPermission")
    public void startDeviceScan(BluetoothAdapter.LeScanCallback callback, String namePrefix) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) return;
        stopDeviceScan();
        scanCallback = (found, rssi, record) -> {
            if (namePrefix == null || found.getName() != null && found.getName().startsWith(namePrefix))
                callback.onLeScan(found, rssi, record);
        };
        if (adapter.startLeScan(scanCallback) && state == BluetoothProfile.STATE_DISCONNECTED) {
            state = STATE_SEARCHING;
            for (ResultCallback c : callbacks) c.onDeviceSearching();
        }
    }

    @SuppressLint("MissingPermission")
    public void stopDeviceScan() {
        if (scanCallback == null) return;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) adapter.stopLeScan(scanCallback);
        scanCallback = null;
        if (state == STATE_SEARCHING) {
            state = BluetoothProfile.STATE_DISCONNECTED;
            for (ResultCallback c : callbacks) c.onDeviceStopSearching();
        }
    }

    public void connect(BluetoothDevice device) {
        this.device = device;
        manager.connect(device);
    }

    public void disconnect() {
        if (manager != null) manager.disconnect();
    }

    @Override
    public void onConnectionStateChanged(BluetoothDevice device, int newState) {
        state = newState;
        for (ResultCallback c : callbacks) {
            if (newState == BluetoothProfile.STATE_CONNECTING) c.onDeviceConnecting(device);
            else if (newState == BluetoothProfile.STATE_CONNECTED) c.onDeviceConnected(device);
            else if (newState == BluetoothProfile.STATE_DISCONNECTED) c.onDeviceDisconnected(device);
        }
    }

    public boolean isConnected() {
        return state == BluetoothProfile.STATE_CONNECTED;
    }

    public BluetoothDevice getConnectedDevice() {
        return isConnected() ? device : null;
    }

    public int getConnectionState() {
        return state;
    }

    public void addCallback(ResultCallback callback) {
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }

    public void removeCallback(ResultCallback callback) {
        callbacks.remove(callback);
    }

    public void removeAllCallbacks() {
        callbacks.clear();
    }

    // The device's values and commands are the device library's.
    public Long getHardwareId() { return manager.getHardwareId(); }
    public String getHardwareRevision() { return manager.getHardwareRevision(); }
    public String getModelNumber() { return manager.getModelNumber(); }
    public int getBatteryValue() { return manager.getBatteryValue(); }
    public boolean isFlashing() { return manager.isFlashing(); }
    public boolean isCommandWriting() { return manager.isCommandWriting(); }
    public boolean isMtuValueMax() { return manager.isMtuValueMax(); }
    public void readLicense() { manager.readLicense(); }
    public void readBatteryLevel() { manager.readBatteryLevel(); }
    public void requestFlashing() { manager.requestFlashing(); }
    public void requestFlashingFullIR() { manager.requestFlashingFullIR(); }
    public void requestFlashingLeftIR() { manager.requestFlashingLeftIR(); }
    public void requestFlashingRightIR() { manager.requestFlashingRightIR(); }
    public void requestTurnOffAll() { manager.requestTurnOffAll(); }
    public void requestMaxMtu() { manager.requestMaxMtu(); }
    public void startPolling() { manager.startPolling(); }
    public void stopPolling() { manager.stopPolling(); }
    public void powerOn() { manager.powerOn(); }
    public void powerOff() { manager.powerOff(); }
}
