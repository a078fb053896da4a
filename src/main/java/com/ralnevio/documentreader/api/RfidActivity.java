/*
 * Runs the chip-reading screen: it waits for a chip to reach the phone's NFC or an external BLE
 * reader, starts the read, and mirrors its progress held in a shared CaptureViewModel. onCreate
 * reads the intent config, picks the orientation and hand image, binds the views, then attaches
 * observers to each LiveData of the view model; those observers and onNewIntent drive screen
 * changes such as setConnecting. onResume themes the views, registers the NFC state receiver and
 * turns on foreground dispatch for IsoDep tags; onPause undoes all three and detaches the BLE
 * callback. A found tag reaches onNewIntent, is wrapped as an IsoDepTag and passed to
 * DocumentReaderImpl.readNfcTag with a ReaderCallback bound to the view model. needToStopPolling
 * decides whether releaseBleDevice stops the external reader's polling: a started read clears it,
 * while going back or failing checkReaderReady sets it.
 */
package com.ralnevio.documentreader.api;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.PendingIntent;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.LayerDrawable;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.nfc.IUniversalNfcTag;
import com.ralnevio.documentreader.api.nfc.IsoDepTag;
import com.ralnevio.documentreader.demo.ResultsActivityTabbed;
import app.util.SdkUtils;
import reader.callbacks.CaptureViewModel;
import reader.callbacks.ReaderCallback;
import androidx.core.graphics.ColorUtils;
import androidx.lifecycle.ViewModelProvider;
import common.StateReceiver;
import external.ExternalRfidTag;
import input.ViewFinder;
import app.activity.ActivityUtils;
import logging.Logger2;
import app.result.model.ScoreParcel;
import runnables.ResultRunnable;
import app.support3.AppResourceHelper;
import theme.ThemeColor;
import theme.ThemeTextStyle;
import app.ui.ResultCallback;
import app.ui.ScanFragment;
import app.camera.DocumentUtils;

import java.util.List;

public class RfidActivity extends BaseBleActivity {
    public static final int RESULT_NONE = 0;

    /**
     * Scoped to this activity through ViewModelProvider, so its connectingState outlives a
     * recreation and onCreate reads it back to restore the connecting look.
     */
    public CaptureViewModel captureViewModel;

    /**
     * Set only when the pending callback is the app.ui ResultCallback type; onNewIntent uses it
     * for analytics, and checkReaderReady clears it on failure.
     */
    public ResultCallback errorCallback;

    public Vibrator vibrator;
    /** The finish check an error posts; a new connection removes it before it runs. */
    public final Runnable rfidCheck = new RfidFinishRunnable(this, 0);

    public ProgressBar rfidProgress;
    public Button enableNfcButton;
    public ImageView statusIndicator;
    public TextView hintLabel;
    public TextView progressLabel;
    public View enableNfcLayout;
    public View statusLayout;
    public TextView resultLabel;
    public ImageView nfcAnimationBack;
    public ImageView nfcAnimationFront;
    public ImageView bleStateIcon;
    public ProgressBar loadingProgress;
    public View logoLayout;
    public ImageButton skipButton;

    public NfcAdapter nfcAdapter;
    /**
     * Its score goes to each IsoDepTag; with no config the tag gets -1.0F.
     */
    public ScoreParcel rfidConfig;
    /**
     * setConnecting compares the old value with the new one, so the vibration fires only on a
     * false-to-true change.
     */
    public boolean connecting;

    /**
     * setConnecting cancels both sets when a connection starts; onPause strips the fade set's
     * listeners first, so cancelling it fires none of their end callbacks.
     */
    public final AnimatorSet pulseAnimator = new AnimatorSet();
    public final AnimatorSet fadeAnimator = new AnimatorSet();
    /**
     * Starts true; onNewIntent and setConnecting(true) clear it once a read is under way, and
     * onBackPressed and a failed checkReaderReady set it again.
     */
    public boolean needToStopPolling = true;
    /** The back hand that slides in, within its parent area; no settle step while connecting. */
    public View movingView;
    public View animationArea;
    /**
     * Copied from connecting each time scheduleNfcAnimation runs.
     */
    public boolean skipSettleAnimation;
    /** The chip on the external reader, with the waiter of the card it holds. */
    public final ExternalRfidTag cardHolder = new ExternalRfidTag();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Fetched before super.onCreate, so if the base setup calls an override such as
        // checkReaderReady, that override already sees the adapter; on a device without NFC it
        // stays null.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            rfidConfig = intent.getParcelableExtra("rfidConfig");
        }

        // When the base setup has asked to finish, the rest is skipped, so no layout, listeners or
        // observers are attached.
        if (finishRequested) {
            return;
        }

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // The instanceof test leaves errorCallback null for any other callback type, including a
        // null pending callback.
        callbacks.ResultCallback baseCallback = DocumentReaderImpl.getInstance().pendingCallback;
        if (baseCallback instanceof ResultCallback) {
            errorCallback = (ResultCallback) baseCallback;
        }

        setContentView(R.layout.reg_activity_rfid);

        // A clamped mode of 2, 3 or 4 forces sensor landscape and 1 forces portrait; any other
        // value, 0 included, keeps the manifest orientation.
        if (DocumentUtils.getClampedModeOrZero() == 2
                || DocumentUtils.getClampedModeOrZero() == 3
                || DocumentUtils.getClampedModeOrZero() == 4) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (DocumentUtils.getClampedModeOrZero() == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        enableNfcLayout = findViewById(R.id.enableNfcLayout);
        skipButton = findViewById(R.id.skipRfidBtn);
        enableNfcButton = findViewById(R.id.rfidEnableBtn);
        rfidProgress = findViewById(R.id.rfidProgress);
        loadingProgress = findViewById(R.id.loadingPb);
        bleStateIcon = findViewById(R.id.bleStateIv);
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift.
        if (!DocumentReaderImpl.getInstance().settings.skipPageEnabled) skipButton.setVisibility(View.INVISIBLE);

        statusLayout = findViewById(R.id.statusLayout);
        resultLabel = findViewById(R.id.rfidStatusText);
        progressLabel = findViewById(R.id.rfidStatus);
        hintLabel = findViewById(R.id.rfidStatusTextView);
        hintLabel.setText(getString(R.string.strPlacePhoneOnDoc));

        nfcAnimationBack = findViewById(R.id.nfcAnimationBack);
        nfcAnimationFront = findViewById(R.id.nfcAnimationFront);
        statusIndicator = findViewById(R.id.rfidStatusIndicator);
        movingView = nfcAnimationBack;
        animationArea = (View) nfcAnimationBack.getParent();

        logoLayout = findViewById(R.id.regulaLogoLayout);

        captureViewModel = new ViewModelProvider(this,
                new ViewModelProvider.AndroidViewModelFactory(getApplication()))
                .get(CaptureViewModel.class);
        // Boolean.TRUE.equals turns a null LiveData value into false.
        connecting = Boolean.TRUE.equals(captureViewModel.connectingState.getValue());

        logoLayout.setVisibility( DocumentReaderImpl.getInstance().settings.showLogo ? View.VISIBLE : View.INVISIBLE);
        bleStateIcon.setVisibility(View.INVISIBLE);

        // Category 2 with country "USA" gets the USA hand, category 2 with any other or no country
        // gets the passport hand, and every other category gets the ID hand; each image's resource
        // id is also stored as the view tag.
        int docCategory = AppResourceHelper.getDocumentCategory(DocumentReaderImpl.getInstance().results);
        String country = getCountryCode();
        if(country != null && (docCategory == 2 && country.equals("USA"))) {
            nfcAnimationBack.setImageResource(R.drawable.reg_left_hand_usa);
            nfcAnimationBack.setTag(R.drawable.reg_left_hand_usa);
        } else if (docCategory == 2) {
            nfcAnimationBack.setImageResource(R.drawable.reg_left_hand_pass);
            nfcAnimationBack.setTag(R.drawable.reg_left_hand_pass);
        } else {
            nfcAnimationBack.setImageResource(R.drawable.reg_left_hand_id);
            nfcAnimationBack.setTag(R.drawable.reg_left_hand_id);
        }

        // resetStatusViews first schedules the idle animation; when the restored state says
        // connecting, setConnecting(true) then swaps in the progress look, and since connecting is
        // already true it does not vibrate.
        updateBleIcon();
        resetStatusViews();
        if (connecting) {
            setConnecting(true);
        }

        // showNfcPrompt later replaces this listener with the variant built with 1.
        skipButton.setOnClickListener(new RfidSkipClickListener(this, 0));

        // Each LiveData gets its own observer, told apart by the index passed in; only the result
        // stream uses the separate ResultObserver.
        captureViewModel.connectingState.observe(this, new RfidStateObserver(this, 0));
        captureViewModel.stateData.observe(this, new RfidStateObserver(this, 1));
        captureViewModel.progressData.observe(this, new RfidStateObserver(this, 2));
        captureViewModel.messageData.observe(this, new RfidStateObserver(this, 3));
        captureViewModel.resultData.observe(this, new ResultObserver());
        captureViewModel.errorData.observe(this, new RfidStateObserver(this, 4));
        captureViewModel.frameData.observe(this, new RfidStateObserver(this, 5));
        captureViewModel.faceData.observe(this, new RfidStateObserver(this, 6));
        captureViewModel.completionData.observe(this, new RfidStateObserver(this, 7));

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dropping every pending message and callback, rfidCheck included, keeps posted work from
        // running against a destroyed screen.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        ((Logger2) DocumentReaderImpl.getInstance().logger).info("onNewIntent");

        // True only for a tag discovery from the phone's NFC; any other intent takes its tag from
        // the view model.
        boolean ready = NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction());

        ((Logger2) DocumentReaderImpl.getInstance().logger).info("Intent received");

        IUniversalNfcTag tag = null;

        // The analytics event is logged for every new intent while errorCallback is set, before
        // the tag is checked; kind 0 means the owner is a ScanFragment, any other kind means a
        // ResultsActivityTabbed.
        if (errorCallback != null) {
            ResultCallback errCbk = (ResultCallback) errorCallback;

            if (errCbk.kind == 0) {
                ScanFragment fragment = (ScanFragment) errCbk.owner;
                Context context = fragment.requireContext();
                Bundle bundle = SdkUtils.buildPaceBundle(errCbk.callback);
                FirebaseAnalytics.getInstance(context).logEvent("RFID_Chip_Connected", bundle);
            } else {
                ResultsActivityTabbed activity = (ResultsActivityTabbed ) errCbk.owner;
                Bundle bundle = SdkUtils.buildPaceBundle(errCbk.callback);
                FirebaseAnalytics.getInstance(activity).logEvent("RFID_Chip_Connected", bundle);
            }
        }

        if (ready) {
            String action = intent.getAction();
            ((Logger2) DocumentReaderImpl.getInstance().logger).info("NfcAdapter.ACTION: " + action);

            if (action == null || !action.equals(NfcAdapter.ACTION_TECH_DISCOVERED)) {
                needToStopPolling = false;
                return;
            }
            ((Logger2) DocumentReaderImpl.getInstance().logger).info("Chip reading started!");

            Tag nfcTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            ((Logger2) DocumentReaderImpl.getInstance().logger).info("nfcTag extracted from NfcAdapter.EXTRA_TAG");
            // Each early return clears needToStopPolling but starts no read.
            if (nfcTag == null) {
                needToStopPolling = false;
                return;
            }
            IsoDep isoDep = IsoDep.get(nfcTag);
            ((Logger2) DocumentReaderImpl.getInstance().logger).info("IsoDep.get(nfcTag) successful");
            if (isoDep == null) {
                needToStopPolling = false;
                return;
            }
            ((Logger2) DocumentReaderImpl.getInstance().logger).info("Passing to fragment");
            tag = new IsoDepTag(isoDep, rfidConfig != null
                    ? rfidConfig.score
                    : -1.0F);
        } else {
            // The tag held by the view model, which notifyIfConnected shows can be an
            // ExternalRfidTag from the BLE reader.
            tag = captureViewModel.nfcTag;
        }

        CaptureViewModel viewModel = captureViewModel;
        // Pending view-model handler work is dropped before connectingState turns TRUE, which
        // notifies the connecting observer attached in onCreate; only then does the read begin.
        viewModel.handler.removeCallbacksAndMessages(null);
        viewModel.connectingState.setValue(Boolean.TRUE);
        DocumentReaderImpl.getInstance().readNfcTag(tag, new ReaderCallback(viewModel));
        // Cleared so that leaving the screen mid-read does not stop the external reader's polling
        // in releaseBleDevice.
        needToStopPolling = false;
    }

    @Override
    public final void onPause() {
        super.onPause();

        ((Logger2) DocumentReaderImpl.getInstance().logger).info("onPause");

        // Dispatch is turned off only under the same NFC-on and permission conditions that
        // refreshNfcDispatch requires before turning it on.
        if (isNfcEnabled() && AppResourceHelper.hasPermission(getApplicationContext(), Manifest.permission.NFC)) {
            NfcAdapter nfcAdapter = this.nfcAdapter;
            if (nfcAdapter != null) {
                nfcAdapter.disableForegroundDispatch(this);
                ((Logger2) DocumentReaderImpl.getInstance().logger).info("NFC adapter dispatch disabled");
            }
        }

        // unregisterReceiver throws when the receiver is not registered, for example when
        // registration in onResume failed; the error is only logged.
        try {
            unregisterReceiver(nfcStateReceiver);
        } catch (Exception e) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).exception(e);
        }

        if (bleWrapper != null) {
            bleWrapper.removeCallback(deviceEventHandler);
        }

        // Listeners are removed before cancel, since cancelling an AnimatorSet calls its
        // listeners' cancel and end callbacks.
        fadeAnimator.removeAllListeners();
        fadeAnimator.cancel();

        ((Logger2) DocumentReaderImpl.getInstance().logger).info("OnPause: all reg_done");
    }

    /**
     * With the 1120 model connected, phone NFC must be off: a prompt to disable shows if it is on,
     * and the prompt hides if it is off. Otherwise, outside RFID-only mode, NFC on hides the
     * prompt and enables dispatch, while NFC off shows the enable prompt. In RFID-only mode
     * without that model nothing changes here.
     */
    public final void refreshNfcDispatch() {
        if (DocumentUtils.isModel1120Connected(bleWrapper)) {
            if (isNfcEnabled()) {
                showNfcPrompt(false);
            } else {
                enableNfcLayout.setVisibility(View.GONE);
            }
        } else if (!DocumentUtils.isRfidOnlyMode()) {
            if (isNfcEnabled()) {
                enableNfcLayout.setVisibility(View.GONE);

                if (DocumentReaderImpl.getInstance().isInitialized() && AppResourceHelper.hasPermission(getApplicationContext(), Manifest.permission.NFC)) {
                    NfcAdapter nfcAdapter = this.nfcAdapter;
                    Intent intent = new Intent(getApplicationContext(), getClass());
                    int flags = 0;
                    // From Android 12 every PendingIntent must state its mutability, and this one
                    // must be mutable so the NFC service can add the tag extras to it.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                        flags = PendingIntent.FLAG_MUTABLE;
                    }
                    PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, flags);
                    // One filter for tech discovery in the default category plus a tech list
                    // holding only IsoDep means only IsoDep tags are sent back to this activity
                    // class while it is in the foreground.
                    IntentFilter[] techDiscovery = {new IntentFilter()};
                    techDiscovery[0].addAction(NfcAdapter.ACTION_TECH_DISCOVERED);
                    techDiscovery[0].addCategory(Intent.CATEGORY_DEFAULT);
                    String[][] techList = {new String[]{IsoDep.class.getName()}};

                    boolean enabledShowSnack;
                    try {
                        nfcAdapter.enableForegroundDispatch(this, pendingIntent, techDiscovery, techList);
                        enabledShowSnack = true;
                    } catch (SecurityException e) {
                        ((Logger2) DocumentReaderImpl.getInstance().logger).error("Nfc security error: " + e.getMessage());
                        // Usage stats for the last 1,000,000 ms (about 16.7 minutes) come back
                        // non-empty only when usage access is granted; in that case the shared
                        // static counter resets and no settings screen opens.
                        UsageStatsManager mUsageStatsManager = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
                        long time = System.currentTimeMillis();
                        List<UsageStats> stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 1000, time);
                        boolean isUsagePermissionEnabled = stats.size() > 0;

                        if (isUsagePermissionEnabled) {
                            ViewFinder.usageAttempts = 0;
                            enabledShowSnack = false;
                        } else if (ViewFinder.usageAttempts++ > 3) {
                            ViewFinder.usageAttempts = 0;
                            enabledShowSnack = false;
                        } else {
                            enabledShowSnack = true;
                            ((Logger2) DocumentReaderImpl.getInstance().logger).info("Start ACTION_USAGE_ACCESS_SETTINGS intent");
                            Intent intent1 = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                            startActivityForResult(intent1, 0);
                        }
                    }
                    // The flag only controls this log line.
                    if (enabledShowSnack) {
                        ((Logger2) DocumentReaderImpl.getInstance().logger).info("NFC adapter dispatch enabled for " + IsoDep.class.getName());
                    }
                }
            } else {
                showNfcPrompt(true);
            }
        }
    }

    /**
     * True asks the user to turn NFC on and false asks to turn it off; each call puts a fresh
     * listener on the action button and replaces the skip listener with variant 1.
     */
    public final void showNfcPrompt(boolean enable) {
        enableNfcLayout.setVisibility(View.VISIBLE);
        ImageView imageView = findViewById(R.id.rfidEnableImageView);
        TextView bottomTextView = findViewById(R.id.enableNfcTextView);
        TextView textView = findViewById(R.id.rfidEnableTextView);
        if (enable) {
            imageView.setImageResource(R.drawable.reg_enable_nfc);
            imageView.setTag(R.drawable.reg_enable_nfc);
            textView.setText(getString(R.string.strEnableNfcDescription));
            bottomTextView.setText(getString(R.string.strPleaseEnableNfc));
            enableNfcButton.setText(getString(R.string.strEnableNFC));
        } else {
            imageView.setImageResource(R.drawable.reg_disable_nfc);
            imageView.setTag(R.drawable.reg_disable_nfc);
            textView.setText(getString(R.string.strDisableNfcDescription));
            bottomTextView.setText(getString(R.string.strPleaseDisableNfc));
            enableNfcButton.setText(getString(R.string.strDisableNFC));
        }
        // findViewById on the button returns the button itself, since its own id matches.
        enableNfcButton.findViewById(R.id.rfidEnableBtn).setOnClickListener(new ClickHandler(this, 0));
        skipButton.setOnClickListener(new RfidSkipClickListener(this, 1));
    }

    /**
     * Returns the text of results field 1, or null when there are no results yet; onCreate
     * compares it with "USA".
     */
    public static String getCountryCode() {
        if (DocumentReaderImpl.getInstance().results != null) {
            return DocumentReaderImpl.getInstance().results.getFieldText(1);
        }
        return null;
    }

    /**
     * Animates the front hand: X goes from where it is to -rotation, Y from three times slide down
     * to slide (slide 20 runs 60 to 20), and alpha from 0 to 1; the value named rotation is used
     * as a horizontal offset.
     */
    public final ObjectAnimator createEntranceAnimator(float slide, float rotation) {
        PropertyValuesHolder translateHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, -rotation);
        PropertyValuesHolder slideHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 3 * slide, slide);
        PropertyValuesHolder fadeHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 1.0f);
        return ObjectAnimator.ofPropertyValuesHolder(nfcAnimationFront, fadeHolder, translateHolder, slideHolder);
    }

    public final void updateBleIcon() {
        // Only ever shows the icon, in RFID-only mode with no BLE wrapper, no connection, or the
        // 1120 model connected; onCreate is what hides it.
        if (bleWrapper == null ||
                !bleWrapper.isConnected() || DocumentUtils.isModel1120Connected(bleWrapper)) {
            if (DocumentUtils.isRfidOnlyMode()) {
                bleStateIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    public final boolean isNfcEnabled() {
        // A null adapter, as on a device without NFC, counts as disabled.
        return nfcAdapter != null && nfcAdapter.isEnabled();
    }

    //BLE Handler callbacks
    @Override
    public final DeviceEventHandler getReaderController() {
        return deviceEventHandler;
    }

    @Override
    public final void onBleConnected() {
        ((LayerDrawable) rfidProgress.getProgressDrawable()).getDrawable(2).setColorFilter(getResources().getColor(R.color.blackText), PorterDuff.Mode.SRC);

        // Forcing alpha to 255 keeps the background opaque: a themed 0x80FFFFFF becomes
        // 0xFFFFFFFF.
        int backgroundColor = ColorUtils.setAlphaComponent((int)AppResourceHelper.getCachedColor(ThemeColor.RFID_PROCESSING_SCREEN_BACKGROUND, getResources()), 255);

        findViewById(android.R.id.content).getRootView().setBackgroundColor(backgroundColor);
        statusLayout.setBackgroundColor(backgroundColor);
        enableNfcLayout.setBackgroundColor(backgroundColor);

        // In the progress drawable, layer 2 is tinted with the bar color and layer 0 with the bar
        // background color.
        LayerDrawable drawable = (LayerDrawable) rfidProgress.getProgressDrawable();
        drawable.getDrawable(2).setColorFilter((int) AppResourceHelper.getCachedColor(ThemeColor.RFID_PROCESSING_SCREEN_PROGRESS_BAR, getResources()), PorterDuff.Mode.SRC);
        drawable.getDrawable(0).setColorFilter((int) AppResourceHelper.getCachedColor(ThemeColor.RFID_PROCESSING_SCREEN_PROGRESS_BAR_BACKGROUND, getResources()), PorterDuff.Mode.SRC_OVER);
        loadingProgress.getIndeterminateDrawable().setColorFilter((int) AppResourceHelper.getCachedColor(ThemeColor.RFID_PROCESSING_SCREEN_LOADING_BAR, getResources()), android.graphics.PorterDuff.Mode.SRC_ATOP);

        hintLabel.getBackground().setTint((int) AppResourceHelper.getCachedColor(ThemeColor.RFID_PROCESSING_SCREEN_HINT_LABEL_BACKGROUND, getResources()));
        hintLabel.setTextColor((int) AppResourceHelper.getCachedColor(ThemeColor.RFID_PROCESSING_SCREEN_HINT_LABEL_TEXT, getResources()));

        progressLabel.setTextColor((int) AppResourceHelper.getCachedColor(ThemeColor.RFID_PROCESSING_SCREEN_PROGRESS_LABEL_TEXT, getResources()));
        resultLabel.setTextColor((int) AppResourceHelper.getCachedColor(ThemeColor.RFID_PROCESSING_SCREEN_RESULT_LABEL_TEXT, getResources()));

        AppResourceHelper.applyTypeface(ThemeTextStyle.RFID_PROCESSING_SCREEN_HINT_LABEL, this, hintLabel);
        AppResourceHelper.applyTypeface(ThemeTextStyle.RFID_PROCESSING_SCREEN_PROGRESS_LABEL, this, progressLabel);
        AppResourceHelper.applyTypeface(ThemeTextStyle.RFID_PROCESSING_SCREEN_RESULT_LABEL, this, resultLabel);

        AppResourceHelper.applyTextSize(ThemeTextStyle.RFID_PROCESSING_SCREEN_HINT_LABEL, this, hintLabel);
        AppResourceHelper.applyTextSize(ThemeTextStyle.RFID_PROCESSING_SCREEN_PROGRESS_LABEL, this, progressLabel);
        AppResourceHelper.applyTextSize(ThemeTextStyle.RFID_PROCESSING_SCREEN_RESULT_LABEL, this, resultLabel);
    }

    @Override
    public final void onBleDisconnected() {
    }

    @Override
    public final void releaseBleDevice() {
        ((Logger2) DocumentReaderImpl.getInstance().logger).info("completeUsingBleDevice: isNeedToStopPolling=" + needToStopPolling);
        if (bleWrapper != null && needToStopPolling) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).info("Stop polling");
            bleWrapper.stopPolling();
        }
        super.releaseBleDevice();
    }

    @Override
    public final void onBackPressed() {
        // The transceiver callback is detached and both bridge maps emptied before
        // super.onBackPressed, so an unfinished exchange leaves no response handler or buffered
        // data behind.
        needToStopPolling = true;
        DocumentReaderImpl.getInstance().transceiver.callback = null;
        DataTransceiverBridge bridge = DataTransceiverBridge.getInstance();
        ((java.util.Map) bridge.transceiver).clear();
        ((java.util.Map) bridge.responses).clear();
        super.onBackPressed();
    }


    @Override
    public final boolean checkReaderReady() {
        if (!super.checkReaderReady()) return false;

        boolean hasFailure = false;
        String errorMessage = null;
        if (nfcAdapter == null && !DocumentUtils.isBtDeviceMode()) {
            hasFailure = true;
            errorMessage = "Please, turn on parameter uvTorchEnable from functionality to read RFID with torch";
        } else if (DocumentUtils.isBtDeviceMode()) {
            // The external device support is an optional library
            boolean btDeviceApiExists = false;
            try {
                // Class.forName finds the class only when the optional library is on the
                // classpath; ClassNotFoundException leaves the flag false.
                Class.forName("com.ralnevio.btdevice.RegulaBleManager");
                btDeviceApiExists = true;
            } catch (ClassNotFoundException e) {
            }
            if (!btDeviceApiExists) {
                hasFailure = true;
                errorMessage = "BTDevice API is absent. You should include BTDevice API to your project for working with external Rfid device.";
            }
        } else if (!AppResourceHelper.hasPermission(getApplicationContext(), Manifest.permission.NFC)) {
            hasFailure = true;
            errorMessage = android.Manifest.permission.NFC + " permission is missing in the AndroidManifest.xml";
        }

        if (hasFailure) {
            needToStopPolling = true;

            ((Logger2) DocumentReaderImpl.getInstance().logger).info(errorMessage);
            DocumentReaderImpl.getInstance().finishActivity(
                    this,
                    4,
                    new DocumentReaderException(600, errorMessage));
            errorCallback = null;
            return false;
        }

        return true;
    }

    @Override
    public final boolean isBleServiceNeeded() {
        // The BLE service is wanted only in RFID-only mode.
        return DocumentUtils.isRfidOnlyMode();
    }

    @Override
    public final void notifyIfConnected() {
        updateBleIcon();
        refreshNfcDispatch();
        if (captureViewModel.nfcTag instanceof ExternalRfidTag) {
            super.notifyIfConnected();
        } else if (bleWrapper != null && bleWrapper.isConnected()) {
            bleStateIcon.setImageResource(R.drawable.reg_1110);
            if (batteryValueRequested) {
                deviceEventHandler.onDeviceConnected(null);
            } else {
                if (DocumentUtils.isHardwareRevisionSupported(bleWrapper)) {
                    ((Logger2) DocumentReaderImpl.getInstance().logger).info("Read battery level");
                    bleWrapper.readBatteryLevel();
                } else {
                    ((Logger2) DocumentReaderImpl.getInstance().logger).info("Request new mtu");
                    requestMtu();
                }
            }
        }
    }

    @Override
    public final void onResume() {
        // Order: theme the views, register the NFC state receiver, then enable foreground
        // dispatch, which Android allows only while the activity is resumed.
        super.onResume();

        ((Logger2) DocumentReaderImpl.getInstance().logger).info("onResume");

        onBleConnected();

        // Register receiver
        try {
            IntentFilter nfcStateChanged = new IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
            registerReceiver(nfcStateReceiver, nfcStateChanged);
        } catch (Exception e) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).exception(e);
        }

        refreshNfcDispatch();
    }

    public final void requestMtu() {
        // Skipped while phone NFC is on; when the wrapper reports the MTU already at its maximum,
        // the handler gets onMtuChanged(512) at once instead of a new request.
        if (isNfcEnabled()) return;

        if (bleWrapper.isMtuValueMax()) {
            deviceEventHandler.onMtuChanged(512);
        } else {
            bleWrapper.requestMaxMtu();
        }
    }

    /**
     * Puts the screen back to its idle state: skip button shown if enabled, progress text cleared,
     * status panel hidden, right-hand image restored, then the hand animation is scheduled.
     */
    public final void resetStatusViews() {
        String openText = ActivityUtils.getString(this, R.string.strPlacePhoneOnDoc);
        if (DocumentReaderImpl.getInstance().settings.skipPageEnabled) {
            skipButton.setVisibility(View.VISIBLE);
        }
        progressLabel.setText(null);
        hintLabel.setText(openText);
        statusLayout.setVisibility(View.GONE);
        nfcAnimationFront.setImageResource(R.drawable.reg_right_hand);
        nfcAnimationFront.setTag(R.drawable.reg_right_hand);
        scheduleNfcAnimation();
    }

    /**
     * Delay is 250 ms while connecting and 500 ms otherwise; both runnables are posted to their
     * views, so they run on the UI thread after the views are laid out.
     */
    public final void scheduleNfcAnimation() {
        ActivityTaskRunnable finishAction = new ActivityTaskRunnable(this, 3);
        final int delay = connecting ? 250 : 500;
        skipSettleAnimation = connecting;
        nfcAnimationBack.post(new DispatchRunnable(delay, 1, this));
        nfcAnimationFront.post(new ResultRunnable(this, delay, finishAction, 4));
    }

    public final void setConnecting(boolean connecting) {
        // SecurityException is caught because vibrate throws it when the VIBRATE permission is
        // missing.
        if (!this.connecting && connecting) {
            try {
                vibrator.vibrate(getResources().getInteger(R.integer.rfid_vibrate_duration));
            } catch (SecurityException e) {
                ((Logger2) DocumentReaderImpl.getInstance().logger).error("VIBRATE SecurityException: " + e.getMessage());
            }
        }
        this.connecting = connecting;
        // Connecting: polling must keep going, the pending finish check is dropped, the idle
        // animations stop, and the front image becomes the progress animation, started when its
        // drawable is Animatable. Not connecting: the skip button returns if enabled and the idle
        // animation is scheduled again.
        if (connecting) {
            needToStopPolling = false;
            mainHandler.removeCallbacks(rfidCheck);
            progressLabel.setText(getString(R.string.strEstablishingConnection));
            skipButton.setVisibility(View.INVISIBLE);
            statusLayout.setVisibility(View.GONE);

            fadeAnimator.removeAllListeners();
            pulseAnimator.cancel();
            fadeAnimator.cancel();

            nfcAnimationFront.setImageResource(R.drawable.reg_rfid_progress_animation);
            if (nfcAnimationFront.getDrawable() instanceof Animatable) {
                ((Animatable)nfcAnimationFront.getDrawable()).start();
            }
            hintLabel.setText(getString(R.string.hint_stayStill));
        } else {
            if (DocumentReaderImpl.getInstance().settings.skipPageEnabled) {
                skipButton.setVisibility(View.VISIBLE);
            }
            scheduleNfcAnimation();
        }
    }

    /**
     * Registered in onResume and unregistered in onPause.
     */
    public final StateReceiver nfcStateReceiver = new StateReceiver(this, 6);

    /**
     * Returned by getReaderController and removed from bleWrapper in onPause.
     */
    public final DeviceEventHandler deviceEventHandler = new DeviceEventHandler(this, 1);
}
