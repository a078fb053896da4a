/*
 * Bluetooth device callbacks that do nothing by default, except three that forward connecting,
 * ready and stop-searching to a DeviceConnectionListener. Subclasses override the events they
 * need.
 */
package com.ralnevio.documentreader.demo;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import androidx.annotation.Keep;

@Keep
public class BaseBTDeviceHandler {

    /**
     * Never assigned here; it must be set before onDeviceConnecting, onDeviceReady or
     * onDeviceStopSearching runs, or those calls throw NullPointerException.
     */
    protected DeviceConnectionListener listener;

    public void onDeviceConnecting(BluetoothDevice device) {
        // Forwards only the event; the device argument is not passed on.
        listener.onConnecting();
    }

    public void onDeviceSearching() {}

    public void onStartFlashing() {}

    public void onStartFlashingWithDelay() {}

    public void onStopFlashingWithDelay() {}

    public void onStopFlashing() {}

    public void onMtuChanged(int mtu) {}

    public void onServicesDiscovered(BluetoothDevice device) {}

    public void onStopBeforeFinishFlashing() {}

    public void onParametersResponse(byte[] bytes){}

    public void onBatteryValueReceived(int batteryValue){}

    public void onReceivedATRResponse(byte[] bytes){}
    public void onReceivedAPDUResponse(byte[] bytes){}

    public void onCharacteristicNotified(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic){}

    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic){}

    public void onDeviceConnected(BluetoothDevice device) {}
    public void onDeviceDisconnecting(BluetoothDevice device) {}
    public void onLinkLossOccurred(BluetoothDevice device) {}
    public void onDeviceReady() { listener.onReady(); }
    public void onDeviceDisconnected(BluetoothDevice device) {}
    public void onDeviceStopSearching() { listener.onStopSearching(); }
    public void onCardStatusChanged(byte[] cardStatus, boolean successfully){}

    public void onError(BluetoothDevice device, String message, int code) {}
}
