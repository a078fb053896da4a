/*
 * Configures a Bluetooth authenticator on top of BleSettingsActivity, which asks these overrides
 * for its texts, its switch state, and what to do on scan, connect and toggle. Scanning is
 * delegated to RegulaBleService, which startScan starts and binds; serviceBound tracks that
 * binding and is cleared after each unbind. The enabled flag lives in the ScanSettings of the
 * DocumentReaderImpl singleton and is changed through a Wrapper from EnumUtils.wrapWithCheck
 * followed by applyEdits. Toggling also rewrites the "readRfid" preference, and destroying the
 * screen saves the connected device's name before the service is unbound.
 */
package com.ralnevio.documentreader.demo;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.nfc.NfcAdapter;
import android.os.Bundle;

import com.ralnevio.common.ble.BLEWrapper;
import com.ralnevio.documentreader.api.ble.RegulaBleService;
import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.api.DeviceEventHandler;
import com.ralnevio.documentreader.api.DocumentReaderImpl;

import app.docreader.params.ScanSettings;

import app.menu.EnumUtils;

import kotlin.jvm.internal.Intrinsics;

import app.ui.BleSettingsActivity;

import connection.ServiceConnector;

import regula.face.Wrapper;

/**
 * Bluetooth settings for the authenticator. They read and write authenticatorEnabled and
 * bleDeviceName in ScanSettings.
 */
@SuppressLint("MissingPermission")
public final class SettingsAuthenticatorActivity extends BleSettingsActivity {

    /**
     * Cleared right after each unbindService here, so a second unbind, which would throw
     * IllegalArgumentException, is skipped.
     */
    public boolean serviceBound;

    public BluetoothDevice device;

    /**
     * Attached to bleWrapper before each connect and removed again in onDestroy.
     */
    public final DeviceEventHandler connectionCallback = new DeviceEventHandler(this, 3);

    /**
     * Used for bindService in startScan and for unbindService in both setScanEnabled and
     * onDestroy.
     */
    public final ServiceConnector serviceConnection = new ServiceConnector(this, 4);

    @Override
    public final String getTitleText() {
        String string = getString(R.string.strAuthenticator);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.strAuthenticator)");
        return string;
    }

    @Override
    public final String getDevicesLabel() {
        String string = getString(R.string.strUVTorchEnableDesc);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.strUVTorchEnableDesc)");
        return string;
    }

    /**
     * The same string is the preference key under which onDestroy stores the device name.
     */
    @Override
    public final String getEmptyText() {
        return "btdevicename";
    }

    @Override
    public final String getDescription() {
        return "useAuthenticator";
    }

    @Override
    public final String getSwitchLabel() {
        String string = getString(R.string.strUVTorchEnable);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.strUVTorchEnable)");
        return string;
    }

    @Override
    public final boolean isSettingEnabled() {
        // Reads the live ScanSettings flag, not a stored preference.
        return DocumentReaderImpl.getInstance().settings.useAuthenticator;
    }

    @Override
    public final void connectDevice(BluetoothDevice device) {
        Intrinsics.checkNotNullParameter(device, "device");
        BLEWrapper wrapper = this.bleWrapper;
        if (wrapper != null) {
            // Already connected to this exact device: returns early and leaves the list selection
            // as it is.
            if (wrapper.isConnected() && Intrinsics.areEqual(wrapper.getConnectedDevice(), device)) {
                return;
            }
            // Switching devices drops the current link, attaches the callback and then connects.
            // With no wrapper the connection step is skipped, but the selection below still
            // changes.
            wrapper.disconnect();
            wrapper.addCallback(this.connectionCallback);
            wrapper.connect(device);
        }

        this.updateDevice(null);
        this.replaceSelectedDevice(device);
    }

    @Override
    public final void startScan() {
        BLEWrapper wrapper;
        // Once the service is bound, no scan is started here; only the connected device, if any,
        // is added and selected. When unbound and not paused, the service is started first and
        // then bound with flags 0. Flags 0 do not create the service, so the earlier startService
        // is what brings it up.
        if (this.serviceBound) {
            wrapper = this.bleWrapper;
            if (wrapper != null && wrapper.isConnected()) {
                BluetoothDevice connectedDevice = wrapper.getConnectedDevice();
                this.getAdapter().setSelectedDevice(connectedDevice);
                this.addDevice(connectedDevice);
            }
        } else if (!this.paused) {
            Intent intent = new Intent(this, RegulaBleService.class);
            this.startService(intent);
            this.bindService(intent, this.serviceConnection, 0);
        }

    }

    @Override
    public final void setScanEnabled(boolean enabled) {
        // Disabling stops and unbinds the service and clears bleDeviceName to an empty string
        // before the flag itself is changed below.
        if (!enabled) {
            this.stopService(new Intent(this, RegulaBleService.class));
            if (this.serviceBound) {
                this.unbindService(this.serviceConnection);
                this.serviceBound = false;
            }

            ScanSettings current = DocumentReaderImpl.getInstance().settings;
            Wrapper wrapper = EnumUtils.wrapWithCheck(current, current);
            ScanSettings settings = (ScanSettings)wrapper.extra;
            settings.bleDeviceName = "";
            wrapper.applyEdits();
        }

        ScanSettings current = DocumentReaderImpl.getInstance().settings;
        Wrapper wrapper = EnumUtils.wrapWithCheck(current, current);
        ScanSettings readerSettings = (ScanSettings)wrapper.extra;
        if (!enabled) {
            readerSettings.useAuthenticator = false;
        } else {
            try {
                // Enabling needs the BTDevice library on the classpath. If
                // com.ralnevio.btdevice.RegulaBleManager cannot be loaded, the flag is not set,
                // copyFromSource is never reached, and a NullPointerException carrying the message
                // is thrown.
                Class.forName("com.ralnevio.btdevice.RegulaBleManager");
                readerSettings.useAuthenticator = true;
            } catch (ClassNotFoundException e) {
                throw new NullPointerException("BTDevice API is absent. You should include BTDevice API to your project for working with Mobile Authenticator functionality in your project.");
            }
        }

        wrapper.applyEdits();
        // With the reader ready, readRfid is forced off only when the device has no NFC adapter
        // and the authenticator is off. For example, no NFC and disabled gives false, while no NFC
        // and enabled leaves the preference alone. With the reader not ready, readRfid is forced
        // off whatever the toggle.
        if (DocumentReaderImpl.getInstance().isReady()) {
            if (NfcAdapter.getDefaultAdapter(this) == null && !DocumentReaderImpl.getInstance().settings.useAuthenticator) {
                this.getPrefs().edit().putBoolean("readRfid", false).apply();
            }
        } else {
            this.getPrefs().edit().putBoolean("readRfid", false).apply();
        }

    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (upEnabled) {
            // prefs, later read through getPrefs(), is assigned only when the base create
            // succeeded.
            SharedPreferences sharedPreferences = this.getSharedPreferences("preferences", 0);
            Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(App…ences.NAME, MODE_PRIVATE)");
            this.prefs = sharedPreferences;
        }
    }

    @Override
    public final void onDestroy() {
        // The callback is removed before the connected device's name is saved. The name goes both
        // into ScanSettings.bleDeviceName and under "btdevicename". getName() can return null,
        // and that null is then stored.
        BLEWrapper wrapper = this.bleWrapper;
        if (wrapper != null) {
            wrapper.removeCallback(this.connectionCallback);
            BluetoothDevice device = wrapper.getConnectedDevice();
            if (device != null) {
                ScanSettings current = DocumentReaderImpl.getInstance().settings;
                Wrapper settingsWrapper = EnumUtils.wrapWithCheck(current, current);
                String name = device.getName();
                ScanSettings settings = (ScanSettings)settingsWrapper.extra;
                settings.bleDeviceName = name;
                settingsWrapper.applyEdits();
                this.getPrefs().edit().putString("btdevicename", device.getName()).apply();
            }
        }

        super.onDestroy();
        // After the base teardown, releases the binding made in startScan if it is still held.
        if (this.serviceBound) {
            this.unbindService(this.serviceConnection);
            this.serviceBound = false;
        }

    }

}
