/*
 * Translates BLE reader events into work on one of several screens. Each callback switches on
 * kind, casts owner to that kind's activity, and does nothing for kinds it has no branch for. For
 * the capture screen (kind 0), most events are logged and UI work is posted to the activity's
 * mainHandler. Each of three flashing callbacks turns on one of sessionState's portrait, UV and IR
 * flags, and the disconnect and start-flashing callbacks clear all three. For the RFID screen
 * (kind 1), the callbacks drive the external reader: an MTU change starts polling, a parameters
 * reply powers the card on, an ATR reply starts RfidActivity, and card status either powers off or
 * releases a waiting reader. The two settings kinds keep the adapter list, the selected device and
 * the stored preferences in step with connection changes.
 */
package com.ralnevio.documentreader.api;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.ui.BleSettingsActivity;

import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.demo.MainActivity;
import com.ralnevio.documentreader.demo.SettingsAuthenticatorActivity;
import com.ralnevio.documentreader.demo.SettingsFingerScannerActivity;

import app.ble.ResultCallback;
import android.app.Activity;
import app.util2.AppHelper;
import logging.Logger2;
import rfid.CardWaiter;
import kotlin.jvm.internal.Intrinsics;
import app.util3.ScanUtils;
import app.camera.DocumentUtils;

/**
 * Bluetooth device callbacks for several activities. The activity that handles
 * the events is selected by the public {@code kind} field set at construction time.
 *
 * <p>Kinds:
 * <ul>
 *   <li>0 – CaptureActivity3</li>
 *   <li>1 – RfidActivity</li>
 *   <li>2 – MainActivity</li>
 *   <li>3 – SettingsAuthenticatorActivity</li>
 *   <li>4 – SettingsFingerScannerActivity</li>
 * </ul>
 */
public final class DeviceEventHandler extends ResultCallback {
    /**
     * Fixes both the branch taken and the activity type that owner is cast to. An owner of another
     * type causes a ClassCastException at the first event whose branch casts it.
     */
    public final int kind;
    public final Activity owner;

    public DeviceEventHandler(Activity owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onBatteryValueReceived(int level) {
        switch (kind) {
            case 0: {
                ((Logger2) DocumentReaderImpl.getInstance().logger).log("onCharacteristicNotified battery level: " + level);
                // A level of -1 is only logged. Any other value is posted to the main thread,
                // wrapped in a DispatchRunnable with code 0.
                if (level != -1) {
                    ((CaptureActivity3) owner).mainHandler.post(new DispatchRunnable(level, 0, this));
                }
                return;
            }
            case 1: {
                ((Logger2) DocumentReaderImpl.getInstance().logger).log("onCharacteristicNotified battery level: " + level);
                RfidActivity activity = (RfidActivity) owner;
                activity.resetStatusViews();
                // Reruns connected-state handling through the activity's handler with a null
                // device. The kind 1 connected branch never reads the device, and it refreshes the
                // icon from bleWrapper's battery value rather than from level.
                activity.deviceEventHandler.onDeviceConnected(null);
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onCardStatusChanged(byte[] bArr, boolean isCardActivated) {
        Object activity = owner;
        switch (kind) {
            case 1: {
                // An activated card makes the reader power off; otherwise the pending CardWaiter
                // is released. signaled is set before countDown so that any thread waiting on the
                // latch sees it, because the latch orders that write before its wait returns.
                if (isCardActivated) {
                    ((RfidActivity) activity).bleWrapper.powerOff();
                } else {
                    CardWaiter waiter = (CardWaiter) ((RfidActivity) activity).cardHolder.waiter;
                    waiter.signaled = true;
                    waiter.latch.countDown();
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onDeviceConnected(BluetoothDevice bluetoothDevice) {
        switch (kind) {
            case 0: {
                ((Logger2) DocumentReaderImpl.getInstance().logger).log("BLE has connected");
                CaptureActivity3 activity = (CaptureActivity3) owner;
                Object lock = CaptureActivity3.frameLock;
                // Both tasks go to the same main-thread handler, so CaptureTask 14 runs before
                // onBleConnected.
                activity.mainHandler.post(new CaptureTask(activity, 14));
                activity.mainHandler.post(activity::onBleConnected);
                return;
            }
            case 1: {
                ((Logger2) DocumentReaderImpl.getInstance().logger).log("BLE has connected");
                RfidActivity activity = (RfidActivity) owner;
                // Cleared here and in onMtuChanged, in each case before polling starts.
                activity.needToStopPolling = false;
                Fragment fragment = activity.fragment;
                // The dialog is dismissed only while it is added, so a connect event with no
                // dialog shown leaves it alone.
                if (fragment != null && fragment.isAdded()) {
                    activity.fragment.dismiss();
                }
                activity.bleStateIcon.setImageResource(R.drawable.reg_1110);
                // Unsupported hardware revisions keep the plain connected icon; supported ones
                // replace it with a strength icon for the current battery value.
                if (DocumentUtils.isHardwareRevisionSupported(activity.bleWrapper)) {
                    BaseBleActivity.setStrengthIcon(activity.bleWrapper.getBatteryValue(), activity.bleStateIcon);
                    return;
                }
                return;
            }
            case 3: {
                // Kinds 3 and 4 need a real device and throw at once on null; kinds 0 and 1 never
                // read it.
                Intrinsics.checkNotNullParameter(bluetoothDevice, "device");
                SettingsAuthenticatorActivity activity = (SettingsAuthenticatorActivity) owner;
                // Stores the device name under btdevicename, whereas kind 4 stores the address.
                activity.getPrefs().edit().putString("btdevicename", bluetoothDevice.getName()).apply();
                // The contains check keeps the adapter list free of duplicate entries when a known
                // device reconnects.
                if (!activity.getAdapter().getDevices().contains(bluetoothDevice)) {
                    activity.addDevice(bluetoothDevice);
                }
                // Kept for onDeviceReady, which selects it, and cleared by onDeviceDisconnected.
                // For this kind, selection waits for the ready event rather than happening on
                // connect.
                activity.device = bluetoothDevice;
                return;
            }
            case 4: {
                Intrinsics.checkNotNullParameter(bluetoothDevice, "device");
                SettingsFingerScannerActivity activity = (SettingsFingerScannerActivity) owner;
                if (!activity.getAdapter().getDevices().contains(bluetoothDevice)) {
                    activity.addDevice(bluetoothDevice);
                }
                // Unlike kind 3, the finger scanner is selected as soon as it connects.
                activity.updateDevice(bluetoothDevice);
                activity.replaceSelectedDevice(null);
                activity.getPrefs().edit().putString("fingerDeviceName", bluetoothDevice.getAddress()).apply();
                // apply updates the in-memory preferences immediately, so loadPreferences already
                // sees the new address even though the disk write is asynchronous.
                ScanUtils.loadPreferences(activity.getPrefs());
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onDeviceConnecting(BluetoothDevice bluetoothDevice) {
        switch (kind) {
            case 0: {
                ((Logger2) DocumentReaderImpl.getInstance().logger).log("onDeviceConnecting");
                CaptureActivity3 activity = (CaptureActivity3) owner;
                Object lock = CaptureActivity3.frameLock;
                // Shows the status through ProcessingTask code 3, the same code onDeviceSearching
                // uses with different text.
                activity.mainHandler.post(new ProcessingTask(3, activity, "Connecting to torch..."));
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onDeviceDisconnected(BluetoothDevice bluetoothDevice) {
        switch (kind) {
            case 0: {
                ((Logger2) DocumentReaderImpl.getInstance().logger).log("BLE has disconnected");
                CaptureActivity3 activity = (CaptureActivity3) owner;
                // Clears the three lighting flags that onStartFlashing also clears. The flash is
                // turned off only if onStopBeforeFinishFlashing turned it on.
                activity.checkBluetoothWhenResumed();
                ProcessingOptions ps = activity.sessionState;
                ps.portraitEnabled = false;
                ps.uvEnabled = false;
                ps.irEnabled = false;
                if (activity.flashRequested) {
                    activity.camera.setFlashEnabled(false);
                }
                activity.mainHandler.post(new ActivityTaskRunnable(this, 1));
                return;
            }
            case 1: {
                Object activity = owner;
                ((RfidActivity) activity).bleStateIcon.setImageResource(R.drawable.reg_1110_disconnect);
                ((RfidActivity) activity).checkBluetoothWhenResumed();
                return;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(bluetoothDevice, "device");
                SettingsAuthenticatorActivity activity = (SettingsAuthenticatorActivity) owner;
                activity.device = null;
                // Only a disconnect of the selected device clears the selection, but the device
                // field is cleared in either case.
                if (AppHelper.isSameDevice(bluetoothDevice, activity.getAdapter().selectedDevice)) {
                    activity.updateDevice(null);
                    return;
                }
                return;
            }
            case 4: {
                Intrinsics.checkNotNullParameter(bluetoothDevice, "device");
                BleSettingsActivity scannerActivity = (SettingsFingerScannerActivity) owner;
                if (AppHelper.isSameDevice(bluetoothDevice, scannerActivity.getAdapter().selectedDevice)) {
                    scannerActivity.updateDevice(null);
                    return;
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onDeviceReady() {
        switch (kind) {
            case 0: {
                ((Logger2) DocumentReaderImpl.getInstance().logger).log("BLE is ready");
                return;
            }
            // Hands the connected wrapper to the activity, cancels its pending what=0 messages and
            // unregisters bleCallback, so later events no longer reach that callback.
            case 2: {
                Object activity = owner;
                ((MainActivity) activity).initWithBleWrapper(((MainActivity) activity).bleWrapper);
                ((MainActivity) activity).handler.removeMessages(0);
                ((MainActivity) activity).bleWrapper.removeCallback(((MainActivity) activity).bleCallback);
                return;
            }
            case 3: {
                SettingsAuthenticatorActivity activity = (SettingsAuthenticatorActivity) owner;
                // Null when no connect was seen or a disconnect has cleared it since; in that case
                // the ready event is ignored.
                BluetoothDevice bluetoothDevice = activity.device;
                if (bluetoothDevice != null) {
                    activity.updateDevice(bluetoothDevice);
                    activity.replaceSelectedDevice(null);
                    return;
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onDeviceSearching() {
        switch (kind) {
            case 0: {
                ((Logger2) DocumentReaderImpl.getInstance().logger).log("onDeviceSearching");
                CaptureActivity3 activity = (CaptureActivity3) owner;
                Object lock = CaptureActivity3.frameLock;
                activity.mainHandler.post(new ProcessingTask(3, activity, "Searching a torch..."));
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onDeviceStopSearching() {
        switch (kind) {
            case 0: {
                ((Logger2) DocumentReaderImpl.getInstance().logger).log("onDeviceStopSearching");
                CaptureActivity3 activity = (CaptureActivity3) owner;
                // A search that ended without a connection resets the capture UI with the same
                // CaptureTask 14 used on connect and rechecks Bluetooth. If the device is
                // connected, nothing happens here.
                if (!activity.bleWrapper.isConnected()) {
                    Object lock = CaptureActivity3.frameLock;
                    activity.mainHandler.post(new CaptureTask(activity, 14));
                    activity.checkBluetoothWhenResumed();
                    return;
                }
                return;
            }
            case 1: {
                ((Logger2) DocumentReaderImpl.getInstance().logger).log("onDeviceStopSearching");
                RfidActivity activity = (RfidActivity) owner;
                if (!activity.bleWrapper.isConnected()) {
                    activity.checkBluetoothWhenResumed();
                    return;
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onError(BluetoothDevice bluetoothDevice, String str, int i10) {
        switch (kind) {
            case 0: {
                CaptureActivity3 activity = (CaptureActivity3) owner;
                // Only kind 0 reacts to errors; it rechecks Bluetooth before logging the message.
                activity.checkBluetoothWhenResumed();
                ((Logger2) DocumentReaderImpl.getInstance().logger).log("onError: " + str);
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onLinkLossOccurred(BluetoothDevice bluetoothDevice) {
        switch (kind) {
            case 0:
                ((Logger2) DocumentReaderImpl.getInstance().logger).log("Connection loss");
                // Link loss is handled as a disconnect only for kinds 0 and 1. The settings kinds
                // ignore it, although they handle onDeviceDisconnected.
                onDeviceDisconnected(bluetoothDevice);
                return;
            case 1:
                ((Logger2) DocumentReaderImpl.getInstance().logger).log("Connection loss");
                onDeviceDisconnected(bluetoothDevice);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onMtuChanged(int i10) {
        switch (kind) {
            case 1: {
                RfidActivity activity = (RfidActivity) owner;
                // Clears needToStopPolling before startPolling, as onDeviceConnected also does.
                activity.needToStopPolling = false;
                activity.bleWrapper.startPolling();
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onParametersResponse(byte[] bArr) {
        switch (kind) {
            case 1:
                ((RfidActivity) owner).bleWrapper.powerOn();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onReceivedATRResponse(byte[] bArr) {
        switch (kind) {
            case 1: {
                RfidActivity activity = (RfidActivity) owner;
                // Each ATR replaces the waiter with a fresh CardWaiter, so a latch that has
                // already been counted down is not reused.
                activity.cardHolder.waiter = new CardWaiter(activity.bleWrapper);
                // The reading that the intent starts goes through the external reader's card.
                activity.captureViewModel.nfcTag = activity.cardHolder;
                Intent intent = new Intent(activity, RfidActivity.class);
                // 536870912 is FLAG_ACTIVITY_SINGLE_TOP. If RfidActivity is already on top, it
                // receives the intent through onNewIntent instead of a second instance being
                // created.
                intent.setFlags(536870912);
                activity.startActivity(intent);
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onStartFlashing() {
        switch (kind) {
            case 0: {
                // Clears all three flags. The three callbacks below each turn one of them back on.
                ProcessingOptions ps = ((CaptureActivity3) owner).sessionState;
                ps.portraitEnabled = false;
                ps.uvEnabled = false;
                ps.irEnabled = false;
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onStartFlashingWithDelay() {
        switch (kind) {
            case 0:
                ((CaptureActivity3) owner).sessionState.portraitEnabled = true;
                return;
            default:
                return;
        }
    }

    @Override
    public final void onStopBeforeFinishFlashing() {
        switch (kind) {
            case 0: {
                CaptureActivity3 activity = (CaptureActivity3) owner;
                Object lock = CaptureActivity3.frameLock;
                activity.camera.setFlashEnabled(true);
                // Records that the flash was turned on here; onDeviceDisconnected checks this
                // before turning the flash off.
                activity.flashRequested = true;
                activity.sessionState.uvEnabled = true;
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onStopFlashingWithDelay() {
        switch (kind) {
            case 0: {
                ((Logger2) DocumentReaderImpl.getInstance().logger).log("Device has stopped flashing");
                CaptureActivity3 activity = (CaptureActivity3) owner;
                activity.sessionState.irEnabled = true;
                // The flags set by the flashing callbacks stay on until onStartFlashing or a
                // disconnect clears them.
                activity.flashingStarted = false;
                return;
            }
            default:
                return;
        }
    }
}
