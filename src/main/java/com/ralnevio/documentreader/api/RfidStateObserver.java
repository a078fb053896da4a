/*
 * Turns values emitted during a chip-reading session into changes on an RfidActivity: screen
 * updates, a scheduled retry, or finishing the activity. Each instance is bound to one activity
 * and one integer type, and onChanged casts the emitted object to whatever that type expects, so
 * several instances of this class serve as separate observers, each for one kind of data. The
 * result branch masks status codes to choose between retrying and closing, then maps the status to
 * a localized message. It then either re-posts the activity's rfidCheck on the main handler or
 * posts a delayed finish. State is shared only through the activity's public fields and the
 * DocumentReaderImpl singleton.
 */
package com.ralnevio.documentreader.api;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import androidx.lifecycle.Observer;

import app.util.SdkUtils;
import app.ui.ResultCallback;
import com.ralnevio.common.exception.RegulaException;
import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.api.errors.DocReaderRfidException;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.demo.ResultsActivityTabbed;
import customization.ScreenImageType;
import app.activity.ActivityUtils;
import logging.Logger2;
import reader.result.Application2;
import reader.result.ReaderResult;
import app.result.Dimensions;
import app.result.ScanResult;
import runnables.ResultRunnable;
import app.ui.ScanFragment;
import app.support3.AppResourceHelper;
import reader.callbacks.CaptureViewModel;
import reader.callbacks.ViewModelAction;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.Executors;

/**
 * Observer is used as a raw type, so data arrives as Object and each branch casts it; an instance
 * registered on data of a different class than its type expects fails with a ClassCastException at
 * that cast.
 */
public final class RfidStateObserver implements Observer {

    /**
     * Activity whose views, handler, flags and callbacks the branches read or write; the observer
     * holds it strongly for its whole lifetime.
     */
    public final RfidActivity activity;

    /**
     * Selects the branch of onChanged: 0 connecting flag, 1 progress text, 2 progress dimensions,
     * 3 final scan result, 4 timeout, 5 session start, 6 skip button, and any other value an error
     * that finishes the activity.
     */
    public final int type;

    /**
     * Both fields are final, so an instance keeps one branch for its lifetime; observing a
     * different kind of data needs another instance.
     */
    public RfidStateObserver(RfidActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    /**
     * Dispatches on type; every branch returns right after its own work, so exactly one branch
     * runs per emission.
     */
    @Override
    public final void onChanged(Object data) {
        switch (type) {
            case 0:
                Boolean booleanData = (Boolean) data;
                // Null values are ignored. setConnecting runs only when the value differs from
                // activity.connecting, so repeated emissions of the same state do not reapply
                // it.
                if (!(booleanData == null || booleanData == activity.connecting)) {
                    activity.setConnecting(booleanData);
                }
                return;
            case 1:
                // A null string is skipped and leaves the previous text in place; the label is
                // cleared only by the result branch, through setText(null).
                String str = (String) data;
                if (str != null) {
                    activity.progressLabel.setText(str);
                }
                return;
            case 2:
                // A null value means no progress update: neither the bar nor the background task
                // is touched.
                Dimensions dp = (Dimensions) data;
                if (dp == null) {
                    return;
                }
                // Masking with 0xFFFFFFF0 clears the four low bits and rounds down to a multiple
                // of 16. A height of 57 becomes 48 and 101 becomes 96, so both are shown, while
                // 112 stays above 100 and a negative height stays negative, so the bar is left as
                // it was.
                int layer = dp.height & 0xFFFFFFF0;
                if (layer >= 0 && layer <= 100) {
                    // The bar becomes visible only once an in-range value arrives, and the result
                    // branch hides it again.
                    activity.rfidProgress.setVisibility(View.VISIBLE);
                    activity.rfidProgress.setProgress(layer);
                }
                // The task is submitted for every non-null value, including ones whose progress
                // was out of range. Each emission creates a new single-thread executor, so tasks
                // from successive emissions are not queued behind one another.
                Executors.newSingleThreadExecutor().execute(new ProcessingTask(9, activity, dp));
                return;
            case 3:
                ScanResult result = (ScanResult) data;
                if (result == null) {
                    return;
                }
                // Progress text and bar are cleared before the retry-or-close decision, so both
                // paths leave no progress visible.
                activity.progressLabel.setText(null);
                activity.rfidProgress.setVisibility(View.INVISIBLE);
                // pageCount carries the overall status here; on the close path 1 is the only value
                // that yields result code 0.
                int status = result.pageCount;
                // textData holds the per-application statuses; when it is null the application
                // check below is skipped.
                ReaderResult reader = result.textData;

                // Codes of these error groups lead to another reading attempt instead of closing the screen
                boolean handleResultWithReader = status != 1 && status != -2046820352 && status != -2147352572
                        && ((status & 0xFFFF0000) == -2147418112 || (status & 0xFFFF0000) == -2147352576
                        || (status & 0xFFFF0000) == -2046820352 || (status & 0xFFFF0000) == -2096693248
                        || (status & 0xFFFF0000) == Integer.MIN_VALUE);

                // The status test above passes when the status is neither 1 nor one of the two
                // excluded codes and its upper 16 bits, kept by the 0xFFFF0000 mask, equal one of
                // five group values. For example, -2147418111 masks to -2147418112 and passes, and
                // -2147458430 masks to Integer.MIN_VALUE and passes. -2147352572 falls in a listed
                // group but is excluded by value. -2097151999 masks to -2097152000, which is not
                // listed.
                boolean handleAppsWithReader = false;
                // When the overall status already passes, or there is no reader data, the
                // applications are not examined and the flag simply mirrors the status test.
                if (handleResultWithReader || reader == null) {
                    handleAppsWithReader = handleResultWithReader;
                }
                else {
                    // Otherwise the same test runs on each application's status, and the first one
                    // that passes ends the loop; an empty application list leaves the flag false.
                    Iterator applications = reader.applications.iterator();
                    while (applications.hasNext()) {
                        int appStatus = ((Application2) applications.next()).status;
                        if (appStatus != 1 && appStatus != -2046820352 && appStatus != -2147352572
                                && ((appStatus & 0xFFFF0000) == -2147418112 || (appStatus & 0xFFFF0000) == -2147352576
                                || (appStatus & 0xFFFF0000) == -2046820352 || (appStatus & 0xFFFF0000) == -2096693248
                                || (appStatus & 0xFFFF0000) == Integer.MIN_VALUE)) {
                            handleAppsWithReader = true;
                            break;
                        }
                    }
                }
                // The main handler serves both outcomes below: re-posting rfidCheck on retry and
                // posting the delayed finish on close.
                Handler handler = activity.mainHandler;
                // AppResourceHelper.isInitialized is a static flag. While it is true every
                // non-null result takes the retry path, including status 1, which then shows the
                // failure panel with the no-error text and does not finish the activity.
                boolean passResultToReader = handleAppsWithReader || AppResourceHelper.isInitialized;

                int resultCode;
                boolean finishAfterError;

                if (passResultToReader) {
                    ((Logger2) DocumentReaderImpl.getInstance().logger).log("Processing finished: failed with retry attempt");
                    // Reporting is optional: when the activity's callback is null, for instance
                    // after the timeout branch cleared it, the retry still goes ahead with no
                    // event logged.
                    ResultCallback errorCallback = activity.errorCallback;
                    if (errorCallback != null) {
                        RegulaException rfidException = new DocReaderRfidException(status);
                        ResultCallback reporter = errorCallback;
                        // Kind 0 treats the owner as a ScanFragment and logs from its host
                        // activity as an automatic read; any other kind treats the owner as a
                        // ResultsActivityTabbed and logs a manual read from the results page. The
                        // duration is the time elapsed since the callback's startMillis, and the
                        // code comes from the exception built from the status.
                        int mode = reporter.kind;
                        long startTime = reporter.startMillis;
                        Object owner = reporter.owner;
                        switch (mode) {
                            case 0:
                                SdkUtils.logRfidEvent(((ScanFragment) owner).getHostActivity(), "RFID_Processing_Error",
                                        "Automatic", reporter.callback, System.currentTimeMillis() - startTime,
                                        rfidException.errorCode);
                                break;
                            default:
                                SdkUtils.logRfidEvent((ResultsActivityTabbed) owner, "RFID_Processing_Error",
                                        "Manual - results page", reporter.callback, System.currentTimeMillis() - startTime,
                                        rfidException.errorCode);
                                break;
                        }
                    }

                    // The retry delay in milliseconds comes from an integer resource; after it
                    // elapses rfidCheck runs again on the main handler, while the failure panel
                    // shown below stays on screen.
                    int delayTime = activity.getResources().getInteger(R.integer.reg_rfid_activity_error_timeout);
                    handler.postDelayed(activity.rfidCheck, delayTime);
                    resultCode = 4;
                    // With finishAfterError false no finishing runnable is posted, so the activity
                    // stays open for the next attempt.
                    finishAfterError = false;
                }
                else {
                    ((Logger2) DocumentReaderImpl.getInstance().logger).log("Processing finished: closing RFIDActivity, code: " + status);
                    // Only status 1 closes with result code 0; every other status on this path
                    // closes with 4, after the error panel has been shown.
                    if (status == 1) {
                        resultCode = 0;
                    }
                    else {
                        resultCode = 4;
                    }
                    // The polling flag is raised only on the close path; the retry path leaves it
                    // untouched.
                    activity.needToStopPolling = true;
                    finishAfterError = true;
                }

                // Result code 4 covers both the retry and the failed close, so both show the same
                // failure panel; code 0 skips it and finishes at once.
                if (resultCode == 4) {
                    // The message is the generic failure text, a newline, then the status-specific
                    // text; a status with no entry in the switch leaves only the header and the
                    // newline.
                    StringBuilder rfidError = new StringBuilder();
                    rfidError.append(activity.getString(R.string.RFID_Error_Failed));
                    rfidError.append("\n");
                    // The activity stored in the singleton's weak reference is bound before the
                    // strings are looked up; the bind is skipped when the singleton holds no
                    // reference at all.
                    Reference mActivityRef = (WeakReference) DocumentReaderImpl.getInstance().activityRef;
                    if (mActivityRef != null) {
                        ActivityUtils.bindActivity(mActivityRef.get());
                    }

                    String rfidStatusString;
                    // Each listed status maps to one string resource read through
                    // ActivityUtils.getString with this activity. The switch only chooses text;
                    // the retry-or-close decision was already made above.
                    switch (status) {
                        case 1:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_NoError);
                            break;
                        case 2:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_AlreadyDone);
                            break;
                        case -2147458430:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_LAYER6_FILE_EOF1);
                            break;
                        case -2147458429:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_LAYER6_PWD_DEACTIVATED);
                            break;
                        case -2147458112:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_LAYER6_PWD_BLOCKED);
                            break;
                        case -2147458111:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_LAYER6_PWD_SUSPENDED);
                            break;
                        case -2147456637:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_LAYER6_PWD_BLOCKED_2);
                            break;
                        case -2147456636:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_LAYER6_PWD_DEACTIVATED_2);
                            break;
                        case -2147456635:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_LAYER6_PWD_SUSPENDED_2);
                            break;
                        case -2147456384:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_LAYER6_INCORRECT_PARAMS);
                            break;
                        case -2147456382:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_LAYER6_FILE_NOT_FOUND);
                            break;
                        case -2147456376:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_LAYER6_NO_REFERENCE_DATA);
                            break;
                        case -2147456256:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_LAYER6_FILE_EOF2);
                            break;
                        case -2147418111:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_NoChipDetected);
                            break;
                        case -2147418110:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_NotAvailable);
                            break;
                        case -2147418108:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_InvalidParameter);
                            break;
                        case -2147418107:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_NotInitialized);
                            break;
                        case -2147418106:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_NotEnoughMemory);
                            break;
                        case -2147418104:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_InvalidDirectory);
                            break;
                        case -2147418103:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_UnknownCommand);
                            break;
                        case -2147418102:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_FileIOError);
                            break;
                        case -2147418101:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Busy);
                            break;
                        case -2147418100:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_OldFirmware);
                            break;
                        case -2147352576:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_PCSC_Failed);
                            break;
                        case -2147352575:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_PCSC_ReaderNotAvailable);
                            break;
                        case -2147352574:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_PCSC_CantConnectCard);
                            break;
                        case -2147352573:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_PCSC_CardIsNotConnected);
                            break;
                        case -2147352572:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_PCSC_OperationCancelled);
                            break;
                        case -2147352571:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_PCSC_CardIsBusy);
                            break;
                        case -2147352570:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.strConnectionLost);
                            break;
                        case -2147352560:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_PCSC_ExtLe_Failed);
                            break;
                        case -2146409536:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_LAYER6_PWD_FAILED);
                            break;
                        case -2097151999:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Session_IsClosed);
                            break;
                        case -2097151998:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Session_Terminal_UnsupportedOperation);
                            break;
                        case -2097151984:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Session_TerminalType_Unknown);
                            break;
                        case -2097151983:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Session_TerminalType_BadCertificate);
                            break;
                        case -2097151982:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Session_TerminalType_NotSet);
                            break;
                        case -2097151981:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Session_ProcedureType_Unknown);
                            break;
                        case -2097151980:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Session_ProcedureType_Unsupported);
                            break;
                        case -2097151979:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Session_ProcedureType_NotSet);
                            break;
                        case -2097151978:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Session_AccessKey_UnknownType);
                            break;
                        case -2097151977:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Session_AccessKey_UnsupportedSMType);
                            break;
                        case -2097151976:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Session_AccessKey_IncorrectSMType);
                            break;
                        case -2097151975:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Session_AccessKey_Restricted);
                            break;
                        case -2097151974:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Session_AccessKey_IncorrectData);
                            break;
                        case -2097151973:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Session_AccessKey_NotSet);
                            break;
                        case -2097151972:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Session_PwdManagement_NotAuthorized);
                            break;
                        case -2097151968:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Session_AccessControl_UnknownType);
                            break;
                        case -2097151967:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Session_AccessControl_UnknownType);
                            break;
                        case -2097151966:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Session_AccessControl_RequiresPACE);
                            break;
                        case -2097151965:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Session_AccessControl_RequiresCAKeys);
                            break;
                        case -2097151964:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Session_AccessControl_RequiresTA);
                            break;
                        case -2097151963:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Session_AccessControl_RequiresCA);
                            break;
                        case -2097151962:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Session_AccessControl_IncorrectOptionCA);
                            break;
                        case -2097151961:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Session_AccessControl_CA_Failed);
                            break;
                        case -2097151960:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Session_AccessControl_TA_Failed);
                            break;
                        case -2097151959:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Session_AccessControl_AA_Failed);
                            break;
                        case -2097151958:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Session_AccessControl_RI_Failed);
                            break;
                        case -2097151952:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Session_PA_SignatureCheckFailed);
                            break;
                        case -2097151951:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Session_PA_HashCheckFailed);
                            break;
                        case -2097151936:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Session_InvalidAuxData_DateOfExpiry);
                            break;
                        case -2097151935:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Session_InvalidAuxData_DateOfBirth);
                            break;
                        case -2097151934:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Session_InvalidAuxData_CommunityID);
                            break;
                        case -2097151920:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Session_eSign_RequiresAppSelection);
                            break;
                        case -2097151919:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Session_eSign_PIN_NotSet);
                            break;
                        case -2097151918:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Session_eSign_PIN_NotVerified);
                            break;
                        case -2097152000:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_NotPerformed);
                            break;
                        case -2097086464:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Session_File_NotEnoughData);
                            break;
                        case -2097020928:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Session_File_IncorrectData);
                            break;
                        case -2096955392:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Session_File_UnexpectedData);
                            break;
                        case -2096889856:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Session_File_Contents_UnexpectedData);
                            break;
                        case -2096824320:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Session_File_WrongTag);
                            break;
                        case -2096758784:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Session_File_CantUseData);
                            break;
                        case -2096693248:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Session_File_CantReadData);
                            break;
                        case -2096627712:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Session_File_AccessDenied);
                            break;
                        case -2097151904:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Session_IncorrectData);
                            break;
                        case -2080374784:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Layer34_NoError);
                            break;
                        case -2080309248:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Layer34_TimeOut);
                            break;
                        case -2080243712:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Layer34_Collision);
                            break;
                        case -2080178176:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Layer34_CRC);
                            break;
                        case -2080112640:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Layer34_DataIntegrity);
                            break;
                        case -2080047104:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Layer34_DataLength);
                            break;
                        case -2079981568:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Layer34_RFU);
                            break;
                        case -2079916032:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Layer34_Collision_TooMany);
                            break;
                        case -2079850496:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Layer34_ProtocolB);
                            break;
                        case -2079784960:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Layer34_DataContents);
                            break;
                        case -2079719424:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Layer34_Protocol);
                            break;
                        case -2079653888:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Layer34_GlobalTimeOut);
                            break;
                        case -2079588352:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Layer34_MIFARE_Auth);
                            break;
                        case -2079522816:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Layer34_SAM_Error);
                            break;
                        case -2079457280:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Layer34_SAM_Collision);
                            break;
                        case -2079391744:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_Error_Layer34_SAM_Acknowledge);
                            break;
                        case -2046820352:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.strAccessKeyIncorrect);
                            break;
                        case -2046820351:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_LAYER6_APP_SELECTION_FAILURE);
                            break;
                        case -2046820096:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_LAYER6_MUTUAL_AUTH_MAC_FAIL);
                            break;
                        case -2046820095:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_LAYER6_MUTUAL_AUTH_ENC_FAIL);
                            break;
                        case -2046820094:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_LAYER6_MUTUAL_AUTH_FAILURE);
                            break;
                        case -2046820093:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_LAYER6_MUTUAL_AUTH_FAILURE_DATA);
                            break;
                        case -2046819840:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_LAYER6_SM_DO8E_MISSING);
                            break;
                        case -2046819839:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_LAYER6_SM_DO87_MISSING);
                            break;
                        case -2046819838:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_LAYER6_SM_DO99_MISSING);
                            break;
                        case -2046819837:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_LAYER6_SM_MAC_INCORRECT);
                            break;
                        case -2046819836:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_LAYER6_SM_DO87_INCORRECT);
                            break;
                        case -2046819584:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_LAYER6_NON_TLV_RESPONSE_DATA);
                            break;
                        case -2046819583:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_LAYER6_WRONG_RND_ICC_LENGTH);
                            break;
                        case -2046819582:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_LAYER6_INT_AUTH_FAILURE);
                            break;
                        case -2046819581:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_LAYER6_MSE_SET_KAT_FAILURE);
                            break;
                        case -2046819580:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_LAYER6_MSE_SET_DST_FAILURE);
                            break;
                        case -2046819579:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_LAYER6_PSO_CERTIFICATE_FAILURE);
                            break;
                        case -2046819578:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_LAYER6_MSE_SET_AT_FAILURE);
                            break;
                        case -2046819577:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_LAYER6_GET_CHALLENGE_FAILURE);
                            break;
                        case -2046819576:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_LAYER6_EXT_AUTH_FAILURE);
                            break;
                        case -2046819575:
                            rfidStatusString = ActivityUtils.getString(activity, R.string.RFID_LAYER6_GENERAL_AUTH_FAILURE);
                            break;
                        default:
                            rfidStatusString = "";
                            break;
                    }

                    String errorMessage = rfidError.append(rfidStatusString).toString();
                    // The exception carries the same text shown on screen; it is passed on only
                    // when the close path posts the finishing runnable.
                    DocumentReaderException exception = new DocumentReaderException(errorMessage);
                    ScreenImageType imageType = ScreenImageType.RFID_PROCESSING_SCREEN_FAILURE_IMAGE;
                    Drawable defaultDrawable = activity.getDrawable(R.drawable.reg_ic_error);
                    // A drawable set for the processing-failure image in the reader's current
                    // customization replaces the built-in error icon; when none is set,
                    // reg_ic_error is used.
                    Drawable customDrawable = (Drawable) DocumentReaderImpl.getInstance().currentStatus.images.get(imageType);
                    Drawable errorDrawable = customDrawable != null ? customDrawable : defaultDrawable;
                    activity.resultLabel.setText(errorMessage);
                    activity.statusIndicator.setImageDrawable(errorDrawable);
                    // Animated drawables are started explicitly, since assigning one to an
                    // ImageView does not run it; the drawable is read back from the view, so the
                    // check covers whichever image was chosen.
                    if (activity.statusIndicator.getDrawable() instanceof Animatable) {
                        ((Animatable) activity.statusIndicator.getDrawable()).start();
                    }
                    activity.statusLayout.setVisibility(View.VISIBLE);
                    // bringToFront moves the panel above its sibling views so it is not covered by
                    // them.
                    activity.statusLayout.bringToFront();
                    if (finishAfterError) {
                        // On close the panel stays visible for 2000 ms before ResultRunnable runs
                        // with the result code, the exception and the value 5; the retry path
                        // posts nothing here and relies on rfidCheck instead.
                        handler.postDelayed(new ResultRunnable(activity, resultCode, exception, 5), 2000);
                    }
                }
                else {
                    ((Logger2) DocumentReaderImpl.getInstance().logger).log("Processing finished: finished with " + resultCode);
                    // Result code 0 finishes immediately through the singleton, with a null error
                    // and no panel.
                    DocumentReaderImpl.getInstance().finishActivity(activity, resultCode, null);
                }
                return;

            case 4:
                // The timeout payload is only cast and otherwise ignored; any emission on this
                // type ends the session.
                Void r12 = (Void) data;
                // A timeout finishes with result code 6, passing the singleton's current results
                // together with a timeout exception.
                DocumentReaderImpl.getInstance().finishActivityWithResult(activity, 6, DocumentReaderImpl.getInstance().results, new DocumentReaderException("Rfid reader timeout"));
                // The callback is cleared after finishing, so later result emissions skip the
                // error event report.
                activity.errorCallback = null;
                return;
            case 5:
                Boolean bool = (Boolean) data;
                // A true value returns at once; false and null both go on to try starting a
                // session.
                if (bool != null) {
                    if (bool.booleanValue()) {
                        return;
                    }
                }
                CaptureViewModel captureViewModel = activity.captureViewModel;
                ViewModelAction viewModelAction = new ViewModelAction(captureViewModel);
                // A session starts only when the session parameters include backend parameters;
                // otherwise the branch does nothing further.
                if (DocumentReaderImpl.getInstance().sessionParams.backendParams != null) {
                    DocumentReaderImpl.getInstance().startSession(viewModelAction);

                    // After startSession the view model is read from the activity again, and both
                    // frameData and faceData are set to TRUE on it.
                    CaptureViewModel captureViewModel2 = activity.captureViewModel;
                    Boolean bool2 = Boolean.TRUE;
                    captureViewModel2.frameData.setValue(bool2);
                    captureViewModel2.faceData.setValue(bool2);
                }
                return;
            case 6:
                Boolean bool1 = (Boolean) data;
                // 0 and 8 are View.VISIBLE and View.GONE, so the hidden skip button takes no
                // layout space.
                activity.skipButton.setVisibility(bool1.booleanValue() ? 0 : 8);
                return;
            // Any type outside 0 to 6 lands here. A null exception is ignored, and a non-null one
            // finishes the activity with result code 4 and that exception.
            default:
                DocumentReaderException documentReaderException = (DocumentReaderException) data;
                if (documentReaderException != null) {
                    DocumentReaderImpl.getInstance().finishActivity(activity, 4, documentReaderException);
                }
                return;
        }
    }
}
