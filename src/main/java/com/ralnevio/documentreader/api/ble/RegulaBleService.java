/*
 * Runs a background service that scans for a Bluetooth LE device whose advertised name matches the
 * device name in the reader settings, then connects to it through a BLEWrapper the service owns.
 * onCreate creates and initializes the wrapper and starts a scan right away. Each later start
 * command scans again only while the wrapper reports a disconnected state. Bound clients reach the
 * service, and through it the wrapper, via BleBinder. onDestroy stops the scan, disconnects, drops
 * callbacks and nulls the wrapper, so getBleWrapper returns null after that.
 */
package com.ralnevio.documentreader.api.ble;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.ralnevio.common.ble.BLEWrapper;

import app.support.Logger2;
import com.ralnevio.documentreader.api.DocumentReaderImpl;

public class RegulaBleService extends Service {
    private final IBinder binder = new BleBinder();

    BLEWrapper bleWrapper;

    public BLEWrapper getBleWrapper() {
        return bleWrapper;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger2.info("ble service binded");
        return binder;
    }

    @Override
    public void onCreate() {
        Logger2.info("ble service created");
        super.onCreate();
        bleWrapper = new BLEWrapper(getApplicationContext());
        bleWrapper.initializeBleManager();

        startDeviceScan();
    }

    @Override
    public void onDestroy() {
        Logger2.info("ble service destroyed");
        super.onDestroy();
        bleWrapper.stopDeviceScan();
        bleWrapper.disconnect();
        bleWrapper.removeAllCallbacks();
        bleWrapper = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger2.info("called start command, flags: " + flags + ", startId: "+ startId);

        if (bleWrapper.getConnectionState() == BluetoothProfile.STATE_DISCONNECTED) {
            startDeviceScan();
        }
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and so starts a fresh scan.
        return START_STICKY;
    }

    @SuppressWarnings({"deprecation", "RedundantSuppression"})
    private void startDeviceScan() {
        String deviceName = DocumentReaderImpl.getInstance().settings.getDeviceName();
        Logger2.info("Start scan device: " + deviceName);

        // The callback uses this local reference, so it keeps acting on the wrapper that started
        // the scan even after onDestroy nulls the field.
        BLEWrapper wrapper = this.bleWrapper;

        if (deviceName != null && !deviceName.isEmpty()) {
            bleWrapper.startDeviceScan(new BluetoothAdapter.LeScanCallback() {
                @SuppressLint("MissingPermission")
                @Override
                public void onLeScan(BluetoothDevice device, int i, byte[] bytes) {
                    if (device != null) {
                        // BLE devices may advertise without a name
                        String foundName = device.getName();
                        // The name is read from settings again for each scan result, so a change
                        // made during the scan is honoured, while the log line still prints the
                        // name read when the scan started.
                        if (foundName != null && foundName.equals(DocumentReaderImpl.getInstance().settings.getDeviceName())) {
                            Logger2.info("Connect from service to: " + deviceName);
                            wrapper.stopDeviceScan();
                            wrapper.connect(device);
                        }
                    }
                }
            }, "Regula");
        }
    }

    public class BleBinder extends Binder {
        public RegulaBleService getService() {
            return RegulaBleService.this;
        }
    }
}
