package com.ralnevio.documentreader.demo;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.common.ble.BLEWrapper;
import com.ralnevio.documentreader.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import app.ui.BaseActivity;
import app.ui.BleScanCallback;
import app.ui.FingerPrintClickListener;
import app.ui.GraphicsDiagnoseHolder;

/**
 * Takes a fingerprint with the BLE finger scanner saved in the settings ("fingerDeviceName"):
 * finds the scanner, connects, and collects the 256 x 288 image it sends (GraphicsDiagnoseHolder
 * kind 0 assembles it). Back returns the image as PNG bytes in "fingerForTransfer".
 */
public final class FingerPrintActivity extends BaseActivity {
    public static final int SCREEN_ID = 1;
    /** Receive mode of an image frame (0x30); any other mode only logs the scanner's answers. */
    public static final int RECEIVE_IMAGE = 48;
    /** Seconds a capture may take before the timeout handler stops it. */
    public static final long CAPTURE_TIMEOUT_MS = 20000L;

    public DeviceConnection deviceConnection;
    public BLEWrapper fingerScanner;
    public ImageView imageView;
    public TextView statusView;
    public Button scanButton;
    public Bitmap fingerprintBitmap;

    public Timer timer;
    public TimerTask timerTask;
    public boolean capturing;
    public int scanMode;
    public int receiveMode;
    public int imageHeight;
    public int receivedLength;
    // an image frame may carry a 20-byte "FT" prefix
    public final byte[] recvBuffer = new byte[36864 + 20];
    public final byte[] recvImage = new byte[36864];

    public final GraphicsDiagnoseHolder deviceHandler = new GraphicsDiagnoseHolder(this, 0);
    public final GraphicsDiagnoseHolder timeoutHandler = new GraphicsDiagnoseHolder(this, 1);

    /** The value's bytes, least significant first, as the BMP header needs them. */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_finger_print);
        setTitle(R.string.strFingerprint);
        imageView = findViewById(R.id.fingerImageView);
        statusView = findViewById(R.id.fingerStatusTv);
        scanButton = findViewById(R.id.fingerScanBtn);
        scanButton.setOnClickListener(new FingerPrintClickListener(this, 0));
        findViewById(R.id.fingerBackBtn).setOnClickListener(new FingerPrintClickListener(this, 1));
        findViewById(R.id.fingerReconnectBtn).setOnClickListener(new FingerPrintClickListener(this, 2));
        findViewById(R.id.fingerInfoBtn).setOnClickListener(new FingerPrintClickListener(this, 3));

        deviceConnection = new DeviceConnection(this, deviceHandler);
        deviceConnection.address = getSharedPreferences("preferences", MODE_PRIVATE).getString("fingerDeviceName", null);
        fingerScanner = new BLEWrapper(this);
        fingerScanner.initializeBleManager();
        setStatus(3);
        reconnect();
    }

    /** 0 connecting, 1 connected, 2 image received, 3 not connected. */
    public final void setStatus(int status) {
        switch (status) {
            case 0:
                statusView.setText(R.string.strFingerConnecting);
                break;
            case 1:
                statusView.setText(R.string.strFingerConnected);
                break;
            case 2:
                statusView.setText(R.string.strFingerCaptured);
                break;
            default:
                statusView.setText(R.string.strFingerDisconnected);
                break;
        }
        scanButton.setEnabled(status == 1 || status == 2);
    }

    /** Mode 1 takes an image frame (256 x 288); other modes take the scanner's short answers. */
    public final void setScanMode(int mode) {
        scanMode = mode;
        receiveMode = mode == 1 ? RECEIVE_IMAGE : 0;
        imageHeight = mode == 1 ? 288 : 0;
    }

    /**
     * Gets ready for the next frame the scanner sends and starts the capture timeout. The
     * scanner's own command set is not known here: it sends a frame when a finger is placed.
     */
    public final void startScan() {
        stopTimer();
        receivedLength = 0;
        capturing = true;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                timeoutHandler.sendEmptyMessage(0);
            }
        };
        timer.schedule(timerTask, CAPTURE_TIMEOUT_MS);
    }

    /** Connects to the saved scanner, searching for it first when it was not found yet. */
    public final void reconnect() {
        if (deviceConnection.device != null) {
            deviceConnection.connect();
        } else if (deviceConnection.address != null) {
            fingerScanner.startDeviceScan(new BleScanCallback(this, 0));
        }
    }

    public final void showInfo() {
        String address = deviceConnection.address != null ? deviceConnection.address : "-";
        new AlertDialog.Builder(this)
                .setTitle(R.string.strFingerScanner)
                .setMessage(getString(R.string.strFingerScannerAddress, address))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public final void onDeviceConnected() {
        setScanMode(1);
    }

    @Override
    public final void onBackPressed() {
        if (fingerprintBitmap != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            fingerprintBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            setResult(RESULT_OK, new Intent().putExtra("fingerForTransfer", out.toByteArray()));
        }
        super.onBackPressed();
    }

    @Override
    public final void onDestroy() {
        stopTimer();
        fingerScanner.stopDeviceScan();
        deviceConnection.disconnect();
        super.onDestroy();
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * The GATT link to the scanner. It reports to the handler as message 1 with arg1 2
     * (connecting), 3 (connected) or 0 (gone), and every notified value as message 2 (arg1 its
     * length, obj the bytes).
     */
    public static final class DeviceConnection extends BluetoothGattCallback {
        private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

        public final Context context;
        public final Handler handler;
        public String address;
        public BluetoothDevice device;
        public BluetoothGatt gatt;
        private final ArrayDeque<BluetoothGattDescriptor> pendingDescriptors = new ArrayDeque<>();

        public DeviceConnection(Context context, Handler handler) {
            this.context = context;
            this.handler = handler;
        }

        public final void connect() {
            if (device == null) {
                return;
            }
            disconnect();
            handler.obtainMessage(1, 2, 0).sendToTarget();
            gatt = device.connectGatt(context, false, this);
        }

        public final void disconnect() {
            if (gatt != null) {
                gatt.close();
                gatt = null;
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                handler.obtainMessage(1, 0, 0).sendToTarget();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Every characteristic that notifies is listened to.
            pendingDescriptors.clear();
            for (BluetoothGattService service : gatt.getServices()) {
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        gatt.setCharacteristicNotification(characteristic, true);
                        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
                        if (descriptor != null) {
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            pendingDescriptors.add(descriptor);
                        }
                    }
                }
            }
            writeNextDescriptor(gatt);
            handler.obtainMessage(1, 3, 0).sendToTarget();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            writeNextDescriptor(gatt);
        }

        private void writeNextDescriptor(BluetoothGatt gatt) {
            BluetoothGattDescriptor next = pendingDescriptors.poll();
            while (next != null && !gatt.writeDescriptor(next)) {
                next = pendingDescriptors.poll();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            if (value != null) {
                handler.obtainMessage(2, value.length, 0, value).sendToTarget();
            }
        }
    }
}
