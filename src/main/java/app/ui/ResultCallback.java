/*
 * Receives the outcome of an RFID read and routes it by kind. Kind 0 treats the owner as a scan
 * fragment, logs the mapped action and passes some outcomes on. Any other kind treats the owner as
 * the results activity: it re-enables the RFID button, may queue a backend finalize task, logs the
 * result, and wraps it with the current scan's liveness data and face image. It then either starts
 * face matching or refreshes the session and result tabs.
 */
package app.ui;

import com.ralnevio.documentreader.api.DocumentReaderImpl;

import android.graphics.Bitmap;

import app.callback.ErrorCallback;
import app.data.LivenessResult;
import app.params.InternalAppParams;
import analytics.ScenarioInfo;
import app.recognition.parse.RecognitionPage;
import app.result.ScanResult;
import app.util.SdkUtils;
import app.util2.AppHelper;
import app.util3.ScanUtils;

import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.demo.ResultsActivityTabbed;

import java.util.List;
import java.util.concurrent.ExecutorService;

public final class ResultCallback extends ErrorCallback {
    public final int kind; // 0 = ScanActivity, otherwise ResultsActivityTabbed
    public final Object owner;
    public final ScenarioInfo callback;
    public final long startMillis;

    public ResultCallback(Object owner, ScenarioInfo callback, long startMillis, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
        this.callback = callback;
        this.startMillis = startMillis;
    }

    @Override
    public void onResult(int action, ScanResult result, DocumentReaderException error) {
        int kind0 = this.kind;
        Object owner0 = this.owner;

        switch (kind0) {
            case 0: {
                // Both branches log and test the mapped code rather than the raw action.
                int action2 = SdkUtils.mapTypeCode(action);
                ScanFragment activity = (ScanFragment) owner0;

                SdkUtils.logRfidResult(
                        activity.getContext(),
                        callback,
                        action2,
                        error,
                        startMillis
                );

                // Only mapped codes 1, 2 and 3 reach the fragment; any other code is logged and
                // then dropped.
                if (action2 == 1 || action2 == 2 || action2 == 3) {
                    activity.handleScanResult(action2, result, error);
                }
                break;
            }
            default: {
                ResultsActivityTabbed activity0 = (ResultsActivityTabbed) owner0;

                // The button is re-enabled before any check, so it comes back on even when the
                // result is null.
                activity0.rfidBtn.setEnabled(true);

                if (result != null) {
                    InternalAppParams appParams = AppHelper.loadInternalAppParams(activity0.prefs);
                    // Finalizing runs only when the stored params load, finalizeBackend is exactly
                    // TRUE (null counts as off), the session has backend params and the result
                    // carries extras.
                    if (appParams != null
                            && Boolean.TRUE.equals(appParams.finalizeBackend)
                            && DocumentReaderImpl.getInstance().sessionParams.backendParams != null
                            && result.extras != null) {
                        long finalizeStartMillis = System.currentTimeMillis();
                        DocumentReaderImpl docReader = DocumentReaderImpl.getInstance();
                        FinalizeCallback finalizeCallback = new FinalizeCallback(finalizeStartMillis);

                        com.ralnevio.documentreader.api.CoreProcessor engine = docReader.engine;
                        ExecutorService exec0 = (ExecutorService) engine.executor;
                        // The task with code 6 is submitted to the engine's executor, so this
                        // method does not wait for it and goes on to log and show the result.
                        com.ralnevio.documentreader.api.ProcessingTask task = new com.ralnevio.documentreader.api.ProcessingTask(6, engine, finalizeCallback);
                        exec0.submit(task);
                    }
                }

                int action3 = SdkUtils.mapTypeCode(action);
                SdkUtils.logRfidResult(activity0, callback, action3, error, startMillis);

                // The liveness data and face image come from the shared current result, not from
                // this callback's result, and are carried over onto the new wrapper.
                app.util.ScanResult current = ScanUtils.currentResult;
                LivenessResult livenessData = (LivenessResult) current.livenessResult;
                Bitmap capturedFace = (Bitmap) current.faceImage;

                app.util.ScanResult decorated = app.util.ScanResult.create(result, livenessData);
                decorated.faceImage = capturedFace;

                boolean shouldDoFaceMatching = false;
                if (activity0.showFaceMatching) {
                    // needFaceMatching is always true here, so only showFaceMatching and the
                    // checks below decide.
                    boolean needFaceMatching = BooleanConstants.BOOLEAN_TRUE;
                    if (needFaceMatching) {
                        ScanResult doc = ScanUtils.getCurrentDocument();
                        boolean hasFacePortrait = false;

                        if (needFaceMatching && doc != null) {
                            LivenessResult graphicsData = doc.graphicsData;
                            if (graphicsData != null) {
                                for (Object imageEntry : (List) graphicsData.payload) {
                                    if (((RecognitionPage) imageEntry).type == 32768) {
                                        hasFacePortrait = true;
                                        break;
                                    }
                                }
                            }
                        }

                        // With showFaceMatching on, matching starts if any graphics entry of the
                        // current document has type 32768 or the wrapper has full images. A null
                        // document or null graphics data leaves only the full-image check.
                        shouldDoFaceMatching = hasFacePortrait || ScanUtils.hasFullImages(decorated);
                    }
                }

                // Face matching takes the wrapper; otherwise the session state is updated with it
                // before the fields and tabs are set up.
                if (shouldDoFaceMatching) {
                    activity0.startFaceMatching(decorated);
                } else {
                    ScanUtils.updateSessionState(decorated);
                    activity0.populateFields();
                    activity0.setupResultTabs();
                }
                break;
            }
        }
    }
}
