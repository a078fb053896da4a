/*
 * Runs the main scan screen. It binds the scenario list and four buttons and starts camera or
 * gallery scans. It receives the reader's outcomes in onResult, logs analytics, and may chain RFID
 * reading, face capture or liveness. It then saves the result and opens the tabbed results screen.
 * Scan state lives in shared fields: tryBeginScan sets busy, startCameraScan or startGalleryScan
 * set the mode flags and timers, and onResult and handleScanResult read them. When the fragment is
 * hidden or detached at result time, ScanUtils.initialized keeps the result pending until onAttach
 * opens it.
 */
package app.ui;

import com.ralnevio.documentreader.api.DocumentReaderImpl;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.MainFragmentBinding;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.document.DialogFactory;
import app.document.PopupDialog;
import app.document.RateAndPermissionHelper;
import app.recognition.parse.RecognitionPage;
import app.remoteconfig.FetchCallback;
import app.remoteconfig.ScanTimeUpdater;
import app.result.ImageSpec;
import app.result.ScanResult;
import app.result.model.PageImageResult;
import app.results.ScenarioAdapter;
import app.tasks.ActionRunnable;
import app.util.SdkUtils;
import app.util2.AppHelper;
import app.util3.ScanUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.demo.MainApplication;
import com.ralnevio.documentreader.demo.ResultsActivityTabbed;

import app.data.LivenessResult;
import app.params.InternalAppParams;
import analytics.ScenarioInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the reader's result callback, so that onResult receives every scan outcome once the
 * reader holds this fragment.
 */
public class ScanFragment extends Fragment implements callbacks.ResultCallback, ui.VideoFileHandler {
    /** The scan screen's default mode, read by its dialogs' listeners. */
    public static final int DEFAULT_MODE = 0;

    /**
     * Set only in onCreateView, once every required child view is found. onViewCreated reads it,
     * so it depends on onCreateView having run first.
     */
    public MainFragmentBinding binding;

    /**
     * Opened in onViewCreated from the private "preferences" file. onResume and the scan methods
     * read it, so they depend on onViewCreated having run.
     */
    public SharedPreferences preferences;
    public ProgressDialog progressDialog;
    /**
     * Only dismissLoading closes and clears it, and that call also clears busy.
     */
    public ProgressDialog loadingDialog;
    /**
     * Volatile, so reads on other threads see the latest mode. It is true for camera scans and
     * false for gallery scans, and it picks the Camera or Gallery analytics type in onResult.
     */
    public volatile boolean cameraMode;
    /**
     * {@code true} to start capture
     */
    public boolean autoCapture;
    /**
     * Set from the face liveness preference for camera scans, or from openFaceMatchingScreen for
     * gallery scans. handleScanResult uses it to start liveness when online, or to attach an
     * offline liveness result.
     */
    public boolean useCustomFlow;
    /**
     * True only when a default NFC adapter exists and is enabled at onCreate. It is passed to the
     * scan analytics events.
     */
    public boolean nfcEnabled;
    /**
     * Reset to zero at each scan start and incremented on every onResult call, then logged as
     * Total_Frames.
     */
    public int frameCount;
    /**
     * Only camera scans can set it. Gallery scans clear it, so onResult never starts an RFID read
     * for them.
     */
    public boolean readRfid;
    /**
     * Start time in milliseconds. onResult subtracts it from the current time to get Total_Time.
     */
    public long scanStartTime;
    /**
     * While this is true, startCameraScan waits behind a progress dialog instead of starting
     * capture. handleScanResult sets it true when it submits the backend task.
     */
    public final MutableLiveData<Boolean> cameraReadyData = new MutableLiveData<>();
    /**
     * Guards against starting a second scan. tryBeginScan sets it; it is cleared on resume, on
     * errors and by dismissLoading.
     */
    public boolean busy;
    public ScenarioAdapter scenarioAdapter;
    /**
     * True from scan start until onResult, so tryBeginScan can reject overlapping scans.
     */
    public boolean scanInProgress;

    /**
     * Passed as the source of the camera Start_Scan event.
     */
    public String buttonSource = "Button";
    /**
     * Built in onResume from remote config and dropped in onPause, so each resume starts from a
     * fresh list.
     */
    public ArrayList<PopupDialog> webinarDialogs = null;
    /**
     * Picks which popup onResume shows. It is kept across pauses, while the list itself is
     * rebuilt.
     */
    public int webinarIndex = 0;
    /**
     * Last seen value of the completeScenarioList preference. onResume compares against it to
     * reload the list when the preference changed while away.
     */
    public boolean completeScenarioList;
    /** Set when a webinar popup was shown, with the android_scan_times_changed preference. */
    public boolean isTimesChanged;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the parent attaches the returned root itself.
        View view = inflater.inflate(R.layout.main_fragment, container, false);
        // Holds the ID of the child being looked up, so a failed lookup names that child in the
        // exception. For example, a missing gallery button leaves id at R.id.galleryBtn.
        int id;
        id = R.id.buttonsLayout;
        ConstraintLayout buttonsLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
        if (buttonsLayout != null) {
            id = R.id.cameraBtn;
            ImageButton cameraBtn = (ImageButton) ViewBindings.findChildViewById(view, id);
            if (cameraBtn != null) {
                id = R.id.galleryBtn;
                ImageButton galleryBtn = (ImageButton) ViewBindings.findChildViewById(view, id);
                if (galleryBtn != null) {
                    id = R.id.menuBtn;
                    ImageButton menuBtn = (ImageButton) ViewBindings.findChildViewById(view, id);
                    if (menuBtn != null) {
                        id = R.id.myScansBtn;
                        ImageButton myScansBtn = (ImageButton) ViewBindings.findChildViewById(view, id);
                        if (myScansBtn != null) {
                            id = R.id.scenarioGrid;
                            RecyclerView scenarioGrid = (RecyclerView) ViewBindings.findChildViewById(view, id);
                            if (scenarioGrid != null) {
                                // All six views exist at this point, so the binding is built
                                // around the inflated root.
                                binding = new MainFragmentBinding((ConstraintLayout) view, buttonsLayout, cameraBtn, galleryBtn, menuBtn, myScansBtn, scenarioGrid);
                                return (ConstraintLayout) binding.root;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some required child is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public Vibrator vibrator;
    public Ringtone ringtone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Context context = getContext();
        // Without a context, the vibrator and ringtone stay null; showResult checks for that
        // before using them.
        if (context == null) return;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Default notification sound, played in showResult when the doPlaySound preference is on.
        ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        NfcAdapter nfcAdapter = ((NfcManager) context.getSystemService(Context.NFC_SERVICE)).getDefaultAdapter();
        if (nfcAdapter != null && nfcAdapter.isEnabled()) {
            nfcEnabled = true;
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Context context = view.getContext();
        // The scenario list is a vertical linear list with dividers. After it, the camera, menu
        // and my scans buttons share MainButtonListener in modes 0, 1 and 2, while the gallery
        // button uses a ClickHandler in mode 3.
        scenarioAdapter = new ScenarioAdapter(context);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        ((RecyclerView) binding.scenarioGrid).setLayoutManager(layoutManager);
        ((RecyclerView) binding.scenarioGrid).setAdapter(scenarioAdapter);
        // Row events from the scenario list go to a FetchCallback in mode 4 bound to this
        // fragment.
        scenarioAdapter.listener = new FetchCallback(4, this, view.getContext());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(view.getContext(), DividerItemDecoration.VERTICAL);
        Resources resources = getResources();
        // The custom divider is applied only when the drawable resolves; otherwise the default
        // divider stays.
        Drawable drawable = resources.getDrawable(R.drawable.reg_scenario_divider, null);
        if (drawable != null) {
            dividerItemDecoration.setDrawable(drawable);
        }
        ((RecyclerView) binding.scenarioGrid).addItemDecoration(dividerItemDecoration);
        preferences = view.getContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        completeScenarioList = preferences.getBoolean("completeScenarioList", false);

        ((ImageButton) binding.cameraBtn).setOnClickListener(new MainButtonListener(this, view, 0));

        ((ImageButton) binding.galleryBtn).setOnClickListener(new com.ralnevio.documentreader.api.ClickHandler(this, 3));

        ((ImageButton) binding.menuBtn).setOnClickListener(new MainButtonListener(this, view, 1));
        ((ImageButton) binding.myScansBtn).setOnClickListener(new MainButtonListener(this, view, 2));

        // The reader keeps only a weak reference, so it does not keep this fragment alive. Results
        // reach onResult only while the fragment still exists.
        DocumentReaderImpl.getInstance().callbackRef = new WeakReference<>(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any webinar popup still on screen, so none outlives the pause.
        if (webinarDialogs != null) {
            for (Dialog dialog : webinarDialogs) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }

        // Dropped so that onResume rebuilds the popups from remote config.
        webinarDialogs = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the screen always allows a new scan.
        busy = false;
        // Webinar popups are built only while android_scan_times_changed is false. onResult writes
        // false to that flag after each finished scan.
        if (!preferences.getBoolean("android_scan_times_changed", false)){
            FragmentActivity activity = getActivity();
            if (activity == null) {
                // Leaving here also skips the scenario list refresh below.
                return;
            }

            String webinarPopUps = AppHelper.getRemoteConfigString("WebinarPopUps");
            ArrayList<PopupDialog> webinarDialogs1 = null;
            // An empty config string means no popups at all.
            if (!webinarPopUps.isEmpty()){
                try {
                    JSONArray jsonArray = new JSONArray(webinarPopUps);
                    // The list is created only after the array parses, so a malformed string
                    // leaves it null. Entries for which DialogFactory returns null are skipped.
                    webinarDialogs1 = new ArrayList<>();
                    for (int j = 0; j < jsonArray.length(); j++) {
                        PopupDialog dialog = DialogFactory.create(activity,
                                R.layout.webinar_dialog, jsonArray.optJSONObject(j).toString(), false);
                        if(dialog != null){
                            webinarDialogs1.add(dialog);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            webinarDialogs = webinarDialogs1;

            // Only the entry at webinarIndex is used, and only if the list is long enough. For
            // example, index 0 needs at least one built popup.
            if(webinarDialogs != null && webinarDialogs.size() > webinarIndex){
                webinarDialogs.get(webinarIndex).setOnDismissListener(webinarDismissListener);
                PopupDialog popup = webinarDialogs.get(webinarIndex);
                // The popup is shown right away only when its isDismissing flag is set; otherwise
                // it is only marked as showing.
                if (popup.isDismissing) {
                    popup.show();
                } else {
                    popup.isShowing = true;
                }
                webinarDialogs.get(webinarIndex).setOnShowListener(new DialogShowListener(0, this));
            }
        }

        Context context = getContext();
        if (context == null) return;

        final boolean completeScenarioListPreference = preferences.getBoolean("completeScenarioList", false);
        // Reloads when the preference changed since the last check, or when no scenarios are
        // loaded yet, as on the first resume.
        if (completeScenarioList != completeScenarioListPreference || scenarioAdapter.scenarios.isEmpty()) {
            completeScenarioList = completeScenarioListPreference;
            // Loading runs on a one-off single thread. shutdown lets the queued task finish and
            // then ends the thread.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new ActionRunnable(13, this, context));
            executor.shutdown();
        } else {
            // update selection
            ImageSpec selected = AppHelper.getSelectedScenario(preferences, scenarioAdapter.scenarios);
            // Otherwise only the highlight moves. When the saved selection's position differs from
            // the current one, both the old and new rows are redrawn.
            final int selectedIndex = scenarioAdapter.selectedIndex;
            final int index = scenarioAdapter.scenarios.indexOf(selected);
            if (selectedIndex != index) {
                scenarioAdapter.notifyItemChanged(scenarioAdapter.selectedIndex);
                scenarioAdapter.notifyItemChanged(index);
                scenarioAdapter.selectedIndex = index;
            }
        }
    }

    /**
     * Works with no dialog showing. It always clears the reference and busy, so a new scan can
     * start.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        loadingDialog = null;
        busy = false;
    }

    /**
     * The launchers are registered as field initializers because registerForActivityResult must be
     * called before the fragment is created. This one opens the results screen for showResult and
     * onAttach.
     */
    public final ActivityResultLauncher galleryLauncher =
            (ActivityResultLauncher) registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> { }); // coming back from the results screen needs nothing more

    /**
     * The permission request's answer goes to ImportResultHandler in mode 0.
     */
    public final ActivityResultLauncher cameraLauncher =
            (ActivityResultLauncher) registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                    new ImportResultHandler(this, 0));

    /**
     * The picked activity result goes to ImportResultHandler in mode 1.
     */
    public final ActivityResultLauncher pickerLauncher =
            (ActivityResultLauncher) registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ImportResultHandler(this, 1));

    /**
     * One dismiss listener shared by whichever webinar popup onResume shows.
     */
    public final DialogDismissListener webinarDismissListener =
            new DialogDismissListener(this, 0);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // showResult set this flag for a result that finished while the fragment was hidden or
        // detached. Clearing it before launching opens the results screen only once.
        if (ScanUtils.initialized) {
            ScanUtils.initialized = false;
            FragmentActivity activity = getActivity();
            if (activity != null) {
                Intent intent = new Intent(activity, ResultsActivityTabbed.class);
                galleryLauncher.launch(intent);
            }
        }
    }

    /**
     * Rejects a new scan only when one is busy or in progress and the reader is already
     * initialized; with an uninitialized reader it always proceeds. On success it marks busy and
     * clears the pending-results flag, so onAttach does not reopen old results.
     */
    public boolean tryBeginScan() {
        if ((busy || scanInProgress) && DocumentReaderImpl.getInstance().isInitialized()) {
            return false;
        }
        busy = true;
        ScanUtils.initialized = false;
        return true;
    }

    @Override
    public void onResult(int action, ScanResult result, DocumentReaderException error) {
        // Every outcome, including errors and cancels, ends the in-progress state.
        scanInProgress = false;

        frameCount++;

        // The cases below use the mapped code: 1 and 6 are finished scans, 3 is an error and 2 is
        // a cancel. Any other code only updates the counters and the cache.
        int resultCode = SdkUtils.mapTypeCode(action);

        // The cache keeps the first title seen for each label; later results with the same label
        // do not overwrite it.
        if (result != null && !resultCache.containsKey(result.label)) {
            resultCache.put(result.label, AppHelper.getScenarioTitle(result));
        }

        Context context = getContext();
        // Without a context nothing is logged or shown, but the counters and cache above are
        // already updated.
        if (context == null) return;

        String type1 = "Camera";
        switch (resultCode) {
            case 1:
            case 6:
                dismissLoading();
                RateAndPermissionHelper.getInstance();
                Context scanContext = getContext();
                // The scan counter increments and wraps to zero on reaching Integer.MAX_VALUE. For
                // example, a stored 2147483646 becomes MAX_VALUE and is saved as 0.
                int scanTimes = AppHelper.getScanTimes(scanContext) + 1;
                if (scanTimes == Integer.MAX_VALUE) {
                    scanTimes = 0;
                }
                SharedPreferences scanPreferences = AppHelper.getRateSharedPreferences(scanContext);
                if (scanPreferences != null) {
                    SharedPreferences.Editor editor = scanPreferences.edit();
                    editor.putInt("android_show_scan_times", scanTimes);
                    editor.apply();
                }
                // Writing false here lets onResume build the webinar popups again.
                scanContext.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit()
                        .putBoolean("android_scan_times_changed", false).apply();
                // The rating prompt is only considered in release builds.
                if (MainApplication.isReleaseBuild()) {
                    RateAndPermissionHelper.maybeShowRateApp(getActivity());
                }
                ScenarioInfo info = ScenarioInfo.fromScanResult(result, currentScenarioName());
                String type;
                if (cameraMode) {
                    type = type1;
                } else {
                    type = "Gallery";
                }

                // Elapsed time since startCameraScan or startGalleryScan, logged as Total_Time
                // only when positive. For example, a scan finishing 1200 ms after its start logs
                // 1200.
                long totalTime = (System.currentTimeMillis() - scanStartTime);

                Bundle eventData = SdkUtils.buildScenarioBundle(type, null, context.getSharedPreferences("preferences", Context.MODE_PRIVATE), nfcEnabled);
                if (totalTime > 0) {
                    eventData.putLong("Total_Time", totalTime);
                }
                if (frameCount > 0) {
                    eventData.putLong("Total_Frames", frameCount);
                }

                if (info.countryCode != null) {
                    eventData.putString("Country_Code", info.countryCode);
                }

                if (info.documentCode != null) {
                    eventData.putString("Document_Code", info.documentCode);
                }

                if (info.processingStatus != null) {
                    eventData.putString("Processing_Finished_Status", info.processingStatus);
                }

                // Expired is logged only for values of zero or more. 0 maps to Yes, 1 to No, and
                // any other value such as 2 to Unknown; -1 leaves the field out.
                if (info.expired > -1) {
                    String expired;
                    switch (info.expired) {
                        case 0:
                            expired = "Yes";
                            break;
                        case 1:
                            expired = "No";
                            break;
                        default:
                            expired = "Unknown";
                            break;
                    }

                    eventData.putString("Expired", expired);
                }

                if (info.documentType != null) {
                    eventData.putString("Document_Type", info.documentType);
                }
                FirebaseAnalytics.getInstance(context).logEvent("Scan_Finished", eventData);

                // RFID follows only when the scan asked for it, the result has a nonzero
                // orientation and ScanUtils finds scan data in it.
                boolean shouldReadRfid = readRfid && result != null
                        && result.orientation != 0 && ScanUtils.hasScanData(result);

                // Returns early, without calling handleScanResult. The ResultCallback carries the
                // scenario info and the RFID start time, and it continues the flow once the chip
                // read ends.
                if (shouldReadRfid) {
                    SdkUtils.logRfidEvent(getContext(), "RFID_Processing_Started", "Automatic", info, 0, 0);
                    long time = System.currentTimeMillis();
                    DocumentReaderImpl.getInstance().startRfidScan(context, new ResultCallback(this, info, time, 0));
                    return;
                }
                handleScanResult(resultCode, result, error);
                break;

            case 3:
                // An error frees the screen for another scan; the toast appears only when an error
                // object came with it.
                busy = false;
                if (error != null) {
                    Context context1 = getContext();

                    Toast.makeText(context1, "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();

                    int code = error.errorCode;
                    // Error 26 resets the reader state and drops the custom data
                    if (code == 26) {
                        DocumentReaderImpl.getInstance().engine.processData(12127, null, null);
                        DocumentReaderImpl.getInstance().sessionParams.backendParams = null;
                    }
                }
                break;

            case 2:
                // A cancel is always logged with the Camera type, whatever the scan mode.
                SdkUtils.logSoundAndVibrationSettings(context, "Scan_Canceled", type1, null, nfcEnabled);
                break;
        }
    }

    /**
     * Decides what follows a finished scan. First it may run a backend finalize task. Then,
     * depending on network state and the liveness and face capture flags, it either starts another
     * capture step or calls showResult. Results are wrapped into the app.util ScanResult form
     * before display.
     */
    public void handleScanResult(int action, ScanResult scanResult, Throwable rfidError) {
        boolean scanTimeEnabled;
        InternalAppParams parameters = AppHelper.loadInternalAppParams(preferences);
        if (parameters != null) {
            // finalizeBackend must be exactly Boolean.TRUE; null counts as false.
            scanTimeEnabled = Boolean.TRUE.equals(parameters.finalizeBackend);
            if (scanTimeEnabled) {
                long time = System.currentTimeMillis();
                // The task is submitted only when backend params are set and the result carries
                // extras. Setting cameraReadyData to true first makes the next startCameraScan
                // wait for this work.
                if (DocumentReaderImpl.getInstance().sessionParams.backendParams != null && scanResult.extras != null) {
                    cameraReadyData.setValue(true);
                    DocumentReaderImpl reader = DocumentReaderImpl.getInstance();
                    ScanTimeUpdater updater = new ScanTimeUpdater(time, this);
                    com.ralnevio.documentreader.api.CoreProcessor processor = reader.engine;
                    ((ExecutorService) processor.executor).submit(new com.ralnevio.documentreader.api.ProcessingTask(6, processor, updater));
                }
            }
        }

        // Offline, liveness is not started. When it was requested, a LivenessResult of kind 9 with
        // status 2 is attached to the shown result instead.
        if (!AppHelper.isNetworkConnected(requireContext())) {
            boolean cropLoaded = false;
            LivenessResult result = null;
            if (useCustomFlow) {
                result = new LivenessResult(9);
                result.status = 2;
            }

            // The flag is reused here to hold whether face capture started. If it did, its handler
            // in mode 2 shows the result later.
            if (autoCapture) {
                Context context = getContext();
                scanTimeEnabled = SdkUtils.tryStartFaceCapture(context,
                        app.util.ScanResult.fromResult(scanResult), new ImportResultHandler(this, 2), "Automatic");
                if (!scanTimeEnabled) {
                    // When capture does not start, a page of type 32768 holding a FaceMatchResult
                    // is appended to the graphics payload. A payload of kind 8 is created first if
                    // the result had none.
                    RecognitionPage page = new RecognitionPage();
                    page.type = 32768;
                    FaceMatchResult item = new FaceMatchResult(this);
                    page.list.add(item);
                    if (scanResult.graphicsData == null) {
                        scanResult.graphicsData = new LivenessResult(8);
                    }
                    ((List) scanResult.graphicsData.payload).add(page);
                }
                cropLoaded = scanTimeEnabled;
            }

            // The result is shown here only when no face capture took over.
            if (!cropLoaded) {
                final app.util.ScanResult resultWithLiveness = app.util.ScanResult.create(scanResult, result);
                if (rfidError != null) {
                    rfidError.getMessage();
                }

                showResult(action, resultWithLiveness);
            }

        } else {
            // Online, liveness takes priority over face capture, and each hands its outcome to
            // ImportResultHandler in mode 3 or 4. Only with neither flag set is the result shown
            // at once.
            if (useCustomFlow) {
                SdkUtils.startLiveness(getContext(), scanResult, new ImportResultHandler(this, 3), "Automatic");
            } else if (autoCapture) {
                Context context1 = getContext();
                SdkUtils.startFaceCapture(context1, app.util.ScanResult.fromResult(scanResult), new ImportResultHandler(this, 4), "Automatic");
            } else {
                final app.util.ScanResult resultWithLiveness = app.util.ScanResult.fromResult(scanResult);
                if (rfidError != null) {
                    rfidError.getMessage();
                }
                showResult(action, resultWithLiveness);
            }
        }
    }

    /**
     * Prepares and starts a camera scan. It reads the camera, RFID, face matching and liveness
     * preferences into the mode fields and loads optional custom params into the reader session.
     * It resets timers and counters, then starts capture either now or after the backend task
     * signals through cameraReadyData.
     */
    public void startCameraScan(Context context) {
        ScanUtils.resetSession();
        final int cameraId = preferences.getInt("cameraId", 0);
        readRfid = preferences.getBoolean("readRfid", false);
        autoCapture = AppHelper.isFaceMatchingEnabled(preferences);
        final boolean flagEnabled = AppHelper.isFaceLivenessEnabled(preferences);

        if (flagEnabled) AppHelper.ensureFlagLoaded();

        useCustomFlow = flagEnabled;
        scanInProgress = true;

        Context context1 = getContext();
        if (context1 != null) {
            Context context2 = getContext();
            String str = null;
            // custom params come from the assets, else from the external files folder
            try {
                InputStream customParams = context2.getAssets().open("Regula/customParams.json");
                // The asset is read in one call sized by available(). A missing asset throws and
                // leaves str null, which falls back to the file.
                int size = customParams.available();
                byte[] buffer = new byte[size];
                customParams.read(buffer);
                customParams.close();
                str = new String(buffer, StandardCharsets.UTF_8);
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            JSONObject jsonObject = null;
            // An asset that exists but holds invalid JSON leaves jsonObject null, without trying
            // the file.
            if (str != null) {
                try {
                    jsonObject = new JSONObject(str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // The fallback file uses the same relative path under the app's external files
                // folder. A missing file or bad JSON leaves jsonObject null.
                File file = new File(context1.getExternalFilesDir(null), "Regula/customParams.json");
                int length = (int) file.length();
                byte[] bytes = new byte[length];
                try {
                    BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));
                    in.read(bytes, 0, length);
                    in.close();
                    jsonObject = new JSONObject(new String(bytes));
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The session's custom params are replaced only when one source parsed; otherwise the
            // previous value stays.
            if (jsonObject != null) {
                DocumentReaderImpl.getInstance().sessionParams.customParams = jsonObject;
            }
        }

        // Timers and counters reset here, so onResult's Total_Time and Total_Frames cover this
        // scan only.
        scanStartTime = System.currentTimeMillis();
        frameCount = 0;
        cameraMode = true;

        SdkUtils.logSoundAndVibrationSettings(context, "Start_Scan", "Camera", buttonSource, nfcEnabled);

        String scenario = currentScenarioName();
        PageImageResult cameraSpec = new PageImageResult(scenario, cameraId, null, null);

        // Capture starts at once unless the backend task is still pending, which cameraReadyData
        // being true signals.
        Object data = cameraReadyData.getValue();
        if (!Boolean.TRUE.equals(data)) {
            DocumentReaderImpl.getInstance().startCameraCapture(context, cameraSpec, this);
            return;
        }

        // Otherwise a progress dialog is shown, and StateChangeListener starts capture when
        // cameraReadyData changes. The cast requires context to be a LifecycleOwner, such as the
        // host activity.
        progressDialog = AppHelper.showProgressDialog(getActivity(), R.string.strPrepareCamera,
                new DialogActionListener(0, this, context));
        cameraReadyData.observe(((LifecycleOwner) context), new StateChangeListener(this, context, cameraSpec, 0));
    }

    /**
     * Resolves the selected scenario from the preferences against the loaded list, so it needs the
     * scenarioAdapter created in onViewCreated.
     */
    public String currentScenarioName() {
        ImageSpec item = AppHelper.getSelectedScenario(preferences, scenarioAdapter.scenarios);
        return item.name;
    }

    /**
     * Maps a result label to its scenario title; onResult fills it.
     */
    public final Map<String, String> resultCache = new HashMap<>();

    /**
     * Shows an error toast when a context exists, and always frees the screen for another scan.
     */
    public void showInvalidInputError() {
        String message;

        Context context = getContext();
        if (context != null) {
            message = getString(R.string.strError) + ": " + getString(R.string.chd_InvalidInputData);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
        dismissLoading();
        busy = false;
    }

    /**
     * Returns the host activity, which is null while the fragment is detached.
     */
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    /**
     * Records a gallery scan's mode. RFID is off, openCropScreen drives autoCapture and
     * openFaceMatchingScreen drives useCustomFlow; enableRfid only feeds the Start_Scan event.
     * Unlike startCameraScan, it starts no capture itself.
     */
    public void startGalleryScan(FragmentActivity activity, boolean openCropScreen, boolean openFaceMatchingScreen, boolean enableRfid) {
        SdkUtils.logSoundAndVibrationSettings(activity, "Start_Scan", "Gallery", null, enableRfid);
        scanInProgress = true;
        readRfid = false;
        autoCapture = openCropScreen;
        useCustomFlow = openFaceMatchingScreen;
        scanStartTime = System.currentTimeMillis();
        frameCount = 0;
        cameraMode = false;
    }

    /**
     * Final step for a displayed result. A code of 2 marks the result as flagged; the result is
     * then saved, the vibrate and sound preferences are applied, the loading dialog closes and the
     * results screen opens.
     */
    public void showResult(int code, app.util.ScanResult scanResult) {
        if (code == 2) {
            scanResult.flagged = true;
        }

        ScanUtils.saveScanResults(getContext(), scanResult);

        if (preferences.getBoolean("vibrate", false) && vibrator != null) {
            vibrator.vibrate(getResources().getInteger(R.integer.vibrate_duration));
        }
        if (preferences.getBoolean("doPlaySound", false) && ringtone != null) {
            ringtone.play();
        }
        dismissLoading();

        FragmentActivity activity = getActivity();
        // When the fragment is hidden or detached, the flag defers opening the results until
        // onAttach runs again.
        if (isHidden() || activity == null) {
            ScanUtils.initialized = true;
            return;
        }

        FragmentActivity activity1 = getActivity();
        if (activity1 != null) {
            Intent intent = new Intent(activity1, ResultsActivityTabbed.class);
            galleryLauncher.launch(intent);
        }
    }
}
