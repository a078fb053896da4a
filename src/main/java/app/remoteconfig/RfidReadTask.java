/*
 * The mode and the untyped owner decide this callback's role. As a process-params source, it
 * builds a JSON request from the reader's session params and RFID scenario and passes it by
 * reflection to the core's ReadRFID method. It then returns the core's string reply. As a task
 * listener, mode 2 does nothing and other modes move from the init screen to the main screen. As a
 * tab strategy, it titles the RFID data-group tabs.
 */
package app.remoteconfig;

import android.content.Intent;

import androidx.fragment.app.e0_2;

import com.ralnevio.documentreader.api.CoreProcessor;
import com.ralnevio.documentreader.api.ProcessParamsSource;
import com.ralnevio.documentreader.api.DocumentReaderImpl;
import com.ralnevio.documentreader.demo.InitActivity;
import com.ralnevio.documentreader.demo.MainActivity;

import logging.Logger2;
import app.docreader.params.ProcessParams;
import app.docreader.params.RfidScenario;
import app.camera.DocumentUtils;
import app.result.ScanResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.ralnevio.documentreader.R;
import app.util2.AppHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class RfidReadTask implements ProcessParamsSource, OnCompleteListener, TabLayoutMediator.TabConfigurationStrategy {
    public final int mode;
    public final Object owner;

    public RfidReadTask(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    // Builds the RFID request from the session settings and calls the core's ReadRFID method reflectively.
    @Override
    public final String getName() {
        CoreProcessor coreProcessor = (CoreProcessor) owner;
        // busy stays true for the whole call and is reset just before returning.
        coreProcessor.busy = true;
        ProcessParams processParams = DocumentReaderImpl.getInstance().sessionParams;
        RfidScenario rfidStartParams = DocumentReaderImpl.getInstance().resultsHolder;
        ScanResult scanResult = DocumentReaderImpl.getInstance().results;
        JSONObject jsonRfid = new JSONObject();
        String jsonStringRfid = processParams.toJsonString();
        // Stays empty if the params JSON cannot be parsed, so the request still carries an empty
        // processParam.
        String sessionSettingsString = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonStringRfid);
            AppHelper.putObjectIfNotNull(jsonObject, "debugSaveRFIDSession", processParams.debugSaveRFIDSession);
            AppHelper.putObjectIfNotNull(jsonObject, "doLex", Boolean.TRUE);
            sessionSettingsString = jsonObject.toString();
        } catch (JSONException rfidParsingException) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).logError(rfidParsingException);
        }
        AppHelper.putStringOrJson(jsonRfid, "processParam", sessionSettingsString);
        JSONObject rfidParams;
        // Scan results are used only when a scan exists and the scenario asks for them. The JSON
        // round trip builds a separate RfidScenario, so the edits below leave DocumentReaderImpl.getInstance().resultsHolder
        // untouched.
        if (scanResult != null && rfidStartParams.useScanResults) {
            JSONObject currentRfidStartParams = rfidStartParams.toJson();
            RfidScenario scenario = new RfidScenario();
            scenario.fromJson(currentRfidStartParams);
            // Fields are tried in order. The first non-empty one of the first two becomes the MRZ,
            // with line breaks stripped and password type 1. Only the third sets a secondary key
            // instead, with password type 2 and key type 2.
            String mrz = scanResult.getFieldText(464);
            if (mrz != null && !mrz.isEmpty()) {
                scenario.mrz = mrz.replace("\n", "");
                scenario.passwordType = 1;
            } else if ((mrz = scanResult.getFieldText(51)) != null && !mrz.isEmpty()) {
                scenario.mrz = mrz.replace("\n", "");
                scenario.passwordType = 1;
            } else if ((mrz = scanResult.getFieldText(159)) != null && !mrz.isEmpty()) {
                scenario.secondaryKey = mrz;
                scenario.passwordType = 2;
                scenario.keyType = 2;
            }
            // Checks whatever MRZ the scenario ends with, copied or set above; e.g. a 30-character
            // MRZ starting with D selects driving-licence mode, and any other value selects
            // document mode.
            if (scenario.mrz.length() == 30 && scenario.mrz.charAt(0) == 'D') {
                scenario.drivingLicenseMode = true;
                scenario.documentMode = false;
            } else {
                scenario.drivingLicenseMode = false;
                scenario.documentMode = true;
            }
            rfidParams = scenario.toRequestJson();
        } else {
            // With no scan, or when the scenario does not use scan results, the stored scenario is
            // sent unchanged.
            rfidParams = rfidStartParams.toRequestJson();
        }
        AppHelper.putObjectIfNotNull(jsonRfid, "RFIDTEST_OPTIONS", rfidParams);
        DocumentReaderImpl.getInstance().getClass();
        DocumentReaderImpl.getInstance().getClass();
        DocumentReaderImpl.getInstance().getClass();
        String rfidString = jsonRfid.toString();
        long millis = System.currentTimeMillis();
        String result = null;
        try {
            e0_2.h_3.getClass();
            Object core = e0_2.k();
            // The core's ReadRFID(String) method is found by name and invoked with the request; on
            // any exception the result stays null.
            result = (String) DocumentUtils.invokeCallback(core, DocumentUtils.findMethodOn(core, "ReadRFID", String.class), rfidString);
        } catch (Exception rfidIntendantException) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).logException(rfidIntendantException);
        }
        // Only the reflective call is timed; e.g. starting at 1000 ms and ending at 1250 ms logs
        // 250 ms.
        long elapsed = System.currentTimeMillis() - millis;
        ((Logger2) DocumentReaderImpl.getInstance().logger).log(String.format("Process core image data: Received from CORE in %1$d ms", elapsed));
        coreProcessor.busy = false;
        return result;
    }

    @Override
    public final void onComplete(Task task) {
        switch (mode) {
            case 2:
                // Mode 2 serves as the review-flow completion listener and ignores the task.
                break;
            default:
                // Every other mode expects an InitActivity owner; the main screen starts and the
                // init screen finishes, so back does not return to it.
                InitActivity initActivity = (InitActivity) owner;
                int i = InitActivity.requestCode;
                initActivity.getClass();
                Intent intent = new Intent(initActivity, MainActivity.class);
                initActivity.startActivity(intent);
                initActivity.finish();
                break;
        }
    }

    /**
     * Mode 4 (owner: RfidDataGroupsFragment): the data-group pages' tab titles, in
     * MainPagerAdapter's order: ePassport, eID, eDL, DTC.
     */
    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        switch (mode) {
            default:
                // position indexes the array directly, so it must be 0 to 3.
                int[] titles = {R.string.strEpassport, R.string.strEid, R.string.strEdl, R.string.strDTC};
                tab.setText(titles[position]);
                break;
        }
    }
}
