/*
 * Manages a BLE document-reader screen: subclasses state whether the BLE service is needed and
 * react to connect and disconnect, while this base starts and binds the service in onResume and
 * unbinds it and detaches the reader controller's callback on pause, back and destroy. Bluetooth
 * readiness is checked in order: hardware feature, adapter state, then location services and
 * permissions. A failed check defers a recheck until the screen is resumed. Permission results,
 * activity results and broadcast intents all lead back into refreshBluetoothState or the subclass
 * hooks.
 */
package com.ralnevio.documentreader.api;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.ralnevio.common.ble.BLEWrapper;
import com.ralnevio.documentreader.api.ble.RegulaBleService;
import com.ralnevio.common.http.RequestResponseData;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;

import app.activity.ActivityUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import logging.Logger2;

import app.docreader.params.BleConnectedAction;

import preview.DefaultActionSet;
import app.preview.VideoRecordingActivity;

import transport.UdtRequestRunnable;

import app.camera.DocumentUtils;

public abstract class BaseBleActivity extends VideoRecordingActivity implements DialogInterface.OnDismissListener {
    /**
     * Bound to the main looper so deferred Bluetooth rechecks run on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public BLEWrapper bleWrapper;
    public HelpBluetoothDialogFragment fragment;
    /**
     * releaseBleDevice unbinds only while this is true and clears it afterwards, so repeated
     * releases from pause, back and destroy unbind at most once per binding.
     */
    public boolean serviceBound = false;

    /**
     * True between onResume and onPause; checkBluetoothWhenResumed reads it to choose between
     * posting the recheck now and deferring it.
     */
    public boolean resumed = false;
    public boolean finishRequested = false;
    /**
     * Set when a recheck is requested while paused; onResume sees it and runs
     * checkBluetoothWhenResumed again.
     */
    public boolean pendingBleCheck = false;
    /**
     * Kept across recreation under the key "isBatteryValueRequested".
     */
    public boolean batteryValueRequested = false;
    public final BleServiceConnection serviceConnection = new BleServiceConnection(this);

    public abstract DeviceEventHandler getReaderController();

    public abstract boolean isBleServiceNeeded();

    public abstract void onBleConnected();

    public abstract void onBleDisconnected();

    /**
     * The help dialog reports its dismissal here; a screen that must react overrides this.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    /**
     * unbind the BLE service and detach the device callback
     */
    public void releaseBleDevice() {
        ((Logger2) DocumentReaderImpl.getInstance().logger).debug("completeUsingBleDevice");
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        // The callback is removed before the wrapper reference is dropped, so the controller stops
        // getting events from a wrapper this screen no longer holds.
        if (bleWrapper != null)
            bleWrapper.removeCallback(getReaderController());
        bleWrapper = null;
    }

    public boolean checkReaderReady() {
        // An uninitialised reader finishes the screen with code 4 and error 500 and returns false,
        // so callers can stop their own setup.
        if (!DocumentReaderImpl.getInstance().isInitialized()) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).error("Document reader is not ready");
            DocumentReaderImpl.getInstance().finishActivity(this, 4, new DocumentReaderException(500,
                    "Initialization has not performed yet, or it passed with an error"));
            return false;
        }
        return true;
    }

    /**
     * check permissions for Bluetooth
     */
    public final boolean checkBluetoothPermissions() {
        final boolean hasBleFeature = getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        // Without BLE hardware, waiting cannot help, so the screen finishes at once with code 4
        // and error 601 and no recheck is scheduled.
        if (!hasBleFeature) {
            DocumentReaderImpl.getInstance().finishActivity(this, 4, new DocumentReaderException(601));
            return false;
        }
        boolean allowed;
        // An adapter that is off is never allowed. With the adapter on, location services must
        // also be on. On Android 12+ neither BLUETOOTH_SCAN nor BLUETOOTH_CONNECT may be
        // permanently denied; below that, ACCESS_FINE_LOCATION may not be. For example, Android 11
        // with adapter and location on and fine location not denied gives true.
        if (!DocumentUtils.isBluetoothEnabled(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                DocumentUtils.isPermissionPermanentlyDenied(this, Manifest.permission.BLUETOOTH_CONNECT);
            allowed = false;
        } else if (DocumentUtils.isLocationEnabled(this) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? !DocumentUtils.isPermissionPermanentlyDenied(this, Manifest.permission.BLUETOOTH_SCAN)
                && !DocumentUtils.isPermissionPermanentlyDenied(this, Manifest.permission.BLUETOOTH_CONNECT)
                : !DocumentUtils.isPermissionPermanentlyDenied(this, Manifest.permission.ACCESS_FINE_LOCATION))) {
            allowed = true;
        } else {
            allowed = false;
        }
        if (!allowed) {
            // Any failure schedules a recheck instead of returning a reason; the caller only
            // learns false.
            checkBluetoothWhenResumed();
            return false;
        }
        return true;
    }

    // defers the Bluetooth check until the activity is resumed
    public final void checkBluetoothWhenResumed() {
        if (!resumed)
            pendingBleCheck = true;
        else {
            // Posts action 0 of ActivityTaskRunnable so the recheck runs after the current UI
            // work.
            mainHandler.post(new ActivityTaskRunnable(this, 0));
        }
    }

    /**
     * The dialog's buttons are refreshed first so they match the current state; the dialog is
     * dismissed only if the full check now passes.
     */
    public final void refreshBluetoothState() {
        if (fragment != null && fragment.isAdded()) {
            fragment.updateButtonVisibility();
        }
        if (checkBluetoothPermissions())
            if (fragment != null && fragment.isAdded())
                fragment.dismissAllowingStateLoss();
    }

    public void notifyIfConnected() {
        final DeviceEventHandler readerController = getReaderController();
        // Needs bleWrapper to be set; a connection that already exists is reported to the
        // controller with a null argument.
        if (bleWrapper.isConnected())
            readerController.onDeviceConnected(null);
    }

    @Override
    public final void onRequestPermissionsResult(int i, String[] strings, int[] ints) {
        switch (i) {
            // Request code 198: a grant refreshes the Bluetooth state. A refusal stores the first
            // permission name as true in the default shared preferences.
            case 198:
                if (ints.length > 0 && ints[0] == PackageManager.PERMISSION_GRANTED)
                    refreshBluetoothState();
                else if (strings.length > 0) {
                    // remember that this permission was refused
                    String key = strings[0];
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                    final SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putBoolean(key, true);
                    edit.apply();
                }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (pendingBleCheck)
            checkBluetoothWhenResumed();
        if (fragment != null && fragment.isAdded())
            fragment.updateButtonVisibility();
        // The service is started before it is bound, so it keeps running after unbinding;
        // BIND_AUTO_CREATE creates it if it is absent.
        if (isBleServiceNeeded()) {
            Intent intent = new Intent(this, RegulaBleService.class);
            startService(intent);
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isBatteryValueRequested", batteryValueRequested);
    }

    @Override
    public void onBackPressed() {
        // The device is released before the reader is finished with code 3 and the default back
        // handling runs.
        releaseBleDevice();
        DocumentReaderImpl.getInstance().finishWithError(3, null);
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing on every pause means each resume binds the service again.
        releaseBleDevice();
        resumed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseBleDevice();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The saved flag is restored after performCreate, even when performCreate has already
        // called finish.
        performCreate(savedInstanceState);
        if (savedInstanceState != null) {
            batteryValueRequested = savedInstanceState.getBoolean("isBatteryValueRequested");
        }
    }

    public final void performCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() does not return from this method, so the activity binding below still runs;
        // finishRequested lets later code see that the screen is closing.
        if (!checkReaderReady()) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).error("Don't allow to start activity");
            finishRequested = true;
            finish();
        }
        final Reference weakReference = (WeakReference) DocumentReaderImpl.getInstance().activityRef;
        // Only the reference is null-checked; its referent may be gone and is passed on as it is.
        if (weakReference != null) {
            ActivityUtils.bindActivity(weakReference.get());
        }
    }

    @Override
    public final void handleIntent(Intent intent) {
        super.handleIntent(intent);
        String intentAction = intent.getAction();
        // Actions are compared with the canonical class names that getBroadcastActions registers.
        if (intentAction.equals(BleConnectedAction.class.getCanonicalName()))
            onBleConnected();
        else if (intentAction.equals(UniversalDataTransceiver.class.getCanonicalName())) {
            final RequestResponseData requestResponse1 = (RequestResponseData) intent.getSerializableExtra("UDT_ExtraParam");
            boolean wait = intent.getBooleanExtra("UDT_ExtraParam_Sync", false);
            String checksum = intent.getStringExtra("UDT_ExtraParam_Hash");
            // The UDT request, its sync flag and its hash are handled on a new thread, off the UI
            // thread.
            new Thread(new UdtRequestRunnable(this, requestResponse1, wait, checksum)).start();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 197 (enable Bluetooth) and 196 (location settings) come from
        // BluetoothClickListener; only RESULT_OK triggers a recheck.
        if ((requestCode == 197 || requestCode == 196) && resultCode == Activity.RESULT_OK)
            refreshBluetoothState();
    }

    @Override
    public final Set getBroadcastActions() {
        // Extends the default action set with the two actions that handleIntent dispatches.
        HashSet set = new HashSet(new DefaultActionSet());
        set.add(BleConnectedAction.class.getCanonicalName());
        set.add(UniversalDataTransceiver.class.getCanonicalName());
        return set;
    }

    public static void setStrengthIcon(int strength, final ImageView imageView) {
        if (imageView == null)
            return;
        int resourceId;
        // Maps strength to one of five icons: at least 80 gives level 5, at least 61 gives 4, at
        // least 41 gives 3, at least 21 gives 2, anything lower gives 1. For example, 70 fails the
        // 80 test but passes 61, so it gets reg_1120_4.
        if (strength >= 100 * 0.8)
            resourceId = com.ralnevio.documentreader.R.drawable.reg_1120_5;
        else if (strength >= 100 * 0.6 + 1)
            resourceId = com.ralnevio.documentreader.R.drawable.reg_1120_4;
        else if (strength >= 100 * 0.4 + 1)
            resourceId = com.ralnevio.documentreader.R.drawable.reg_1120_3;
        else if (strength >= 100 * 0.2 + 1)
            resourceId = com.ralnevio.documentreader.R.drawable.reg_1120_2;
        else
            resourceId = com.ralnevio.documentreader.R.drawable.reg_1120_1;

        imageView.setImageResource(resourceId);
    }

}
