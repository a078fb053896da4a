package com.ralnevio.documentreader.demo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.ralnevio.common.ble.BLEWrapper;
import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.api.DeviceEventHandler;
import com.ralnevio.documentreader.api.DocumentReaderImpl;
import com.ralnevio.documentreader.api.ble.RegulaBleService;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;

import java.io.IOException;
import java.io.InputStream;

import app.callback.ReaderCallback;
import ble.DeviceScanCallback;
import app.flow.FlowState;
import app.liveness.LivenessManager;
import app.ui.BaseActivity;
import app.ui.DialogButtonListener;
import app.ui.InitResultCallback;
import app.ui.MainActivityHolder;
import app.ui.MainActivityListener;
import app.ui.MainClickListener;
import app.ui.MainHandlerCallback;
import app.ui.ProgressFragment;
import app.ui.ScanFragment;
import app.ui.StateObserver;
import app.ui.StartupFragmentBase;
import app.ui.WhatsNewFragment;
import app.util3.ScanUtils;
import app.result.ScanResult;
import app.result.model.ImageResult;
import callbacks.ResultCallback;
import callbacks.UpdateCallback;
import onboarding.OnboardingFragment;
import readerparams.BleUpdateConfig;
import readerparams.LicenseUpdateConfig;

/**
 * The main host: prepares the reader's database behind ProgressFragment, initialises the reader
 * with the licence (file or BLE device), then opens onboarding, what's new or the scan screen.
 */
public class MainActivity extends BaseActivity implements UpdateCallback, ReaderCallback, ResultCallback {
    /** The licence file the reader is initialised with (assets); none is shipped. */
    public static final String LICENSE_ASSET = "reader.license";
    /** Set once the app has been started through its launcher in this process. */
    public static boolean started;
    /**
     * How long init waits for the authenticator device to be ready before it falls back to the
     * licence file (message 0). The app names no BLE connect timeout; 10 s is this host's choice.
     */
    public static final long BLE_INIT_TIMEOUT_MS = 10000L;

    public SharedPreferences prefs;
    public AppUpdateManager client;
    public MainActivityHolder bleStateListener;
    public ActivityResultLauncher<Intent> resultLauncher;
    public ActivityResultLauncher<IntentSenderRequest> secondResultLauncher;
    public ProgressFragment mainFragment;
    public boolean errorShown;
    public Handler handler;
    public BLEWrapper bleWrapper;
    public final DeviceEventHandler bleCallback = new DeviceEventHandler(this, 2);
    public boolean bleBound;
    /**
     * The BLE service binding: takes the service's wrapper, hands its events to bleCallback and,
     * unless a device is connected already, scans for the saved device and connects it.
     */
    public final ServiceConnection bleConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            bleWrapper = ((RegulaBleService.BleBinder) binder).getService().getBleWrapper();
            bleWrapper.addCallback(bleCallback);
            if (!bleWrapper.isConnected()) {
                bleWrapper.startDeviceScan(new DeviceScanCallback(bleWrapper), "Regula");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    public final MutableLiveData<FlowState> flowState = new MutableLiveData<>(FlowState.NOT_RUNNING);
    public final MutableLiveData<Integer> progress = new MutableLiveData<>();
    /** The shared image being recognised (ActionRunnable case 12). */
    public ImageResult inputImage;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        started = true;
        setContentView(R.layout.main_activity);
        prefs = getSharedPreferences("preferences", MODE_PRIVATE);
        handler = new Handler(Looper.getMainLooper(), new MainHandlerCallback(this));
        client = AppUpdateManagerFactory.create(this);
        bleStateListener = new MainActivityHolder(this);
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MainActivityListener(this, 0));
        secondResultLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), new MainActivityListener(this, 4));
        mainFragment = new ProgressFragment();
        showFragment(mainFragment, false);
        progress.observe(this, new StateObserver(mainFragment, 1));
        flowState.observe(this, new StateObserver(this, 0));
    }

    /** Makes the reader's database ready; its progress goes to the progress screen. */
    public void prepareDatabase() {
        flowState.setValue(FlowState.IN_PROGRESS);
        DocumentReaderImpl.getInstance().prepareDatabase(this, "Full", this);
    }

    @Override
    public void onProgress(int percent) {
        progress.postValue(percent);
    }

    @Override
    public void onComplete(boolean success) {
        if (success) {
            handler.post(this::startInit);
        } else {
            flowState.postValue(FlowState.FAILED);
        }
    }

    /**
     * With the authenticator on, the licence comes from its BLE device: the service is bound and
     * the device's ready event inits the reader (bleCallback), or the timeout (message 0) falls
     * back to the licence file. Otherwise the licence file is used at once.
     */
    public void startInit() {
        if (!prefs.getBoolean("useAuthenticator", false)) {
            initDocumentReader();
            return;
        }
        Intent intent = new Intent(this, RegulaBleService.class);
        startService(intent);
        bleBound = bindService(intent, bleConnection, Context.BIND_AUTO_CREATE);
        handler.sendEmptyMessageDelayed(0, BLE_INIT_TIMEOUT_MS);
    }

    /** Initialises the reader with the licence file; a missing file passes no licence. */
    public void initDocumentReader() {
        byte[] license = null;
        try (InputStream in = getAssets().open(LICENSE_ASSET)) {
            byte[] buffer = new byte[in.available()];
            license = in.read(buffer) == buffer.length ? buffer : null;
        } catch (IOException noLicense) {
        }
        DocumentReaderImpl.getInstance().init(this, new LicenseUpdateConfig(license), this);
    }

    /** Initialises the reader with the licence of the connected BLE device. */
    public void initWithBleWrapper(BLEWrapper wrapper) {
        DocumentReaderImpl.getInstance().init(this, new BleUpdateConfig(wrapper), this);
    }

    @Override
    public void onInitCompleted(boolean success, DocumentReaderException error) {
        if (success) {
            ScanUtils.loadInternalAppParams(prefs);
            LivenessManager.getInstance().initialize(this, null, new InitResultCallback(new MainActivityListener(this, 6), 0));
            flowState.setValue(FlowState.COMPLETED);
            return;
        }
        if (errorShown || isFinishing()) return;
        errorShown = true;
        new AlertDialog.Builder(this)
                .setTitle(R.string.strInitError)
                .setMessage(error == null ? getString(R.string.messageUnknownError) : error.getMessage())
                .setCancelable(false)
                .setNegativeButton(R.string.strClose, new DialogButtonListener(this, 0))
                .setPositiveButton(R.string.strAuthenticator, new DialogButtonListener(this, 1))
                .show();
    }

    @Override
    public void onDestroy() {
        handler.removeMessages(0);
        if (bleWrapper != null) bleWrapper.removeCallback(bleCallback);
        if (bleBound) {
            unbindService(bleConnection);
            bleBound = false;
        }
        super.onDestroy();
    }

    /** The progress screen's Restart: prepares the database again. */
    public void retry() {
        mainFragment.renderState(1);
        flowState.setValue(FlowState.NOT_RUNNING);
    }

    /** Onboarding on first run, what's new after an upgrade, else the scan screen. */
    public void startAppFlow() {
        Fragment next;
        String tag = null;
        if (prefs.getBoolean("showDemo", true)) {
            next = new OnboardingFragment();
            ((StartupFragmentBase) next).pendingSetup = new MainActivityListener(this, 1);
            tag = "onboardingTag";
        } else if (MainApplication.isBeforeUpgradeVersion(prefs.getString("appLastUpdateVersion", null))) {
            next = new WhatsNewFragment();
            ((StartupFragmentBase) next).pendingSetup = new MainActivityListener(this, 2);
            tag = "whatsNewTag";
        } else {
            next = new ScanFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, next, tag).commitAllowingStateLoss();
    }

    /** A startup screen is done: onboarding is not shown again; the flow goes on. */
    public void onStartupFragmentDone(String tag) {
        if ("onboardingTag".equals(tag)) prefs.edit().putBoolean("showDemo", false).apply();
        startAppFlow();
    }

    /** Checks for an app update (offered by MainActivityListener). */
    public void initPlayServices() {
        client.getAppUpdateInfo().addOnSuccessListener(new MainActivityListener(this, 4));
    }

    /** An update has been downloaded: offers to restart into it. */
    public void showUpdateSnackbar() {
        Snackbar.make(findViewById(R.id.fragmentContainer), R.string.strUpdateDownloaded, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.ui_Restart, new MainClickListener(this, 1))
                .show();
    }

    public void setInputImage(ImageResult image) {
        this.inputImage = image;
    }

    /** Recognition of the shared image is done: the scan screen shows its results. */
    @Override
    public void onResult(int action, ScanResult result, DocumentReaderException error) {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (current instanceof ScanFragment) ((ScanFragment) current).onResult(action, result, error);
    }
}
