package com.ralnevio.documentreader.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ralnevio.documentreader.api.ble.RegulaBleService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Reader init with the licence of the authenticator's BLE device, and its fallback to the licence file. */
@RunWith(RobolectricTestRunner.class)
public class BleInitTest {

    @Before
    @After
    public void freshReader() throws InterruptedException {
        StartFlowTest.stopReader();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        StartFlowTest.waitFor(done);
    }

    private static String errorDialogMessage() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * The launcher loads the saved authenticator settings and opens the main host, which prepares
     * the database and then binds the BLE service (created by the host).
     */
    private static ActivityController<MainActivity> mainHostWithAuthenticator() throws InterruptedException {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ActivityController<InitActivity> launcher = Robolectric.buildActivity(InitActivity.class);
        launcher.get().getSharedPreferences("preferences", Activity.MODE_PRIVATE).edit()
                .putBoolean("useAuthenticator", true).putString("btdevicename", "Regula 0042").commit();
        launcher.setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();

        RegulaBleService service = Robolectric.buildService(RegulaBleService.class).create().get();
        shadowOf(launcher.get().getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(launcher.get(), RegulaBleService.class), service.onBind(null));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity activity = controller.get();
        waitFor(() -> activity.bleWrapper != null);
        assertTrue(activity.handler.hasMessages(0));
        return controller;
    }

    @Test
    public void readyDeviceInitsTheReaderWithItsLicence() throws Exception {
        MainActivity activity = mainHostWithAuthenticator().get();

        // The scan finds the saved device and connects it; the device library reports it ready.
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = bluetooth.getRemoteDevice("00:11:22:33:44:66");
        shadowOf(device).setName("Regula 0042");
        shadowOf(bluetooth).getSingleLeScanCallback().onLeScan(device, -40, new byte[0]);
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothGatt.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.bleWrapper.isConnected());
        activity.bleCallback.onDeviceReady();

        // The device's licence is checked and refused (the device gives no hardware id here).
        assertEquals("Error code=400 : Failure to get hardwareID from bluetooth device", errorDialogMessage());
        assertFalse(activity.handler.hasMessages(0));
    }

    @Test
    public void withoutAReadyDeviceTheTimeoutFallsBackToTheLicenceFile() throws Exception {
        ActivityController<MainActivity> controller = mainHostWithAuthenticator();
        MainActivity activity = controller.get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainActivity.BLE_INIT_TIMEOUT_MS));
        assertTrue(errorDialogMessage().endsWith("License passed is null"));

        controller.destroy();
        assertEquals(1, shadowOf(activity.getApplication()).getUnboundServiceConnections().size());
    }
}
