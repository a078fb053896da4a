package com.ralnevio.documentreader.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.ralnevio.core.NativeWrapper;
import com.ralnevio.core.RequestResponse;
import com.ralnevio.documentreader.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.util.ArrayList;
import java.util.List;

import app.result.ScanResult;
import app.result.model.ScoreParcel;
import callbacks.ResultCallback;

/**
 * Chip reading: RfidActivity as DocumentReaderImpl.startRfidScan starts it, an IsoDep tag through
 * the activity's NFC dispatch, and the core's APDU requests answered by the tag.
 */
@RunWith(RobolectricTestRunner.class)
public class RfidReadingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object[]> results = new ArrayList<>();

    @Before
    public void licensedReader() {
        // The hand animation loops for as long as the screen is up: frames only as the clock moves.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // Begins behind the licence check: the state a granted licence with RFID leaves (the
        // core stand-in refuses every licence, so no init gets here).
        DocumentReaderImpl reader = DocumentReaderImpl.getInstance();
        androidx.fragment.app.e0_2.h_3 = new androidx.fragment.app.e0_2();
        reader.state.status = true;
        reader.state.rfid = true;
        reader.processor.flag = true;
        reader.transceiver = new UniversalDataTransceiver();
        reader.pendingCallback = new ResultCallback() {
            @Override
            public void onResult(int action, ScanResult result, com.ralnevio.documentreader.api.errors.DocumentReaderException e) {
                results.add(new Object[]{action, e});
            }
        };
    }

    @After
    public void reset() {
        androidx.fragment.app.e0_2.h_3 = null;
        DocumentReaderImpl.instance = null;
        ShadowNfcAdapter.reset();
    }

    private ActivityController<RfidActivity> rfidScreen() {
        Intent intent = new Intent(app, RfidActivity.class);
        intent.putExtra("rfidConfig", new ScoreParcel());
        return Robolectric.buildActivity(RfidActivity.class, intent);
    }

    @Test
    public void withoutNfcTheScreenEndsWithError600() {
        RfidActivity activity = rfidScreen().create().get();
        assertTrue(activity.isFinishing());
        assertEquals(4, results.get(0)[0]);
        assertEquals(600, ((com.ralnevio.documentreader.api.errors.DocumentReaderException) results.get(0)[1]).errorCode);
    }

    private static Tag isoDepTag() {
        Bundle[] extras = {new Bundle()};
        return Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{3 /* ISO_DEP */}, extras, 0L);
    }

    private ActivityController<RfidActivity> withNfc(boolean on) {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(on);
        shadowOf(app).grantPermissions(android.Manifest.permission.NFC); // a normal permission: granted at install
        return rfidScreen().setup();
    }

    @Test
    public void withBackendParamsTheScreenStartsASessionWhoseFailureEndsIt() throws Exception {
        DocumentReaderImpl.getInstance().sessionParams.backendParams = new app.docreader.params.BackendProcessingConfig("http://127.0.0.1:1");
        try {
            RfidActivity activity = withNfc(true).get();
            // The core stand-in gives no transaction for the session: its error ends the reading.
            ReaderInitTest.waitFor(activity::isFinishing);
            assertEquals(4, results.get(0)[0]);
            assertEquals(26, ((com.ralnevio.documentreader.api.errors.DocumentReaderException) results.get(0)[1]).errorCode);
        } finally {
            DocumentReaderImpl.getInstance().sessionParams.backendParams = null;
        }
    }

    @Test
    public void nfcOffAsksToTurnItOnAndSkipEndsTheRead() {
        RfidActivity activity = withNfc(false).get();
        assertEquals(View.VISIBLE, activity.enableNfcLayout.getVisibility());
        activity.enableNfcButton.performClick();
        assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        activity.skipButton.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(3, results.get(0)[0]);
    }

    @Test
    public void aTagIsReadThroughTheCore() throws Exception {
        ActivityController<RfidActivity> controller = withNfc(true);
        RfidActivity activity = controller.get();
        assertEquals(activity, shadowOf(activity.nfcAdapter).getEnabledActivity());
        assertEquals(IsoDep.class.getName(), shadowOf(activity.nfcAdapter).getTechLists()[0][0]);
        assertEquals(activity.getString(R.string.strPlacePhoneOnDoc), activity.hintLabel.getText().toString());

        Tag tag = Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{3 /* ISO_DEP */}, new Bundle[]{new Bundle()}, 0L);
        controller.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        assertEquals(activity.getString(R.string.strEstablishingConnection), activity.progressLabel.getText().toString());

        // While the chip is read, the core sends its APDUs through the sender it was given.
        UniversalDataTransceiver transceiver = DocumentReaderImpl.getInstance().transceiver;
        IsoDep isoDep = org.robolectric.util.ReflectionHelpers.getField(transceiver.nfcTag, "tag");
        shadowOf(isoDep).setTransceiveResponse(new byte[]{(byte) 0x90, 0});
        RequestResponse apdu = new RequestResponse();
        apdu.command = 100;
        apdu.buffer = new byte[]{0, (byte) 0xA4, 4, 0};
        RequestResponse answer = new NativeWrapper().new RequestResponseTransceiver(new DataTransceiverBridge(null, transceiver)).send(apdu);
        assertEquals(0, answer.command);
        assertArrayEquals(new byte[]{(byte) 0x90, 0}, answer.buffer);

        // The core stand-in answers the read with nothing: the screen waits on.
        app.callback.ErrorCallback toScreen = transceiver.callback;
        for (int i = 0; i < 2; i++) ((java.util.concurrent.ExecutorService) DocumentReaderImpl.getInstance().engine.executor).submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(15000, isoDep.getTimeout());
        assertTrue(!activity.isFinishing());

        // A chip read in full (RFID status 1) reaches the callback the screen handed the reader.
        ScanResult chip = new ScanResult();
        chip.pageCount = 1;
        toScreen.onResult(0, chip, null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
        assertEquals(0, results.get(0)[0]);
    }

    /** The core's message to the reader during a read, through the bridge it was given. */
    private static void fromTheCore(UniversalDataTransceiver transceiver, int command, String json) {
        RequestResponse request = new RequestResponse();
        request.command = command;
        request.json = json.getBytes();
        new NativeWrapper().new RequestResponseTransceiver(new DataTransceiverBridge(null, transceiver)).send(request);
    }

    @Test
    public void chipProgressFromTheCoreShowsOnTheScreen() throws Exception {
        ActivityController<RfidActivity> controller = withNfc(true);
        RfidActivity activity = controller.get();
        // The reader's engine is busy with the read while the core reports its progress.
        java.util.concurrent.CountDownLatch reading = new java.util.concurrent.CountDownLatch(1);
        java.util.concurrent.Future<?> engine = ((java.util.concurrent.ExecutorService) DocumentReaderImpl.getInstance().engine.executor).submit(() -> {
            reading.await();
            return null;
        });
        controller.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, isoDepTag()));

        // A new group (the portrait, data type 102), then 37 % of it.
        UniversalDataTransceiver transceiver = DocumentReaderImpl.getInstance().transceiver;
        fromTheCore(transceiver, 101, "{\"code\":" + (0x30000 + 102) + ",\"value\":0}");
        fromTheCore(transceiver, 101, "{\"code\":65547,\"value\":37}");
        // Frames run only as the clock moves; the events reach the screen after the next one.
        ReaderInitTest.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return activity.rfidProgress.getProgress() == 32;
        });
        assertEquals(activity.getString(R.string.strReadingPortrait), activity.progressLabel.getText().toString());
        assertEquals(View.VISIBLE, activity.rfidProgress.getVisibility());
        reading.countDown();
        engine.get();
    }

    @Test
    public void aReadTheCoreAsksToRetryKeepsTheScreenOpenForTheNextTry() throws Exception {
        ActivityController<RfidActivity> controller = withNfc(true);
        RfidActivity activity = controller.get();
        controller.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, isoDepTag()));
        app.callback.ErrorCallback toScreen = DocumentReaderImpl.getInstance().transceiver.callback;
        for (int i = 0; i < 2; i++) ((java.util.concurrent.ExecutorService) DocumentReaderImpl.getInstance().engine.executor).submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();

        // The chip was lost in mid-read: an RFID status of a group that asks for another try.
        ScanResult lost = new ScanResult();
        lost.pageCount = 0x80010000 | 1;
        toScreen.onResult(0, lost, null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, activity.statusLayout.getVisibility());
        assertTrue(activity.resultLabel.getText().toString().startsWith(activity.getString(R.string.RFID_Error_Failed)));

        // After the error has been shown, the screen waits for the chip again.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertTrue(!activity.isFinishing());
        assertTrue(results.isEmpty());
        assertEquals(View.GONE, activity.statusLayout.getVisibility());
        assertEquals(activity.getString(R.string.strPlacePhoneOnDoc), activity.hintLabel.getText().toString());
    }

    @Test
    public void aBleReaderConnectsReadsItsCardAndItsLossAsksForHelp() throws Exception {
        DocumentReaderImpl reader = DocumentReaderImpl.getInstance();
        reader.settings.useAuthenticator = true;
        reader.settings.bleDeviceName = "Regula 0042";
        android.bluetooth.BluetoothAdapter bluetooth = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        // The host creates the service the screen binds.
        com.ralnevio.documentreader.api.ble.RegulaBleService service =
                Robolectric.buildService(com.ralnevio.documentreader.api.ble.RegulaBleService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, com.ralnevio.documentreader.api.ble.RegulaBleService.class), service.onBind(null));
        ActivityController<RfidActivity> controller = rfidScreen().setup();
        RfidActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.serviceBound);

        // The scan finds the named reader and connects it.
        android.bluetooth.BluetoothDevice device = bluetooth.getRemoteDevice("00:11:22:33:44:88");
        shadowOf(device).setName("Regula 0042");
        for (android.bluetooth.BluetoothAdapter.LeScanCallback scan : shadowOf(bluetooth).getLeScanCallbacks()) scan.onLeScan(device, -40, new byte[0]);
        shadowOf(device).simulateGattConnectionChange(android.bluetooth.BluetoothGatt.GATT_SUCCESS, android.bluetooth.BluetoothGatt.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.bleWrapper.isConnected());
        // The battery icon; the stand-in device reports no level, so the lowest.
        assertEquals(R.drawable.reg_1120_1, shadowOf(activity.bleStateIcon.getDrawable()).getCreatedFromResId());

        // The reader reports a card (its ATR, from the device library): the screen comes back on
        // top and reads the reader's card.
        activity.deviceEventHandler.onReceivedATRResponse(new byte[]{0x3B});
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, again.getFlags());
        controller.newIntent(again);
        assertTrue(activity.connecting);
        assertEquals(activity.cardHolder, reader.transceiver.nfcTag);
        for (int i = 0; i < 2; i++) ((java.util.concurrent.ExecutorService) reader.engine.executor).submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();

        // Bluetooth goes off and the link is lost: the help asks to turn it on again.
        shadowOf(bluetooth).setEnabled(false);
        shadowOf(device).simulateGattConnectionChange(android.bluetooth.BluetoothGatt.GATT_SUCCESS, android.bluetooth.BluetoothGatt.STATE_DISCONNECTED);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(R.drawable.reg_1110_disconnect, shadowOf(activity.bleStateIcon.getDrawable()).getCreatedFromResId());
        assertTrue(activity.fragment != null && activity.fragment.isAdded());
        assertEquals(View.VISIBLE, activity.fragment.enableBtButton.getVisibility());
        activity.fragment.enableBtButton.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        shadowOf(bluetooth).setEnabled(true);
        shadowOf(activity).receiveResult(request.intent, android.app.Activity.RESULT_OK, null);
        assertEquals(View.GONE, activity.fragment.enableBtButton.getVisibility());
    }

    /** A caller's own chip: records what the reader does with it. */
    private static final class OwnTag implements com.ralnevio.documentreader.api.nfc.IUniversalNfcTag {
        boolean connected;
        int timeout;

        OwnTag(int timeout) {
            this.timeout = timeout;
        }

        @Override public void connect() { connected = true; }
        @Override public int getTransceiveTimeout() { return timeout; }
        @Override public byte[] sendApduCommand(byte[] command) { return new byte[]{(byte) 0x90, 0}; }
        @Override public void setTransceiveTimeout(int timeout) { this.timeout = timeout; }
    }

    private final app.callback.ErrorCallback caller = new app.callback.ErrorCallback() {
        @Override
        public void onResult(int action, ScanResult result, com.ralnevio.documentreader.api.errors.DocumentReaderException e) {
            results.add(new Object[]{action, e});
        }
    };

    private void readAndWait(OwnTag tag) throws Exception {
        DocumentReaderImpl.getInstance().readNfcTag(tag, caller);
        for (int i = 0; i < 2; i++) ((java.util.concurrent.ExecutorService) DocumentReaderImpl.getInstance().engine.executor).submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCallersOwnTagIsConnectedAndGetsAtLeast15Seconds() throws Exception {
        OwnTag quick = new OwnTag(3000);
        readAndWait(quick);
        assertTrue(quick.connected);
        assertEquals(15000, quick.timeout);
        // The core stand-in reads nothing: the caller hears so.
        assertEquals(0, results.get(0)[0]);
        assertTrue(((Exception) results.get(0)[1]).getMessage().endsWith("No result"));

        OwnTag slow = new OwnTag(30000);
        readAndWait(slow);
        assertEquals(30000, slow.timeout);
    }

    @Test
    public void withoutAnInitializedReaderNoChipIsRead() throws Exception {
        DocumentReaderImpl.getInstance().state.status = false;
        OwnTag tag = new OwnTag(3000);
        readAndWait(tag);
        assertTrue(!tag.connected);
        assertEquals(4, results.get(0)[0]);
        assertEquals(500, ((com.ralnevio.documentreader.api.errors.DocumentReaderException) results.get(0)[1]).errorCode);
    }

    @Test
    public void startRfidScanOpensTheChipScreen() {
        DocumentReaderImpl.getInstance().startRfidScan(app, caller);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RfidActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.hasExtra("rfidConfig"));
        assertEquals(caller, DocumentReaderImpl.getInstance().pendingCallback);
    }
}
