/*
 * Click handler for the results page's action buttons. Depending on the action code, it starts
 * RFID reading, face capture or liveness, or the fingerprint activity, or it switches tabs. Each
 * start action disables its button before starting, and hands progress to ResultCallback or
 * ResultForwarder. Codes 3 and 4 open tab 50, code 5 picks a tab from the document's validity
 * results, and any other code opens tab 20.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import app.result.Batch;
import app.result.CheckResults;
import app.result.ScanResult;
import analytics.ScenarioInfo;
import app.util.SdkUtils;
import app.util2.AppHelper;
import app.util3.ScanUtils;

import com.ralnevio.documentreader.api.DocumentReaderImpl;
import com.ralnevio.documentreader.demo.FingerPrintActivity;
import com.ralnevio.documentreader.demo.ResultsActivityTabbed;

public final class ResultsActionListener implements View.OnClickListener {
    public final int action;
    public final ResultsActivityTabbed activity;

    public ResultsActionListener(ResultsActivityTabbed activity,int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        // The starting value of 20 is used only by case 5, when the document's page container has
        // a limit of 0.
        int TAB_ERROR = 20;
        final ResultsActivityTabbed activity = this.activity;

        switch (action)
        {
            case 0:
            {
                // The button is disabled first, so it cannot be tapped again while the RFID scan
                // runs.
                activity.rfidBtn.setEnabled(false);
                ScenarioInfo scenarioInfo = ScenarioInfo.fromScanResult(ScanUtils.getCurrentDocument(),
                        activity.prefs.getString("selected_scenario", ""));
                // The start event carries the scenario info built just above, read from the
                // current document and the saved scenario, which defaults to an empty string.
                SdkUtils.logRfidEvent(activity,"RFID_Processing_Started","Manual - results page", scenarioInfo, 0L, 0);

                // The start time and scenario info are handed to ResultCallback together with mode
                // 1.
                long startTime = System.currentTimeMillis();
                ResultCallback apiUpdateCallback = new ResultCallback(activity, scenarioInfo, startTime, 1);
                DocumentReaderImpl.getInstance().startRfidScan(activity, apiUpdateCallback);
                return;
            }

            case 1:
            {
                activity.faceBtn.setEnabled(false);

                app.util.ScanResult currentResult = ScanUtils.currentResult;
                boolean livenessAvailable = false;
                // Liveness counts as available only when the preference enables it.
                // ensureFlagLoaded is called before that is recorded.
                if (AppHelper.isFaceLivenessEnabled(activity.prefs))
                {
                    AppHelper.ensureFlagLoaded();

                    livenessAvailable = true;
                }

                boolean connected = AppHelper.isNetworkConnected(activity);

                // Three outcomes. Liveness enabled and network connected leads to startLiveness.
                // No connection leads to tryStartFaceCapture. Liveness off but connected leads to
                // startFaceCapture. The two face-capture paths use ResultForwarder code 1, and
                // liveness uses code 0.
                if (!livenessAvailable || !connected) {
                    ResultForwarder faceApiUpdateCallback = new ResultForwarder(activity, 1);

                    if (!connected) {
                        boolean started = SdkUtils.tryStartFaceCapture(activity.getApplicationContext(), ScanUtils.currentResult,
                                faceApiUpdateCallback, "Manual - results page");
                        // A capture that can't start calls no callback: the button comes back on here.
                        if (!started) activity.faceBtn.setEnabled(true);

                    } else {
                        SdkUtils.startFaceCapture(activity.getApplicationContext(), ScanUtils.currentResult,
                                faceApiUpdateCallback, "Manual - results page");

                    }

                } else {
                    // currentResult is the app.util ScanResult. Its document field is cast to the
                    // app.result ScanResult that startLiveness takes.
                    ScanResult processedScanResult = (ScanResult) currentResult.document;
                    SdkUtils.startLiveness(activity, processedScanResult, new ResultForwarder(activity, 0),
                            "Manual - results page");

                }

                return;
            }

            case 2:
            {
                activity.fingerprintBtn.setEnabled(false);
                Intent intent = new Intent(activity, FingerPrintActivity.class);
                // Request code 1 identifies this launch when the fingerprint result comes back to
                // the activity.
                activity.startActivityForResult(intent, 1);
                return;
            }

            case 3:
            {
                activity.selectTab(50);
                return;
            }

            case 4:
            {
                activity.selectTab(50);
                return;
            }

            case 5:
            {
                activity.getClass();

                ScanResult currentDocument = ScanUtils.getCurrentDocument();
                if (currentDocument != null) {
                    CheckResults checkResults = currentDocument.validity;
                    // No tab change happens when there is no current document or when
                    // overallStatus is 1.
                    if (checkResults.overallStatus != 1) {
                        Batch pageContainer = currentDocument.pageContainer;
                        // Trace: if a page container exists with a limit of 0, the tab stays 20.
                        // Otherwise an rfidStatus of 0 gives 40, an opticalStatus of 0 gives 50,
                        // and anything else gives 10. For example, with no page container and
                        // rfidStatus 0, tab 40 is selected.
                        if (pageContainer == null || pageContainer.limit != 0) {
                            if (checkResults.rfidStatus == 0) {
                                TAB_ERROR = 40;
                            } else if (checkResults.opticalStatus == 0) {
                                TAB_ERROR = 50;
                            } else {
                                TAB_ERROR = 10;
                            }
                        }
                        activity.selectTab(TAB_ERROR);
                    }
                }
                return;
            }

            default:
            {
                // Any code above 5 selects tab 20.
                activity.selectTab(20);
                return;
            }
        }
    }
}
