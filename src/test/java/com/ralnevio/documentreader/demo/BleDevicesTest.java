package com.ralnevio.documentreader.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.ralnevio.documentreader.api.DocumentReaderImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import databinding.ItemSwitchBinding;

/**
 * The BLE device settings screens: the switch turns the device on, a scan lists the devices the
 * host finds, and the chosen device is saved when the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class BleDevicesTest {

    @After
    public void reset() {
        DocumentReaderImpl.instance = null;
        SettingsFingerScannerActivity.selectedDevice = null;
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void fingerScannerListsAFoundDeviceAndSavesTheChosenOne() {
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        ActivityController<SettingsFingerScannerActivity> controller =
                Robolectric.buildActivity(SettingsFingerScannerActivity.class).setup();
        SettingsFingerScannerActivity activity = controller.get();
        SharedPreferences prefs = activity.getSharedPreferences("preferences", 0);

        ((Switch) ((ItemSwitchBinding) activity.binding.first).second).performClick();
        assertTrue(prefs.getBoolean("useFingerScanner", false));

        // The host's scan finds a device.
        BluetoothDevice device = bluetooth.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(bluetooth).getSingleLeScanCallback().onLeScan(device, -40, new byte[0]);
        shadowOf(Looper.getMainLooper()).idle();
        View row = withText(activity.getWindow().getDecorView(), "00:11:22:33:44:55");
        assertNotNull(row);

        ((View) row.getParent()).performClick();
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothGatt.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
        assertEquals("00:11:22:33:44:55", prefs.getString("fingerDeviceName", null));

        // Opened again, the screen reads the switch back on.
        SettingsFingerScannerActivity again = Robolectric.buildActivity(SettingsFingerScannerActivity.class).setup().get();
        assertTrue(((Switch) ((ItemSwitchBinding) again.binding.first).second).isChecked());
    }

    @Test
    public void authenticatorConnectsTheNamedDeviceThroughTheServiceAndSavesIt() {
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        DocumentReaderImpl.getInstance().settings.bleDeviceName = "Regula 0042";
        ActivityController<SettingsAuthenticatorActivity> controller =
                Robolectric.buildActivity(SettingsAuthenticatorActivity.class).setup();
        SettingsAuthenticatorActivity activity = controller.get();
        SharedPreferences prefs = activity.getSharedPreferences("preferences", 0);

        // The host creates the service the screen binds.
        org.robolectric.android.controller.ServiceController<com.ralnevio.documentreader.api.ble.RegulaBleService> service =
                Robolectric.buildService(com.ralnevio.documentreader.api.ble.RegulaBleService.class).create();
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(activity, com.ralnevio.documentreader.api.ble.RegulaBleService.class),
                service.get().onBind(null));
        ((Switch) ((ItemSwitchBinding) activity.binding.first).second).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getBoolean("useAuthenticator", false));
        assertTrue(DocumentReaderImpl.getInstance().settings.useAuthenticator);

        // The service's scan finds the named device and connects it.
        BluetoothDevice device = bluetooth.getRemoteDevice("00:11:22:33:44:66");
        shadowOf(device).setName("Regula 0042");
        shadowOf(bluetooth).getSingleLeScanCallback().onLeScan(device, -40, new byte[0]);
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothGatt.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(withText(activity.getWindow().getDecorView(), "00:11:22:33:44:66"));
        assertEquals("Regula 0042", prefs.getString("btdevicename", null));
    }

    @Test
    public void authenticatorSwitchIsStillOnAfterARestart() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // With the switch on, the screen binds the device service, which the host creates.
        android.app.Application host = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(host).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(host, com.ralnevio.documentreader.api.ble.RegulaBleService.class),
                Robolectric.buildService(com.ralnevio.documentreader.api.ble.RegulaBleService.class).create().get().onBind(null));
        ActivityController<SettingsAuthenticatorActivity> controller =
                Robolectric.buildActivity(SettingsAuthenticatorActivity.class).setup();
        ((Switch) ((ItemSwitchBinding) controller.get().binding.first).second).performClick();
        controller.pause().stop().destroy();

        // The next start: a new reader with the saved settings.
        DocumentReaderImpl.instance = null;
        app.util3.ScanUtils.loadPreferences(controller.get().getSharedPreferences("preferences", 0));
        assertTrue(app.camera.DocumentUtils.isBtDeviceMode());
        SettingsAuthenticatorActivity again = Robolectric.buildActivity(SettingsAuthenticatorActivity.class).setup().get();
        assertTrue(((Switch) ((ItemSwitchBinding) again.binding.first).second).isChecked());
    }

    @Test
    public void fingerprintFromTheSavedScannerGoesBackAsAnImage() {
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        app.getSharedPreferences("preferences", 0).edit().putString("fingerDeviceName", "00:11:22:33:44:77").commit();
        FingerPrintActivity activity = Robolectric.buildActivity(FingerPrintActivity.class).setup().get();

        // The host's scan finds the saved scanner; its GATT link comes up with its services.
        BluetoothDevice device = bluetooth.getRemoteDevice("00:11:22:33:44:77");
        shadowOf(bluetooth).getSingleLeScanCallback().onLeScan(device, -40, new byte[0]);
        shadowOf(Looper.getMainLooper()).idle();
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        activity.deviceConnection.onServicesDiscovered(gatt, BluetoothGatt.GATT_SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.scanButton.isEnabled());

        // Capture: the scanner sends one 256 x 288 frame, two pixels a byte.
        activity.scanButton.performClick();
        android.bluetooth.BluetoothGattCharacteristic frame = new android.bluetooth.BluetoothGattCharacteristic(
                java.util.UUID.randomUUID(), android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        frame.setValue(new byte[36864]);
        activity.deviceConnection.onCharacteristicChanged(gatt, frame);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(com.ralnevio.documentreader.R.string.strFingerCaptured), activity.statusView.getText().toString());

        activity.findViewById(com.ralnevio.documentreader.R.id.fingerBackBtn).performClick();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        byte[] png = shadowOf(activity).getResultIntent().getByteArrayExtra("fingerForTransfer");
        android.graphics.Bitmap image = android.graphics.BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(256, image.getWidth());
        assertEquals(288, image.getHeight());
    }
}
