/*
 * Shows the results of one document scan and keeps them up to date. It reads the current document
 * and session from the static state in ScanUtils, plus feature switches from the "preferences"
 * SharedPreferences. From these it fills a header with name, sex/age and portrait, sets the
 * verification status icons and builds a tabbed pager whose tabs depend on which data the document
 * holds. onCreate must build the views and open prefs before populateFields and setupResultTabs
 * run. Face matching, when enabled, collects portraits and metadata and runs on a single-thread
 * executor. When matching ends or a fingerprint result arrives, the header and tabs are rebuilt
 * from the updated shared state.
 */
package com.ralnevio.documentreader.demo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.u_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import androidx.appcompat.app.ActionBar;

import app.recognition.parse.BaseElement;
import app.recognition.parse.PercentItem;
import app.recognition.parse.RecognitionPage;

import callback.IndexedCallback;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.api.BackgroundTask;
import com.ralnevio.documentreader.api.utils.DocReaderBitmap;
import com.ralnevio.documentreader.api.DocumentReaderImpl;
import com.ralnevio.documentreader.demo.billing.RegPaidFeaturesActivity;

import app.util.SdkUtils;

import androidx.core.content.ContextCompat;

import androidx.appcompat.content.res.AppCompatResources;

import config.MatchConfigBuilder;

import app.data.LivenessResult;
import client.BaseClient;

import app.ui.binding.MainScreenBinding;

import app.camera.DocumentUtils;

import liveness.Transformer;
import liveness.SessionFactory;
import app.remoteconfig.RfidReadTask;

import faceimages.TypedBitmap;

import facetypes.ImageType;
import facetypes.PayloadType;

import onboarding.ActionClickListener;

import app.support2.TaggedHolder;

import imageviewer.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import listeners.AppFlags;
import app.ui.DialogActionListener;
import app.ui.ScanCompletionCallback;
import app.ui.ReportClickListener;
import listeners.ResultCallback;
import app.ui.ResultsActionListener;

import app.liveness.LivenessManager;

import match.MatchResultCallback;
import app.options.ParcelableResult;

import offline.OfflineFaceBackend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.app.Dialog;

import app.result.DocumentField;
import app.result.RfidDetails;
import app.result.ScanResult;

import app.results.LongClickHandler;
import app.results.TabsPagerAdapter;

import app.util3.ScanUtils;

import com.google.android.material.tabs.TabLayoutMediator;

import regula.face.Wrapper;

import util.AppUtils;
import app.util2.AppHelper;

import androidx.viewbinding.ViewBindings;

import viewbinding.LivenessLayoutBinding;

import zendesk.support.Support;

/**
 * Extends RegPaidFeaturesActivity; onCreate relies on its handleCreate step and inherited
 * initialized flag before building any views.
 */
public class ResultsActivityTabbed extends RegPaidFeaturesActivity {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Opened in onCreate as the private "preferences" file and null before that. Every method here
     * that reads feature switches, thresholds or debug flags needs onCreate to have reached that
     * point.
     */
    public SharedPreferences prefs;

    /**
     * These view references are copied from binding in onCreate. The portrait, name and status
     * views are set before setupResultTabs runs, the buttons after it. populateFields needs all of
     * them.
     */
    public TextView nameSurnameTv;
    public ConstraintLayout feedbackDisabled;
    public TextView sexAgeTv;
    public ImageView portraitIv;
    public ImageView compareStatusIv;
    public ImageView livenessStatusIv;
    public ImageView feedbackStatusIv;
    public ImageView feedbackFirstStatusIv;
    public ImageView feedbackSecondStatusIv;
    public ConstraintLayout feedback;
    public ImageButton fingerprintBtn;
    public ImageButton shareBtn;
    public ImageButton downloadBtn;
    public ImageButton faceBtn;
    public ImageButton rfidBtn;
    public ImageButton feedbackBtn;
    /**
     * Built by hand in onCreate from the inflated results layout; stays null if handleCreate
     * leaves the activity uninitialized.
     */
    public MainScreenBinding binding;
    /**
     * The included verification statuses binding, the same object as
     * binding.verificationStatusesLayout; updateVerificationStatuses writes into it.
     */
    public LivenessLayoutBinding verificationLayout;
    public u_2 statusesPopup;

    /**
     * Starts true, is replaced by the "canPerformFaceCheck" intent extra, then ANDed with the face
     * matching preference in onCreate. handleFaceMatch reads the result to decide whether to start
     * another match.
     */
    public boolean showFaceMatching = true;

    /**
     * Fingerprint image bytes from the activity result; written to and restored from the saved
     * instance state under the key "fingerForTransfer", so they survive recreation.
     */
    public byte[] fingerForTransfer = null;
    /**
     * Dismissed in onPause if it is still showing.
     */
    public Dialog dialog = null;

    /**
     * Request code 1; onActivityResult treats this result as carrying fingerprint bytes for the
     * current document.
     */
    private static final int PICK_CONTACT = 1;

    /**
     * Created on the activity's construction thread, which is the main thread for an Activity.
     * onDestroy clears everything queued on it, and processDocumentImages hands it to its
     * background task.
     */
    public final Handler handler = new Handler();

    /**
     * Handed to AppUtils.setProcessingDone whenever result processing is finished, whether or not
     * face matching ran.
     */
    public final ResultCallback resultCallback = new ResultCallback(this, 1);

    /**
     * Kept so setupResultTabs can detach the previous mediator before a new adapter and mediator
     * are attached.
     */
    private TabLayoutMediator tabMediator = null;

    /**
     * Sets the general, compare, liveness and age icons from the current document and session.
     * Returns true when at least one of the five statuses is shown; the callers in this activity
     * ignore the return value. Across all branches, 1 maps to an ok image, 0 to a fail image and 2
     * means not done.
     */
    public final boolean updateVerificationStatuses(LivenessLayoutBinding verificationLayout) {
        ScanResult scanResult = ScanUtils.getCurrentDocument();
        int generalStatus;
        // With no document the general status is 2, which hides the general icon below.
        if (scanResult == null) {
            generalStatus = 2;
        } else {
            LivenessResult authenticity = scanResult.graphicsData;
            if (authenticity == null) {
                generalStatus = scanResult.status;
            } else {
                // Merge the status of every authenticity check with the overall status
                int mergedStatus = 2;
                // Starts from 2 and folds each page result into mergedStatus through
                // combineStatus, then folds in the document's own status.
                for (RecognitionPage page : (List<RecognitionPage>) authenticity.payload) {
                    mergedStatus = ScanUtils.combineStatus(page.result, mergedStatus);
                }
                generalStatus = ScanUtils.combineStatus(scanResult.status, mergedStatus);
            }
        }
        // 1 selects the ok drawable and 0 the fail drawable. Any other value gives resource 0,
        // which clears the image; for 2 the next lines also hide the view.
        int generalIcon = generalStatus == 1 ? R.drawable.reg_status_general_ok
                : generalStatus == 0 ? R.drawable.reg_status_general_fail : 0;
        ((ImageView) verificationLayout.verificationStatusIv).setImageResource(generalIcon);
        boolean isGeneralExist = generalStatus != 2;
        ((ImageView) verificationLayout.verificationStatusIv).setVisibility(isGeneralExist ? View.VISIBLE : View.GONE);
        boolean isVerificationExist = false;

        // The second feedback icon is shown only when the check is 0. Result 2 for key 3 falls
        // back to key 102. With no document its visibility is left as it was.
        if (ScanUtils.getCurrentDocument() != null) {
            int authenticityStatus = ScanUtils.getCurrentDocument().getPageOrientation(3);
            if (authenticityStatus == 2) {
                authenticityStatus = ScanUtils.getCurrentDocument().getPageOrientation(102);
            }
            isVerificationExist = authenticityStatus == 0;
            ((ImageView) verificationLayout.feedbackSecondStatusIv).setVisibility(isVerificationExist ? View.VISIBLE : View.GONE);
        }

        // Compare and liveness icons use the session object, not the document. Each needs a
        // non-null session that is not completed and its own preference enabled; otherwise the
        // icon is hidden.
        app.util.ScanResult currentResult = ScanUtils.currentResult;
        boolean isCompareStatusExist = false;
        if (currentResult != null && !currentResult.completed && AppHelper.isFaceMatchingEnabled(prefs)) {
            ((ImageView) verificationLayout.compareStatusIv).setVisibility(View.VISIBLE);
            // 2, 1 and 0 pick the not-done, ok and fail images. Any other value keeps the previous
            // image, but the icon is still shown and counted as present.
            int compareStatus = ScanUtils.getTestResult((ScanResult) currentResult.document);
            if (compareStatus == 2) {
                ((ImageView) verificationLayout.compareStatusIv).setImageResource(R.drawable.reg_status_compare_was_not_done);
            } else if (compareStatus == 1) {
                ((ImageView) verificationLayout.compareStatusIv).setImageResource(R.drawable.reg_status_compare_ok);
            } else if (compareStatus == 0) {
                ((ImageView) verificationLayout.compareStatusIv).setImageResource(R.drawable.reg_status_compare_fail);
            }
            isCompareStatusExist = true;
        } else {
            ((ImageView) verificationLayout.compareStatusIv).setVisibility(View.GONE);
        }

        boolean isLivenessStatusExist = false;
        if (currentResult != null && !currentResult.completed && AppHelper.isFaceLivenessEnabled(prefs)) {
            // Status -1 still shows the icon with the not-done image, but it does not count toward
            // the return value. Example: -1 makes the icon visible and isLivenessStatusExist
            // false.
            int status = ((LivenessResult) currentResult.livenessResult).status;
            isLivenessStatusExist = status != -1;
            ((ImageView) verificationLayout.livenessStatusIv).setVisibility(View.VISIBLE);
            if (status == 1) {
                ((ImageView) verificationLayout.livenessStatusIv).setImageResource(R.drawable.reg_status_liveness_ok);
            } else if (status == 0) {
                ((ImageView) verificationLayout.livenessStatusIv).setImageResource(R.drawable.reg_status_liveness_fail);
            } else {
                ((ImageView) verificationLayout.livenessStatusIv).setImageResource(R.drawable.reg_status_liveness_was_not_done);
            }
        } else {
            ((ImageView) verificationLayout.livenessStatusIv).setVisibility(View.GONE);
        }

        boolean isAgeVerificationExist = false;
        // A threshold of 0, which is also the default when the key is absent, hides the age
        // layout. So does a missing document.
        int ageVerificationLimit = prefs.getInt("ageVerificationThreshold", 0);
        if (ageVerificationLimit == 0 || ScanUtils.getCurrentDocument() == null) {
            ((ConstraintLayout) verificationLayout.ageVerificationLayout).setVisibility(View.GONE);
        } else {
            // Field 185 is parsed as an integer and compared with the threshold. Example:
            // threshold 18 shows "18+"; "21" colours it with the ok colour and ok icon, "16" with
            // the fail colour and fail icon. A missing field leaves the layout's visibility
            // unchanged.
            String documentAge = ScanUtils.getCurrentDocument().getFieldText(185);
            if (documentAge != null) {
                isAgeVerificationExist = true;
                ((ConstraintLayout) verificationLayout.ageVerificationLayout).setVisibility(View.VISIBLE);
                ((TextView) verificationLayout.ageVerificationTv).setText(ageVerificationLimit + "+");

                if (Integer.parseInt(documentAge) >= ageVerificationLimit) {
                    ((TextView) verificationLayout.ageVerificationTv).setTextColor(getResources().getColor(R.color.regStatusOk));
                    ((ImageView) verificationLayout.ageVerificationIv).setImageResource(R.drawable.reg_status_age_ok_custom_age);
                } else {
                    ((TextView) verificationLayout.ageVerificationTv).setTextColor(getResources().getColor(R.color.reg_red_fail));
                    ((ImageView) verificationLayout.ageVerificationIv).setImageResource(R.drawable.reg_status_age_fail_custom_age);
                }
            }
        }
        return isGeneralExist || isVerificationExist || isAgeVerificationExist || isLivenessStatusExist || isCompareStatusExist;
    }

    /**
     * Re-enables the face button first. Status 2 only marks the session completed and signals
     * processing done, without dismissing the progress dialog or refreshing. Other statuses
     * dismiss the dialog if it is still showing and the activity is alive. They then store the
     * session, refill the header and rebuild the tabs before signalling done.
     */
    public final void onFaceMatchResult(ProgressDialog progress, int status, app.util.ScanResult session) {
        faceBtn.setEnabled(true);
        ResultCallback callback = resultCallback;
        if (status == 2) {
            session.completed = true;
            AppUtils.setProcessingDone(this, callback);
            return;
        }
        if (progress != null && progress.isShowing() && !isDestroyed()) {
            progress.dismiss();
        }
        ScanUtils.updateSessionState(session);
        populateFields();
        setupResultTabs();
        AppUtils.setProcessingDone(this, callback);
    }

    /**
     * Status 2 marks the session completed and ends through onFaceMatchResult without a dialog.
     * Otherwise, when showFaceMatching is set, it stores the session, refreshes the status icons
     * and starts a new match; when it is not set, it ends the same way as status 2.
     */
    public final void handleFaceMatch(int status, app.util.ScanResult session) {
        if (status == 2) {
            session.completed = true;
            onFaceMatchResult(null, status, session);
            return;
        }

        if (showFaceMatching) {
            ScanUtils.updateSessionState(session);
            updateVerificationStatuses(verificationLayout);
            startFaceMatching(session);
        } else {
            onFaceMatchResult(null, status, session);
        }
    }

    /**
     * Stable tab keys held by the adapter. Tabs are added conditionally, so a tab's position
     * varies and selectTab converts the key into the current position.
     */
    private static final int TAB_LAYOUT_ID = 10;
    private static final int TAB_TEXT_ID = 20;
    private static final int TAB_GRAPHIC_ID = 30;
    private static final int TAB_RFID_BINARY_ID = 40;
    private static final int TAB_SEC_CHECKS_ID = 50;
    private static final int TAB_CHECKS_ID = 60;

    public final void selectTab(int tabId) {
        // Without an adapter (no document when the tabs were built) nothing happens. An id that
        // was not added gives indexOf -1.
        TabsPagerAdapter adapter = (TabsPagerAdapter) binding.pager.getAdapter();
        if (adapter == null) return;
        int position = adapter.tabIds.indexOf(tabId);
        binding.pager.setCurrentItem(position);
    }

    /**
     * Fills the header from the current document and builds the portrait viewer list. The status
     * icons, button visibility and feedback button are updated even when there is no document.
     */
    public final void populateFields() {
        if (ScanUtils.getCurrentDocument() != null) {
            if (ScanUtils.getCurrentDocument().pageContainer != null) {
                // Exactly one pending text page selects position 1. setupResultTabs adds the text
                // tab right after the overall tab whenever pending is non-empty, so position 1 is
                // the text tab.
                if (ScanUtils.getCurrentDocument().pageContainer.pending.size() == 1) {
                    binding.pager.setCurrentItem(1);
                }
            }

            // Field 25 is trimmed and line breaks become spaces. Example: "A\nB " is shown as "A
            // B". A missing field leaves the previous text.
            String surNameGivenName = ScanUtils.getCurrentDocument().getFieldText(25);
            if (surNameGivenName != null) {
                surNameGivenName = surNameGivenName.trim().replace("\n", " ");
                nameSurnameTv.setText(surNameGivenName);
            }

            String sex = ScanUtils.getCurrentDocument().getFieldText(12);
            if (sex != null) {
                // Only "F" and "M" are replaced with localized words; any other code is shown as
                // it is.
                switch (sex) {
                    case "F":
                        sex = getString(R.string.strFemale);
                        break;
                    case "M":
                        sex = getString(R.string.strMale);
                        break;
                }
            }

            String age = ScanUtils.getCurrentDocument().getFieldText(185);
            String ageString = null;
            if (age != null) {
                ageString = getString(R.string.strAge) + " " + age;
            }

            if (sex == null) sex = null;

            // Both present gives "<sex>, <age label> <age>"; only the age gives "<age label>
            // <age>"; only the sex gives the sex. With neither, the text view is left unchanged.
            if (ageString != null) {
                if (sex != null) {
                    ageString = sex + ", " + ageString;
                }
            } else {
                ageString = sex;
            }

            if (ageString != null) {
                sexAgeTv.setText(ageString);
            }

            // Viewer order is RFID portrait, visual portrait, live portrait, barcode portrait.
            // Each entry is added only if found.
            final ArrayList<ImageItem> images = new ArrayList<>();

            // All three lookups ask for field type 201 and differ only in the source argument
            // (103, 6, 19). The titles reuse the field type's display name plus a source suffix.
            DocReaderBitmap portraitRfid = ScanUtils.getCurrentDocument().findField(201, 103, -1, 0);
            if (portraitRfid != null) {
                ImageItem rfidItem = new ImageItem(portraitRfid);
                rfidItem.title = DocumentUtils.getFieldTypeName(getApplicationContext(), 201) + " (" + getString(R.string.strRFID) + ")";
                images.add(rfidItem);
            }

            DocReaderBitmap portraitVisual = ScanUtils.getCurrentDocument().findField(201, 6, -1, 0);
            if (portraitVisual != null) {
                ImageItem visualItem = new ImageItem(portraitVisual);
                visualItem.title = DocumentUtils.getFieldTypeName(getApplicationContext(), 201);
                images.add(visualItem);
            }

            DocReaderBitmap portraitLive = null;
            // The live portrait is the image of the first element of type 19 or 20 in the security
            // check page. The loop stops at that element.
            RecognitionPage securityCheckPage = ScanUtils.findSecurityCheck(ScanUtils.getCurrentDocument());
            if (securityCheckPage != null) {
                for (BaseElement element : (ArrayList<BaseElement>) securityCheckPage.list) {
                    if (element.elementType == 19 || element.elementType == 20) {
                        PercentItem percentItem = (PercentItem) element;
                        portraitLive = percentItem.image;
                        break;
                    }
                }
            }

            if (portraitLive != null) {
                ImageItem liveItem = new ImageItem(portraitLive);
                liveItem.title = getString(R.string.strLive);
                images.add(liveItem);
            }

            DocReaderBitmap portraitBarcode = ScanUtils.getCurrentDocument().findField(201, 19, -1, 0);
            if (portraitBarcode != null) {
                ImageItem barcodeItem = new ImageItem(portraitBarcode);
                barcodeItem.title = DocumentUtils.getFieldTypeName(getApplicationContext(), 201) + " (" + getString(R.string.strBarcode) + ")";
                images.add(barcodeItem);
            }

            // The header portrait is the first available in the priority RFID, visual, live,
            // barcode. It is re-encoded as JPEG at quality 50 before loading.
            if (portraitRfid != null) {
                SdkUtils.loadBitmapInto(getApplicationContext(), portraitRfid.recompress(Bitmap.CompressFormat.JPEG, 50), portraitIv);
            } else if (portraitVisual != null) {
                SdkUtils.loadBitmapInto(getApplicationContext(), portraitVisual.recompress(Bitmap.CompressFormat.JPEG, 50), portraitIv);
            } else if (portraitLive != null) {
                SdkUtils.loadBitmapInto(getApplicationContext(), portraitLive.recompress(Bitmap.CompressFormat.JPEG, 50), portraitIv);
            } else if (portraitBarcode != null) {
                SdkUtils.loadBitmapInto(getApplicationContext(), portraitBarcode.recompress(Bitmap.CompressFormat.JPEG, 50), portraitIv);
            }

            // The portrait opens the image viewer only when at least one image was found.
            if (!images.isEmpty()) {
                portraitIv.setOnClickListener(new ActionClickListener(1, this, images));
            }
        }
        updateVerificationStatuses(verificationLayout);
        // The fingerprint button needs a scanner reported as available, the "useFingerScanner"
        // preference true, and a stored "fingerDeviceName".
        boolean useFingerScanner = DocumentUtils.isFingerScannerAvailable() && prefs.getBoolean("useFingerScanner", false);
        if (useFingerScanner && prefs.getString("fingerDeviceName", null) != null) {
            fingerprintBtn.setVisibility(View.VISIBLE);
        } else {
            fingerprintBtn.setVisibility(View.GONE);
        }

        // With hasBackActivity set, the RFID button and compare icon are forced visible and the
        // face button is left as it was. Otherwise the RFID button follows isReady and
        // hasScanData. The face button is hidden when both face preferences are off, and otherwise
        // follows isFaceMatchingAvailable.
        if (AppFlags.hasBackActivity) {
            rfidBtn.setVisibility(View.VISIBLE);
            compareStatusIv.setVisibility(View.VISIBLE);
        } else {
            rfidBtn.setVisibility(ScanUtils.isReady() && ScanUtils.hasScanData(ScanUtils.getCurrentDocument()) ? View.VISIBLE : View.GONE);
            boolean isFeedbackDisabled = !AppHelper.isFaceLivenessEnabled(prefs) && !AppHelper.isFaceMatchingEnabled(prefs);
            faceBtn.setVisibility(isFeedbackDisabled ? View.GONE : (isFaceMatchingAvailable(ScanUtils.getCurrentDocument()) ? View.VISIBLE : View.GONE));
        }

        // Share, feedback and the disabled-feedback layout start hidden on every call; only the
        // feedback button can be turned back on below.
        shareBtn.setVisibility(View.GONE);
        feedbackBtn.setVisibility(View.GONE);
        feedbackDisabled.setVisibility(View.GONE);

        if (Support.INSTANCE.isInitialized()) {
            // Any one of the four debug-save preferences qualifies. So does a scan count above 20
            // while the "isAnonReportAvaliable" extra is true or absent. Example: 21 scans with no
            // extra shows the button; exactly 20 does not.
            boolean anonymousReportsConditions = prefs.getBoolean("debugSaveLogs", false) ||
                    prefs.getBoolean("debugSaveCroppedImages", false) ||
                    prefs.getBoolean("debugSaveImages", false) ||
                    prefs.getBoolean("debugSaveRFIDSession", false) ||
                    ((AppHelper.getScanTimes(this) > 20) && (getIntent().getBooleanExtra("isAnonReportAvaliable", true)));
            if (anonymousReportsConditions) {
                feedbackBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    // A portrait is required, and no check of the types 2097152 or 32768 may hold an element of type 151
    private boolean isFaceMatchingAvailable(ScanResult result) {
        // Also needs the portraitCheckEnabled flag and a non-null result with a portrait from
        // source 6 or 103. A result without graphics data counts as available.
        if (AppFlags.portraitCheckEnabled && result != null
                && (result.getBitmap(201, 6) != null || result.getBitmap(201, 103) != null)) {
            LivenessResult authenticity = result.graphicsData;
            if (authenticity != null) {
                for (RecognitionPage page : (List<RecognitionPage>) authenticity.payload) {
                    // Only pages of these two types are inspected; the first matching element
                    // rejects at once.
                    if (page.type == 2097152 || page.type == 32768) {
                        for (BaseElement element : (List<BaseElement>) page.list) {
                            if (element.elementType == 151) {
                                return false;
                            }
                        }
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Builds a fresh adapter on every call; it does nothing without a document. Tab order is
     * fixed: overall, text, graphic, RFID, security checks, checks, and only the first and last
     * are always added. Example: pending text but no visible fields, RFID checks or flagged pages
     * gives three tabs, overall, text, checks, at positions 0 to 2.
     */
    public final void setupResultTabs() {
        if (ScanUtils.getCurrentDocument() == null) {
            return;
        }

        // The metadata preference is passed to the adapter as its debug flag.
        boolean isDebug = AppHelper.isShowMetadata(prefs);
        final TabsPagerAdapter adapter = new TabsPagerAdapter(this, isDebug);
        adapter.addTab(TAB_LAYOUT_ID, getString(R.string.strOverallResult));

        if (ScanUtils.getCurrentDocument().pageContainer != null) {
            if (ScanUtils.getCurrentDocument().pageContainer.pending.size() > 0) {
                adapter.addTab(TAB_TEXT_ID, getString(R.string.strTextResult));
            }
        }

        if (!ScanUtils.getVisibleFields().isEmpty()) {
            adapter.addTab(TAB_GRAPHIC_ID, getString(R.string.strGraphicResult));
        }

        // The RFID tab is added when text data exists and at least one of the six authentication
        // results differs from 2. When all six are 2 it is left out.
        if (ScanUtils.getCurrentDocument().textData != null) {
            RfidDetails rfidDetails = ScanUtils.getCurrentDocument().validity.rfidDetails;
            boolean hasNoRfidChecks = rfidDetails.pace == 2 && rfidDetails.terminalAuth == 2 && rfidDetails.bac == 2 &&
                    rfidDetails.passiveAuth == 2 && rfidDetails.chipAuth == 2 && rfidDetails.activeAuth == 2;

            if (!hasNoRfidChecks) {
                adapter.addTab(TAB_RFID_BINARY_ID, getString(R.string.strRFIDBinary));
            }
        }

        if (ScanUtils.getCurrentDocument().graphicsData != null) {
            boolean hasSecurityChecks = false;
            // The security checks tab appears when any page type is in the listed set. The loop
            // stops at the first such page.
            for (RecognitionPage page : (List<RecognitionPage>) ScanUtils.getCurrentDocument().graphicsData.payload) {
                switch (page.type) {
                    case 1:
                    case 2:
                    case 4:
                    case 16:
                    case 32:
                    case 64:
                    case 128:
                    case 512:
                    case 1024:
                    case 8192:
                    case 32768:
                    case 65536:
                    case 524288:
                    case 2097152:
                    case 4194304:
                    case 8388608:
                        hasSecurityChecks = true;
                        break;
                    default:
                        break;
                }

                if (hasSecurityChecks) {
                    break;
                }
            }
            if (hasSecurityChecks) {
                adapter.addTab(TAB_SEC_CHECKS_ID, getString(R.string.strSecurityChecks));
            }
        }

        adapter.addTab(TAB_CHECKS_ID, getString(R.string.strChecks));

        // The off-screen limit equals the tab count, so every tab page stays created. Example:
        // four tabs give a limit of 4.
        binding.pager.setAdapter(adapter);
        binding.pager.setOffscreenPageLimit(adapter.getItemCount());
        // The old mediator is detached so it stops linking the tab strip to the replaced adapter
        // before the new one is attached.
        if (tabMediator != null) {
            tabMediator.detach();
        }
        tabMediator = new TabLayoutMediator(binding.tabLayout, binding.pager, new IndexedCallback(adapter, 5));
        tabMediator.attach();
    }

    /**
     * Shows a progress dialog whose listener holds the session, and routes completion through a
     * ScanCompletionCallback tied to that dialog. It then gathers portraits and metadata, builds a
     * match config and runs the request on a new single-thread executor.
     */
    public final void startFaceMatching(app.util.ScanResult session) {
        final ProgressDialog progress = AppHelper.showProgressDialog(this, R.string.strDoFaceMatching, new DialogActionListener(1, this, session));
        ScanCompletionCallback face = new ScanCompletionCallback(this, progress);

        // A missing session or document is reported through onCompleted with code 3 and a message,
        // before any images are collected.
        if (session == null || (ScanResult) session.document == null) {
            face.onCompleted(3, session, "No results to match");
            return;
        }

        // Adds the printed portrait (source 6) and the RFID portrait (source 103) when present. It
        // then adds one live image: the liveness payload, or else the session's face image.
        // Example: a printed portrait plus a gallery face gives PRINTED then LIVE.
        final ArrayList<TypedBitmap> data = new ArrayList<>();

        Bitmap valuePrinted = ((ScanResult) session.document).getBitmap(201, 6);
        if (valuePrinted != null) {
            data.add(new TypedBitmap(valuePrinted, ImageType.PRINTED));
        }

        Bitmap valueRfid = ((ScanResult) session.document).getBitmap(201, 103);
        if (valueRfid != null) {
            data.add(new TypedBitmap(valueRfid, ImageType.RFID));
        }

        LivenessResult livenessResult = (LivenessResult) session.livenessResult;
        Bitmap valueLive = livenessResult != null ? (Bitmap) livenessResult.payload : null;

        if (valueLive != null) {
            data.add(new TypedBitmap(valueLive, ImageType.LIVE));
        } else {
            Bitmap liveFromGallery = (Bitmap) session.faceImage;
            if (liveFromGallery != null) {
                data.add(new TypedBitmap(liveFromGallery, ImageType.LIVE));
            }
        }
        TaggedHolder imagesHolder = new TaggedHolder(data, 28);

        ScanResult documentResult = (ScanResult) session.document;
        // Metadata always has AppVersion. Sex, nationality, age and age at issue come from fields
        // 12, 26, 185 and 522, and each key is skipped when its field is missing. A JSONException
        // is only logged, and whatever was put so far is still attached.
        JSONObject aType = null;
        if (documentResult != null) {
            aType = new JSONObject();
            try {
                aType.put("AppVersion", "4.4.22905(23408)");

                String sex = documentResult.getFieldText(12);
                if (sex != null) {
                    aType.put("sex", sex);
                }

                String nationality = documentResult.getFieldText(26);
                if (nationality != null) {
                    aType.put("nationality", nationality);
                }

                String age = documentResult.getFieldText(185);
                if (age != null) {
                    aType.put("age", age);
                }

                String ageAtDocumentIssueDate = documentResult.getFieldText(522);
                if (ageAtDocumentIssueDate != null) {
                    aType.put("ageAtIssue", ageAtDocumentIssueDate);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        imagesHolder.secondary = aType;

        SdkUtils.applyDocumentConfig((ScanResult) session.document);

        LivenessManager livenessManager = LivenessManager.getInstance();
        MatchResultCallback matchCallback = new MatchResultCallback(session, imagesHolder, face);
        // Offline matching in SdkUtils selects the OFFLINE mode, otherwise ONLINE. Offline mode
        // builds the request through OfflineFaceBackend, online mode through a SessionFactory.
        if (AppUtils.canStartMatching(this, imagesHolder, matchCallback)) {
            PayloadType mode = SdkUtils.offlineMatching ? PayloadType.OFFLINE : PayloadType.ONLINE;
            MatchConfigBuilder configBuilder = new MatchConfigBuilder(5);
            configBuilder.mode = mode;
            ParcelableResult requestConfig = new ParcelableResult(configBuilder);
            if (AppUtils.canStartMatching(this, imagesHolder, matchCallback)) {
                DocumentUtils.collectDeviceInfo(this, false);
                DocumentUtils.updateLastLocation(this);
                // Uses the LivenessManager's service address when it has one, otherwise a fixed
                // default address.
                String serviceUrl = livenessManager.serviceUrl == null ? "https://faceapi.vendor.example" : livenessManager.serviceUrl;
                BaseClient requestFactory = requestConfig.payload == PayloadType.OFFLINE
                        ? new OfflineFaceBackend() : new SessionFactory(serviceUrl);
                RfidReadTask resultListener = new RfidReadTask(matchCallback, 8);
                Transformer faceService = requestFactory.createSession();
                // Results are delivered on the calling thread's looper, or on the main looper when
                // the calling thread has none.
                Looper looper = Looper.myLooper();
                Handler callbackHandler = new Handler(looper == null ? Looper.getMainLooper() : looper);
                Executors.newSingleThreadExecutor()
                        .execute(new BackgroundTask(faceService, imagesHolder, requestConfig, callbackHandler, resultListener, 6));
            }
        }
    }

    /**
     * Collects every document field whose lightIndex is 16 and, with the document's JSON, hands
     * them to a background task on a new single-thread executor. The task reports to the Wrapper
     * callback through the activity's handler. Nothing runs without a current document.
     */
    public final void processDocumentImages() {
        final long[] start = {0L};
        Context applicationContext = getApplicationContext();
        Handler mainHandler = handler;
        Wrapper callback = new Wrapper(14, this, start);

        ScanResult result = ScanUtils.getCurrentDocument();
        if (result != null) {
            ArrayList<DocumentField> fields = new ArrayList<>();
            if (result.fieldContainer != null) {
                for (DocumentField field : (ArrayList<DocumentField>) result.fieldContainer.items) {
                    if (field.lightIndex == 16) {
                        fields.add(field);
                    }
                }
            }

            String infoString = ScanUtils.getCurrentDocument().json;
            ((long[]) callback.value)[0] = System.currentTimeMillis();
            Executors.newSingleThreadExecutor()
                    .execute(new BackgroundTask(applicationContext, infoString, fields, mainHandler, callback, 4));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The inherited setup runs first; if it leaves initialized false, no content view is set
        // and the method returns.
        handleCreate(savedInstanceState);
        if (!initialized) {
            return;
        }
        // Each required view is looked up in turn, and missingId records the id being checked. The
        // labelled break leaves resultsBinding null, so the exception names the first missing
        // view. Example: without faceBtn the message names R.id.faceBtn.
        View view = getLayoutInflater().inflate(R.layout.results_activity, null, false);
        MainScreenBinding resultsBinding = null;
        ConstraintLayout root = null;
        int missingId;
        findViews: {
            missingId = R.id.appBar;
            if ((AppBarLayout) ViewBindings.findChildViewById(view, R.id.appBar) == null) break findViews;
            missingId = R.id.appBottomBar;
            if ((ConstraintLayout) ViewBindings.findChildViewById(view, R.id.appBottomBar) == null) break findViews;
            missingId = R.id.coordinatorLayout;
            if ((CoordinatorLayout) ViewBindings.findChildViewById(view, R.id.coordinatorLayout) == null) break findViews;
            missingId = R.id.divider;
            if (ViewBindings.findChildViewById(view, R.id.divider) == null) break findViews;
            missingId = R.id.downloadBtn;
            ImageButton downloadButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.downloadBtn);
            if (downloadButton == null) break findViews;
            missingId = R.id.faceBtn;
            ImageButton faceButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.faceBtn);
            if (faceButton == null) break findViews;
            missingId = R.id.feedbackBtn;
            ImageButton feedbackButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.feedbackBtn);
            if (feedbackButton == null) break findViews;
            missingId = R.id.feedbackDisabled;
            ConstraintLayout feedbackDisabledLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.feedbackDisabled);
            if (feedbackDisabledLayout == null) break findViews;
            missingId = R.id.fingerprintBtn;
            ImageButton fingerprintButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.fingerprintBtn);
            if (fingerprintButton == null) break findViews;
            // The root is the inflated view itself, cast once the earlier views are confirmed.
            root = (ConstraintLayout) view;
            missingId = R.id.nameSurnameTv;
            TextView nameSurnameView = (TextView) ViewBindings.findChildViewById(view, R.id.nameSurnameTv);
            if (nameSurnameView == null) break findViews;
            missingId = R.id.portraitIv;
            ImageView portraitView = (ImageView) ViewBindings.findChildViewById(view, R.id.portraitIv);
            if (portraitView == null) break findViews;
            missingId = R.id.resultTabLayout;
            TabLayout resultTabLayout = (TabLayout) ViewBindings.findChildViewById(view, R.id.resultTabLayout);
            if (resultTabLayout == null) break findViews;
            missingId = R.id.resultTabViewPager;
            ViewPager2 resultTabViewPager = (ViewPager2) ViewBindings.findChildViewById(view, R.id.resultTabViewPager);
            if (resultTabViewPager == null) break findViews;
            missingId = R.id.rfidBtn;
            ImageButton rfidButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.rfidBtn);
            if (rfidButton == null) break findViews;
            missingId = R.id.sexAgeTv;
            TextView sexAgeView = (TextView) ViewBindings.findChildViewById(view, R.id.sexAgeTv);
            if (sexAgeView == null) break findViews;
            missingId = R.id.shareBtn;
            ImageButton shareButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.shareBtn);
            if (shareButton == null) break findViews;
            missingId = R.id.snackbarRoot;
            CoordinatorLayout snackbarRoot = (CoordinatorLayout) ViewBindings.findChildViewById(view, R.id.snackbarRoot);
            if (snackbarRoot == null) break findViews;
            missingId = R.id.verification_statuses_layout;
            View statusesView = ViewBindings.findChildViewById(view, R.id.verification_statuses_layout);
            if (statusesView == null) break findViews;
            LivenessLayoutBinding statusesBinding = LivenessLayoutBinding.bind(statusesView);
            resultsBinding = new MainScreenBinding(root, downloadButton, faceButton, feedbackButton,
                    feedbackDisabledLayout, fingerprintButton, nameSurnameView, portraitView, resultTabLayout,
                    resultTabViewPager, rfidButton, sexAgeView, shareButton, snackbarRoot, statusesBinding);
        }
        if (resultsBinding == null) {
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        binding = resultsBinding;
        setContentView(root);

        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to true when the extra is absent.
            showFaceMatching = intent.getBooleanExtra("canPerformFaceCheck", true);
        }

        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            // Show the home button as "up"
            bar.setDisplayHomeAsUpEnabled(true);
        }

        if (savedInstanceState != null) {
            // Restores fingerprint bytes saved by onSaveInstanceState.
            fingerForTransfer = savedInstanceState.getByteArray("fingerForTransfer");
        }
        // Must come before setupResultTabs and populateFields, which both read preferences.
        prefs = getSharedPreferences("preferences", MODE_PRIVATE);

        portraitIv = binding.portraitIv;
        nameSurnameTv = binding.nameSurnameTv;
        sexAgeTv = binding.sexAgeTv;
        LivenessLayoutBinding statuses = binding.verificationStatusesLayout;
        feedbackSecondStatusIv = (ImageView) statuses.feedbackSecondStatusIv;
        compareStatusIv = (ImageView) statuses.compareStatusIv;
        livenessStatusIv = (ImageView) statuses.livenessStatusIv;
        feedback = (ConstraintLayout) statuses.feedback;
        feedbackStatusIv = (ImageView) statuses.feedbackStatusIv;
        feedbackFirstStatusIv = (ImageView) statuses.feedbackFirstStatusIv;
        // Runs before the button fields are assigned; it reads only binding and prefs.
        // populateFields needs the buttons and is called later.
        setupResultTabs();
        shareBtn = binding.shareBtn;
        fingerprintBtn = binding.fingerprintBtn;
        rfidBtn = binding.rfidBtn;
        faceBtn = binding.faceBtn;
        downloadBtn = binding.downloadBtn;
        feedbackBtn = binding.feedbackBtn;
        feedbackDisabled = binding.feedbackDisabled;
        verificationLayout = binding.verificationStatusesLayout;

        ScanResult itemTmp = ScanUtils.getCurrentDocument();

        // Each view gets a ResultsActionListener with its own index, 0 to 6, which selects the
        // action for that view.
        rfidBtn.setOnClickListener(new ResultsActionListener(this, 0));
        faceBtn.setOnClickListener(new ResultsActionListener(this, 1));
        // With liveness enabled, only the LivenessManager singleton is obtained; otherwise the
        // face button gets the compare icon.
        if (AppHelper.isFaceLivenessEnabled(prefs)) {
            LivenessManager.getInstance();
        } else {
            faceBtn.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.reg_action_bar_face_compare));
        }
        fingerprintBtn.setOnClickListener(new ResultsActionListener(this, 2));

        feedbackBtn.setOnClickListener(new ReportClickListener(this, itemTmp, 0));
        // Download is offered only when it is not restricted and the reader's session has backend
        // parameters.
        if (!MainApplication.isDownloadRestricted() && DocumentReaderImpl.getInstance().sessionParams.backendParams != null) {
            downloadBtn.setVisibility(View.VISIBLE);
        } else {
            downloadBtn.setVisibility(View.GONE);
        }
        downloadBtn.setOnClickListener(new ReportClickListener(this, itemTmp, 1));

        // One long-click handler is shared by the statuses container and four status icons.
        final LongClickHandler longClickHandler = new LongClickHandler(this, 2);
        verificationLayout.statusesContainer.setOnLongClickListener(longClickHandler);
        livenessStatusIv.setOnLongClickListener(longClickHandler);
        compareStatusIv.setOnLongClickListener(longClickHandler);
        ((ImageView) binding.verificationStatusesLayout.verificationStatusIv).setOnLongClickListener(longClickHandler);
        feedbackSecondStatusIv.setOnLongClickListener(longClickHandler);

        livenessStatusIv.setOnClickListener(new ResultsActionListener(this, 3));
        compareStatusIv.setOnClickListener(new ResultsActionListener(this, 4));
        ((ImageView) binding.verificationStatusesLayout.verificationStatusIv).setOnClickListener(new ResultsActionListener(this, 5));
        feedbackSecondStatusIv.setOnClickListener(new ResultsActionListener(this, 6));

        // Called only after every view field and listener is in place.
        populateFields();

        // The final value is the intent extra ANDed with the preference. Example: an extra of
        // false keeps it false whatever the preference says.
        if (showFaceMatching) {
            showFaceMatching = AppHelper.isFaceMatchingEnabled(prefs);
        }
        final app.util.ScanResult singleResult = ScanUtils.currentResult;
        // Matching starts only when the session has full images, and not when recreating from
        // saved state with "rotate" true. Without matching, processing is marked done at once.
        // With "rotate" true neither call is made.
        if (showFaceMatching && ScanUtils.hasFullImages(singleResult)) {
            if (savedInstanceState == null || !savedInstanceState.getBoolean("rotate")) {
                startFaceMatching(singleResult);
            }
        } else {
            AppUtils.setProcessingDone(this, resultCallback);
        }

        itemTmp = ScanUtils.getCurrentDocument();
        if (itemTmp != null) {
            String jsoninfo = itemTmp.json;
            // 2: no database check, 1: no records found, 0: records found
            int databaseCheckStatus = 2;
            // Unparsable JSON is only logged; jsonObject stays null, so the status remains 2 and
            // the feedback block is hidden.
            if (jsoninfo != null) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(jsoninfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject != null) {
                    JSONObject ContainerList = jsonObject.optJSONObject("ContainerList");
                    if (ContainerList != null) {
                        JSONArray ar = ContainerList.optJSONArray("List");
                        if (ar != null) {
                            // The first list entry whose DatabaseCheck has recordsCount decides
                            // the status. Example: recordsCount 3 gives 0 (red tint, fail icon);
                            // recordsCount 0 gives 1 (green tint, ok icon).
                            for (int i = 0; i < ar.length(); ++i) {
                                JSONObject job = ar.optJSONObject(i);
                                if (job != null) {
                                    JSONObject DatabaseCheck = job.optJSONObject("DatabaseCheck");
                                    if (DatabaseCheck != null && DatabaseCheck.has("recordsCount")) {
                                        if (DatabaseCheck.optInt("recordsCount") >= 1) {
                                            databaseCheckStatus = 0;
                                        } else {
                                            databaseCheckStatus = 1;
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (databaseCheckStatus == 0) {
                feedbackFirstStatusIv.getDrawable().setTint(ContextCompat.getColor(getApplicationContext(), R.color.reg_red_fail));
                feedback.setVisibility(View.VISIBLE);
                feedbackStatusIv.setImageResource(R.drawable.reg_check_fail);
            } else if (databaseCheckStatus == 1) {
                feedbackFirstStatusIv.getDrawable().setTint(ContextCompat.getColor(getApplicationContext(), R.color.reg_green_ok));
                feedback.setVisibility(View.VISIBLE);
                feedbackStatusIv.setImageResource(R.drawable.reg_check_ok);
            } else {
                feedback.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A null token removes every callback and message still queued on handler.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fingerprint button is re-enabled for every result, whatever the request code.
        fingerprintBtn.setEnabled(true);
        switch (requestCode) {
            case PICK_CONTACT:
                if (resultCode != RESULT_OK) {
                    return;
                }

                // Only a RESULT_OK reply is read. The returned bytes replace the first field of
                // type 202 with a new field of container type 6, and the tabs are rebuilt.
                fingerForTransfer = data.getByteArrayExtra("fingerForTransfer");
                if (ScanUtils.getCurrentDocument() != null) {
                    if (ScanUtils.getCurrentDocument().fieldContainer != null) {
                        if (fingerForTransfer != null) {
                            for (DocumentField field : (ArrayList<DocumentField>) ScanUtils.getCurrentDocument().fieldContainer.items) {
                                if (field.fieldType == 202) {
                                    // The break right after remove is needed: continuing the
                                    // for-each over the modified list would throw
                                    // ConcurrentModificationException.
                                    ScanUtils.getCurrentDocument().fieldContainer.items.remove(field);
                                    break;
                                }
                            }

                            DocumentField field = new DocumentField();
                            field.fieldType = 202;
                            field.containerType = 6;
                            SdkUtils.setBitmapData(field, fingerForTransfer);
                            ScanUtils.getCurrentDocument().fieldContainer.items.add(field);
                        }
                    }
                }

                setupResultTabs();
                break;
            // Clears ShareFiles one level deep. Files inside each subdirectory are deleted, then
            // the entry itself.
            case 2:
                String folderName = "ShareFiles";
                for (File dir : new File(getFilesDir(), folderName).listFiles()) {
                    if (dir.isDirectory()) {
                        String[] children = dir.list();
                        for (int i = 0; i < children.length; i++) {
                            new File(dir, children[i]).delete();
                        }
                    }
                    dir.delete();
                }
                break;
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // Returning with no current document ends the activity with RESULT_OK.
        if (ScanUtils.getCurrentDocument() == null) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the fingerprint bytes so onCreate can restore them after recreation.
        outState.putByteArray("fingerForTransfer", fingerForTransfer);
    }

    @Override
    public final void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity. The processData call
        // is made only when backend parameters exist.
        setResult(RESULT_OK);

        if (DocumentReaderImpl.getInstance().sessionParams.backendParams != null) {
            DocumentReaderImpl.getInstance().engine.processData(12127, null, null);
        }
        super.onBackPressed();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Dismissed only if it was created and is still showing.
        if ((dialog != null) && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
