/*
 * Runs one of many small deferred jobs, picked by an integer tag and given a target object and one
 * argument. The jobs include face-detector setup, a verification-status popup, image thumbnails
 * and previews, scenario-list ordering, log zipping, report scheduling and liveness-session
 * completion. Several jobs split background work from UI work by posting a new ActionRunnable with
 * another tag to a main-thread handler or executor: 9 to 11, 13 to 14, 16 to 17 and 23 to 24. Each
 * case casts target and argument to the types it expects, so a wrong pairing with a tag fails with
 * ClassCastException. Any tag outside 5 to 28, including 0 to 4, falls to the default
 * error-forwarding case.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.u_2;
import androidx.appcompat.widget.ResultsScreenRunnable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji2.text.ThreeValueRunnable;

import app.results.GraphicResultsAdapter;
import app.results.ScenarioAdapter;

import viewbinding.LivenessLayoutBinding;

import callbacks.ScanCallback;

import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.api.BackgroundTask2;
import com.ralnevio.documentreader.api.DocumentReaderImpl;
import com.ralnevio.documentreader.demo.MainActivity;
import com.ralnevio.documentreader.demo.ResultsActivityTabbed;
import com.ralnevio.documentreader.demo.billing.PremiumPurchaseActivity;
import com.ralnevio.documentreader.demo.RegRecyclerView;
import com.ralnevio.documentreader.demo.report.ReportWorker;
import com.ralnevio.documentreader.demo.views.LockableNestedScrollView;
import com.ralnevio.documentreader.demo.views.LockableRecyclerView;
import com.ralnevio.facesdk.FaceCaptureActivity;
import com.ralnevio.facesdk.LivenessCaptureActivity;

import result.CoreResult;

import liveness.FaceDetectionListener;
import liveness.ListenerTask;
import liveness.LivenessDetector;

import androidx.viewbinding.ViewBindings;

import errors.ErrorCallback;


import app.feedback.StatusFlags;
import app.feedback.FaceFrameDetector;
import app.faces.FaceFinder;

import app.support3.AppResourceHelper;

import app.ui.DialogDismissClickListener;
import app.ui.RecyclerResultsFragment;
import app.ui.ResultsDismissListener;
import app.ui.ResultsOverallFragment;
import app.ui.ScanFragment;
import app.ui.ScanResultsFragment;
import app.ui.SendLogsFragment;

import app.util2.AppHelper;
import app.util2.Candidate;
import app.util2.ImageQaParams;

import client.BaseClient;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import androidx.work.OneTimeWorkRequest;

import app.liveness.ActivityHolder;
import app.liveness.LivenessManager;

import logging.Logger2;

import app.ui.TaskCallback;

import app.result.DocumentField;
import app.result.ImageSpec;

import org.json.JSONException;
import org.json.JSONObject;

import app.document.DialogFactory;
import app.document.PopupDialog;

import previews.ImagePreviewDialog;

import app.remoteconfig.RfidReadTask;

import app.util3.ScanUtils;

import app.util.SdkUtils;

import app.preview.SortComparator;

import statuses.StatusListHelper;

import app.support2.TaggedHolder;


import regula.face.Wrapper;

/**
 * Runnable that performs one of several deferred actions, chosen by {@link #tag},
 * on {@link #target} with {@link #argument}.
 */
public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch in run(); it also sets which concrete types target and argument must
     * have.
     */
    public final int tag;
    /**
     * Primary object the job acts on, such as an activity, fragment, dialog or result holder; its
     * type depends on tag.
     */
    public final Object target;
    /**
     * Secondary input for the job, such as a bitmap, path, list or callback; its type also depends
     * on tag, and some cases accept null here.
     */
    public final Object argument;

    /**
     * Stores the three values unchanged; nothing is checked until run() casts them.
     */
    public ActionRunnable(int tag, Object target, Object argument) {
        this.tag = tag;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Executes exactly one branch and returns; no case falls through into the next, because each
     * ends in return or a throw.
     */
    @Override
    public final void run() {
        switch (this.tag) {
            case 5:
                FaceFrameDetector faceFrameDetector = (FaceFrameDetector) this.target;
                Context detectorContext = (Context) this.argument;
                ((Logger2) DocumentReaderImpl.getInstance().logger).log("Creation face detector");
                // The detector delegate is built with a fixed 0.4 parameter and published through
                // the holder's value field, between two log lines that mark the start and end of
                // creation.
                FaceFinder detectorDelegate = new FaceFinder(0.4f);
                faceFrameDetector.value = detectorDelegate;
                ((Logger2) DocumentReaderImpl.getInstance().logger).log("Face detector created");
                return;
            case 6:
                ResultsActivityTabbed resultsActivityTabbed = (ResultsActivityTabbed) this.target;
                DialogInterface.OnDismissListener onDismissListener = (DialogInterface.OnDismissListener) this.argument;
                u_2 popupBinding = resultsActivityTabbed.statusesPopup;
                // Once the popup binding exists, a later call only refreshes the statuses in the
                // existing layout and does not open a second dialog.
                if (popupBinding != null) {
                    resultsActivityTabbed.updateVerificationStatuses((LivenessLayoutBinding) popupBinding.g);
                    return;
                }
                // The popup is inflated without a parent, so its root layout params come only from
                // the dialog that hosts it.
                View popupView = resultsActivityTabbed.getLayoutInflater().inflate(R.layout.verification_statuses_popup_instructions, null, false);
                // missingId always holds the id of the view being looked up next, so if a lookup
                // returns null the exception below names the first missing view.
                int missingId = R.id.arrow;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(popupView, R.id.arrow);
                if (imageView != null) {
                    missingId = R.id.container;
                    ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(popupView, R.id.container);
                    if (constraintLayout != null) {
                        missingId = R.id.got_it;
                        TextView textView = (TextView) ViewBindings.findChildViewById(popupView, R.id.got_it);
                        if (textView != null) {
                            missingId = R.id.recyclerView;
                            RegRecyclerView regRecyclerView = (RegRecyclerView) ViewBindings.findChildViewById(popupView, R.id.recyclerView);
                            if (regRecyclerView != null) {
                                missingId = R.id.verification_statuses_layout;
                                View statusesLayoutView = ViewBindings.findChildViewById(popupView, R.id.verification_statuses_layout);
                                if (statusesLayoutView != null) {
                                    LivenessLayoutBinding statusesLayoutBinding = LivenessLayoutBinding.bind(statusesLayoutView);
                                    // The binding is stored on the activity before the dialog is
                                    // shown, so the early-return branch above applies to every
                                    // later call.
                                    resultsActivityTabbed.statusesPopup = new u_2((ConstraintLayout) popupView, imageView, constraintLayout, textView, regRecyclerView, statusesLayoutBinding, 6);
                                    RegRecyclerView boundRecyclerView = (RegRecyclerView) resultsActivityTabbed.statusesPopup.f;
                                    if (boundRecyclerView != null) {
                                        StatusListHelper.configureList(boundRecyclerView);
                                    }
                                    // show() runs before the window is adjusted below, because
                                    // getWindow() settings such as attributes are applied to the
                                    // window that show() created.
                                    AlertDialog alertDialogShow = new AlertDialog.Builder(resultsActivityTabbed).setView(resultsActivityTabbed.statusesPopup != null ? resultsActivityTabbed.statusesPopup.j() : null).show();
                                    Window window = alertDialogShow.getWindow();
                                    if (window != null) {
                                        // A zero ARGB color gives the dialog window a transparent
                                        // background, so only the popup layout itself is visible.
                                        window.setBackgroundDrawable(new ColorDrawable(0));
                                    }
                                    // The caller's dismiss listener is wrapped together with the
                                    // activity rather than set directly.
                                    alertDialogShow.setOnDismissListener(new ResultsDismissListener(resultsActivityTabbed, onDismissListener));
                                    u_2 popupBinding2 = resultsActivityTabbed.statusesPopup;
                                    resultsActivityTabbed.updateVerificationStatuses(popupBinding2 != null ? (LivenessLayoutBinding) popupBinding2.g : null);
                                    u_2 popupBinding3 = resultsActivityTabbed.statusesPopup;
                                    if (popupBinding3 != null) {
                                        ((TextView) popupBinding3.e).setOnClickListener(new DialogDismissClickListener(alertDialogShow, 0));
                                        popupBinding3.j().setOnClickListener(new DialogDismissClickListener(alertDialogShow, 1));
                                        ((LinearLayoutCompat) ((LivenessLayoutBinding) popupBinding3.g).statusesContainer).setOnClickListener(null);
                                        ((ConstraintLayout) popupBinding3.d).setOnClickListener(null);
                                    }
                                    // The dialog's top edge is placed below the action bar and the
                                    // statuses container. For example, a 56 px action bar, a
                                    // container Y of 100 px and a 16 px margin give y = 172, and a
                                    // multiplier of 2 gives x = 32.
                                    int DIMEN_MARGIN = (int) resultsActivityTabbed.getResources().getDimension(R.dimen.ActivityMargin);
                                    int INT_MARGIN_MULTIPLIER = resultsActivityTabbed.getResources().getInteger(R.integer.margin_multiplier);
                                    TypedValue typedValue = new TypedValue();
                                    // If the theme does not resolve actionBarSize, the offset is 0
                                    // and the popup sits higher by the bar's height.
                                    int TAB_SELECTOR_OFFSET = resultsActivityTabbed.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true) ? TypedValue.complexToDimensionPixelSize(typedValue.data, resultsActivityTabbed.getResources().getDisplayMetrics()) : 0;
                                    // getY() is relative to the container's parent, so this offset
                                    // assumes that parent starts right under the action bar.
                                    int layoutY = (int) ((LinearLayoutCompat) resultsActivityTabbed.verificationLayout.statusesContainer).getY();
                                    int INSTRUCTIONS_SPINNER_MARGIN = TAB_SELECTOR_OFFSET + layoutY + DIMEN_MARGIN;
                                    Window window2 = alertDialogShow.getWindow();
                                    if (window2 != null) {
                                        Window window3 = alertDialogShow.getWindow();
                                        WindowManager.LayoutParams attributes = window3 != null ? window3.getAttributes() : null;
                                        if (attributes != null) {
                                            // The gravity value makes the x and y set below act as
                                            // offsets from a corner of the screen rather than from
                                            // the center.
                                            attributes.gravity = 8388659;
                                        }
                                        if (attributes != null) {
                                            attributes.x = DIMEN_MARGIN * INT_MARGIN_MULTIPLIER;
                                        }
                                        if (attributes != null) {
                                            attributes.y = INSTRUCTIONS_SPINNER_MARGIN;
                                        }
                                        window2.setAttributes(attributes);
                                    }
                                    // System display metrics describe the whole screen, not this
                                    // activity's window, so the height below ignores any window
                                    // insets other than the status bar.
                                    Object metricsValue = android.content.res.Resources.getSystem().getDisplayMetrics();
                                    DisplayMetrics displayMetrics = (DisplayMetrics) metricsValue;
                                    Rect rect = new Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
                                    int screenHeight = rect.height();
                                    int identifier = resultsActivityTabbed.getResources().getIdentifier("status_bar_height", "dimen", "android");
                                    int statusBarHeight;
                                    // The status bar height is read from the platform dimen when
                                    // it exists; otherwise the top of the visible display frame is
                                    // used as a fallback.
                                    if (identifier > 0) {
                                        statusBarHeight = resultsActivityTabbed.getResources().getDimensionPixelSize(identifier);
                                    } else {
                                        Rect rect2 = new Rect();
                                        resultsActivityTabbed.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect2);
                                        statusBarHeight = rect2.top;
                                    }
                                    // Space left below the popup's top edge. For example, a 2000
                                    // px screen, a 60 px status bar and y = 172 leave 1768 px.
                                    int availableHeight = (screenHeight - statusBarHeight) - INSTRUCTIONS_SPINNER_MARGIN;
                                    u_2 popupBinding4 = resultsActivityTabbed.statusesPopup;
                                    if (popupBinding4 != null) {
                                        RegRecyclerView statusesList = (RegRecyclerView) popupBinding4.f;
                                        if (statusesList != null) {
                                            // A fixed 147 dp reserve is converted to pixels. At
                                            // density 2.75 that is 404.25, rounded to 404, so with
                                            // 1768 px available the list's maximum height becomes
                                            // 1364 px.
                                            float heightOffset = ((Number) 147).floatValue() * ((DisplayMetrics) android.content.res.Resources.getSystem().getDisplayMetrics()).density;
                                            // Math.round would return 0 for NaN; rejecting it here
                                            // keeps a bad density from silently setting a wrong
                                            // height.
                                            if (Float.isNaN(heightOffset)) {
                                                throw new IllegalArgumentException("Cannot round NaN value.");
                                            }
                                            statusesList.setMaxHeightPx(availableHeight - Math.round(heightOffset));
                                        }
                                    }
                                    // The follow-up job is posted with a 100 ms delay so that it
                                    // runs after the dialog has been laid out.
                                    new Handler(Looper.getMainLooper()).postDelayed(new ResultsScreenRunnable(resultsActivityTabbed, 8), 100L);
                                    return;
                                }
                            }
                        }
                    }
                }
                // Reached only when one of the five view lookups above returns null; the resource
                // name of missingId goes into the message.
                String resourceName = popupView.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            // Reports a completed scan with code 1, the result as argument and no error object.
            case 7:
                ((ScanCallback) this.target).onCompleted(1, (app.util.ScanResult) this.argument, null);
                return;
            case 8:
                app.result.ScanResult recognitionResults = (app.result.ScanResult) this.target;
                String str = (String) this.argument;
                // Only the image of type 207 is used; when it is absent, no file is written.
                Bitmap bitmap = recognitionResults.getBitmap(207, -1);
                if (bitmap != null) {
                    // try-with-resources closes the stream on both paths; an existing image.png in
                    // the directory is overwritten.
                    try (FileOutputStream fileOutputStream = new FileOutputStream(str + "/image.png")) {
                        // The longer side is scaled to 500 px and the aspect ratio is kept. For
                        // example, 1000x600 gives ratio 1.667 and 500x300, 600x1000 gives 300x500,
                        // and a square image goes to the else branch as 500x500.
                        float aspectRatio = (float) bitmap.getWidth() / bitmap.getHeight();
                        int scaledWidth = 500;
                        int scaledHeight;
                        if (aspectRatio > 1.0f) {
                            scaledHeight = (int) (500 / aspectRatio);
                        } else {
                            scaledWidth = (int) (500 * aspectRatio);
                            scaledHeight = 500;
                        }
                        Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true).compress(Bitmap.CompressFormat.PNG, 50, fileOutputStream);
                    } catch (IOException ioException) {
                        // Write failures are printed and swallowed, so the caller gets no sign
                        // that the thumbnail is missing.
                        ioException.printStackTrace();
                    }
                }
                return;
            case 9:
                String imageSource = (String) this.target;
                PopupDialog popupDialog = (PopupDialog) this.argument;
                try {
                    // Runs off the main thread; the bitmap is cached under its source string
                    // before the UI update is posted, so later lookups by the same key can skip
                    // loading.
                    Bitmap loadedBitmap = DialogFactory.loadBitmap(imageSource);
                    DialogFactory.bitmapCache.put(imageSource, loadedBitmap);
                    // Touching the dialog's views has to happen on the main thread, so the result
                    // is handed to tag 11 through the main handler.
                    DialogFactory.mainHandler.post(new ActionRunnable(11, popupDialog, loadedBitmap));
                    return;
                } catch (Exception loadException) {
                    // Any load failure ends the job here; nothing is cached and the dialog keeps
                    // its current image.
                    loadException.printStackTrace();
                    return;
                }
            case 10:
                Activity activity = (Activity) this.target;
                PopupDialog popupDialog2 = (PopupDialog) this.argument;
                // Skips showing the dialog when the activity is already finishing, because the
                // window it would attach to is being torn down.
                if (activity.isFinishing()) {
                    return;
                }
                popupDialog2.show();
                return;
            case 11:
                PopupDialog popupDialog3 = (PopupDialog) this.target;
                Bitmap bitmap2 = (Bitmap) this.argument;
                popupDialog3.imageView.setImageBitmap(bitmap2);
                // The image is in place at this point, and the dialog's isDismissing flag is set
                // to true.
                popupDialog3.isDismissing = true;
                // If the dialog was flagged as showing, the flag is cleared first so that show()
                // does not see it as already shown and shows it again with the loaded image.
                if (popupDialog3.isShowing) {
                    popupDialog3.isShowing = false;
                    popupDialog3.show();
                }
                return;
            case 12:
                MainActivity mainActivity = (MainActivity) this.target;
                byte[] imageBytes = (byte[]) this.argument;
                // Wraps the raw bytes as an input image for the scenario currently set in the
                // session params; the other fields are left null.
                app.result.model.ImageResult imageInput = new app.result.model.ImageResult(DocumentReaderImpl.getInstance().sessionParams.getScenario(), null, null, null, imageBytes, null, null, null, null);
                mainActivity.setInputImage(imageInput);
                // The activity is stored as the current input and is passed twice: as context and
                // as the callback for the processing result.
                DocumentReaderImpl.getInstance().processInput(mainActivity, imageInput, mainActivity);
                return;
            case 13:
                ScanFragment scanFragment = (ScanFragment) this.target;
                Context appContext = (Context) this.argument;
                boolean completeScenarioList = scanFragment.completeScenarioList;
                // Copied into a new list because the loop below removes entries through its
                // iterator.
                ArrayList scenarios = new ArrayList<>(SdkUtils.getFilteredDetections(completeScenarioList));
                if (scenarios.size() != 0) {
                    int index = 0;
                    // Six fixed slots for the main scenarios, in display order: FullAuth 0,
                    // FullProcess 1, CreditCard 2, Mrz 3, Barcode 4, Ocr 5.
                    ImageSpec[] imageSpecArr = new ImageSpec[6];
                    Iterator it = scenarios.iterator();
                    while (it.hasNext()) {
                        ImageSpec imageSpec = (ImageSpec) it.next();
                        String scenarioName = imageSpec.name;
                        // Names that match none of the six keep -1 and stay in the list for the
                        // ordering step below.
                        int scenarioKind = -1;
                        switch (scenarioName) {
                            case "Mrz":
                                scenarioKind = 0;
                                break;
                            case "Ocr":
                                scenarioKind = 1;
                                break;
                            case "FullProcess":
                                scenarioKind = 2;
                                break;
                            case "Barcode":
                                scenarioKind = 3;
                                break;
                            case "FullAuth":
                                scenarioKind = 4;
                                break;
                            case "CreditCard":
                                scenarioKind = 5;
                                break;
                        }
                        // Each main scenario moves into its slot and is removed from the list; if
                        // a name repeats, the later entry overwrites the slot and both entries are
                        // removed.
                        switch (scenarioKind) {
                            case 0:
                                imageSpecArr[3] = imageSpec;
                                it.remove();
                                break;
                            case 1:
                                imageSpecArr[5] = imageSpec;
                                it.remove();
                                break;
                            case 2:
                                imageSpecArr[1] = imageSpec;
                                it.remove();
                                break;
                            case 3:
                                imageSpecArr[4] = imageSpec;
                                it.remove();
                                break;
                            case 4:
                                imageSpecArr[0] = imageSpec;
                                it.remove();
                                break;
                            case 5:
                                imageSpecArr[2] = imageSpec;
                                it.remove();
                                break;
                        }
                    }
                    // With the complete list, the remaining scenarios are reordered by the fixed
                    // name list; otherwise all non-main scenarios are dropped.
                    if (completeScenarioList) {
                        // Names missing from this list are dropped, and for each name only the
                        // first matching scenario is kept.
                        List listAsList = Arrays.asList("DocType", "Locate", "MrzAndLocate", "BarcodeAndLocate", "MrzOrLocate", "MrzOrBarcode", "MrzOrOcr", "LocateVisual_And_MrzOrOcr", "MrzOrBarcodeOrOcr", "OcrFree", "Capture");
                        ArrayList orderedScenarios = new ArrayList<>();
                        Iterator namesIterator = listAsList.iterator();
                        while (namesIterator.hasNext()) {
                            String orderedName = (String) namesIterator.next();
                            Iterator scenariosIterator = scenarios.iterator();
                            while (scenariosIterator.hasNext()) {
                                ImageSpec imageSpec2 = (ImageSpec) scenariosIterator.next();
                                // Breaking after the first match moves on to the next name, so
                                // duplicates of a name stay in the leftover list and are
                                // discarded.
                                if (imageSpec2.name.equals(orderedName)) {
                                    orderedScenarios.add(imageSpec2);
                                    scenariosIterator.remove();
                                    break;
                                }
                            }
                        }
                        scenarios = new ArrayList<>(orderedScenarios);
                    } else {
                        scenarios = new ArrayList<>();
                    }
                    // Main scenarios go first, in the fixed order of the array.
                    int insertPosition = 0;
                    // For example, detections Ocr, Locate, Mrz and Capture give Mrz, Ocr, Locate,
                    // Capture with the complete list, and only Mrz, Ocr without it.
                    while (index < 6) {
                        ImageSpec imageSpec3 = imageSpecArr[index];
                        if (imageSpec3 != null) {
                            scenarios.add(insertPosition, imageSpec3);
                            insertPosition++;
                        }
                        index++;
                    }
                }
                // The reordered list goes to case 14 through the main executor.
                androidx.core.content.ContextCompat.getMainExecutor(appContext.getApplicationContext()).execute(new ActionRunnable(14, scanFragment, scenarios));
                return;
            case 14:
                ScanFragment scanFragment2 = (ScanFragment) this.target;
                List list = (List) this.argument;
                // Looks up the saved choice in the new list before the adapter's data is replaced.
                ImageSpec selectedScenario = AppHelper.getSelectedScenario(scanFragment2.preferences, list);
                ScenarioAdapter scenarioAdapter = scanFragment2.scenarioAdapter;
                scenarioAdapter.scenarios = list;
                scenarioAdapter.notifyDataSetChanged();
                ScenarioAdapter scenarioAdapter2 = scanFragment2.scenarioAdapter;
                // indexOf uses equals, so the saved scenario must match an element of this list
                // for a valid position.
                int selectedIndex = list.indexOf(selectedScenario);
                // Both the old and the new positions are passed to notifyItemChanged, in that order, before the
                // field is updated.
                scenarioAdapter2.notifyItemChanged(scenarioAdapter2.selectedIndex);
                scenarioAdapter2.notifyItemChanged(selectedIndex);
                scenarioAdapter2.selectedIndex = selectedIndex;
                return;
            case 15:
                RecyclerResultsFragment recyclerResultsFragment = (RecyclerResultsFragment) this.target;
                GraphicResultsAdapter graphicResultsAdapter = (GraphicResultsAdapter) this.argument;
                ArrayList titles = new ArrayList<>();
                ArrayList bitmaps = new ArrayList<>();
                Context fragmentContext = recyclerResultsFragment.getContext();
                // Sorts the fragment's own list in place, so the new order persists for any other
                // user of results.
                Collections.sort(recyclerResultsFragment.results, new SortComparator(2));
                Iterator resultsIterator = recyclerResultsFragment.results.iterator();
                while (resultsIterator.hasNext()) {
                    DocumentField documentField = (DocumentField) resultsIterator.next();
                    // Bitmaps and titles are collected in parallel, so index i in both lists
                    // refers to the same field.
                    bitmaps.add(documentField.getBitmap());
                    // Titles fall back to "" when getContext() yields null, which keeps titles and bitmaps
                    // the same length.
                    titles.add(fragmentContext != null ? ScanUtils.getFieldDescription(fragmentContext, documentField) : "");
                }
                // When there are no results, the adapter is not touched and no task is posted.
                if (titles.isEmpty()) {
                    return;
                }
                // The two lists go to the handler's thread in a single task.
                recyclerResultsFragment.handler.post(new BackgroundTask2(recyclerResultsFragment, graphicResultsAdapter, titles, bitmaps, 5));
                return;
            case 16:
                ResultsOverallFragment resultsOverallFragment = (ResultsOverallFragment) this.target;
                DocumentField documentField2 = (DocumentField) this.argument;
                // getBitmap() is called on the current thread, and only the display step is posted
                // to the handler as tag 17.
                resultsOverallFragment.handler.post(new ActionRunnable(17, resultsOverallFragment, documentField2.getBitmap()));
                return;
            case 17:
                ResultsOverallFragment resultsOverallFragment2 = (ResultsOverallFragment) this.target;
                Bitmap bitmap3 = (Bitmap) this.argument;
                Context overallContext = resultsOverallFragment2.getContext();
                // When getContext() yields null, nothing changes and the progress bar stays visible.
                if (overallContext == null) {
                    return;
                }
                resultsOverallFragment2.frontPageProgressBar.setVisibility(8);
                // A null bitmap still hides the progress bar but leaves the image view as it was.
                if (bitmap3 != null) {
                    SdkUtils.showBitmap(overallContext, bitmap3, resultsOverallFragment2.frontPageIv);
                    return;
                }
                return;
            case 18:
                ScanResultsFragment scanResultsFragment = (ScanResultsFragment) this.target;
                ProgressDialog progressDialog = (ProgressDialog) this.argument;
                // The progress dialog is closed before navigating, so it does not outlive the
                // screen that opened it.
                progressDialog.dismiss();
                // The results screen is opened with both the face check and the anonymous report
                // turned off.
                Intent intent = new Intent(scanResultsFragment.getActivity(), ResultsActivityTabbed.class);
                intent.putExtra("canPerformFaceCheck", false);
                intent.putExtra("isAnonReportAvaliable", false);
                scanResultsFragment.startActivity(intent);
                return;
            case 19:
                SendLogsFragment sendLogsFragment = (SendLogsFragment) this.target;
                TaskCallback logsCallback = (TaskCallback) this.argument;
                // Zips the full log folder on the current thread; the second argument is passed as
                // true.
                String zipPath = AppHelper.zipFolder(sendLogsFragment.fullLogPath, true);
                File file = new File(zipPath);
                // The zip file and the callback are handed to the main looper, where the next step
                // of sending runs.
                new Handler(Looper.getMainLooper()).post(new ThreeValueRunnable(sendLogsFragment, logsCallback, file, 7));
                return;
            case 20:
                PremiumPurchaseActivity premiumPurchaseActivity = (PremiumPurchaseActivity) this.target;
                LockableRecyclerView lockableRecyclerView = (LockableRecyclerView) this.argument;
                // Turns scrolling back on for both the outer scroll view and the inner list
                // together, so neither one stays locked.
                databinding.ActivityPremiumPurchaseBinding imageQaParams = premiumPurchaseActivity.binding;
                ((LockableNestedScrollView) imageQaParams.scrollView).setScrollable(true);
                lockableRecyclerView.setScrollable(true);
                return;
            case 21:
                ImagePreviewDialog imagePreviewDialog = (ImagePreviewDialog) this.target;
                Bitmap bitmap4 = (Bitmap) this.argument;
                // The progress bar is hidden before the bitmap is shown in the zoomable view.
                imagePreviewDialog.progressBar.setVisibility(8);
                SdkUtils.showBitmap(imagePreviewDialog.getContext(), bitmap4, imagePreviewDialog.photoView);
                return;
            case 22:
                Wrapper wrapper = (Wrapper) this.target;
                String dirName = (String) this.argument;
                // Wait until at least one second has passed since the stored start time.
                long elapsedOverSecond = System.currentTimeMillis() - ((long[]) wrapper.value)[0] - 1000L;
                // A negative difference is turned into the wait still needed. For example, 400 ms
                // elapsed gives -600 and a 600 ms delay, and 1500 ms elapsed gives 500 and no
                // delay.
                long remainingDelay = elapsedOverSecond <= 0L ? -1L * elapsedOverSecond : 0L;
                ((ResultsActivityTabbed) wrapper.extra).binding.root.postDelayed(new ResultsScreenRunnable(wrapper, 12), remainingDelay);
                // The report directory name is the only input the worker receives, under the key
                // dirName.
                HashMap map = new HashMap<>();
                map.put("dirName", dirName);
                androidx.work.Data inputData = new androidx.work.Data(map);
                androidx.work.Data.toByteArrayInternal(inputData);
                androidx.work.WorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(ReportWorker.class);
                requestBuilder.setInputData(inputData);
                OneTimeWorkRequest workRequest = (OneTimeWorkRequest) requestBuilder.build();
                // The request is enqueued through the application context, so the report work is
                // not tied to this activity's lifetime.
                androidx.work.WorkManager.getInstance(((ResultsActivityTabbed) wrapper.extra).getApplicationContext()).enqueue(Collections.singletonList(workRequest));
                return;
            case 23:
                FaceCaptureActivity faceCaptureActivity = (FaceCaptureActivity) this.target;
                String encodedImage = (String) this.argument;
                // Runs off the main thread; Base64.decode throws IllegalArgumentException on
                // malformed input, which ends run() with nothing posted.
                byte[] decodedBytes = Base64.decode(encodedImage, 3);
                Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                Candidate candidate = new Candidate(decodedBitmap, 0);
                // The decoded candidate is handed to tag 24 on the main handler, where the client
                // is notified.
                faceCaptureActivity.mainHandler.post(new ActionRunnable(24, faceCaptureActivity, candidate));
                return;
            case 24:
                FaceCaptureActivity faceCaptureActivity2 = (FaceCaptureActivity) this.target;
                Candidate candidate2 = (Candidate) this.argument;
                ((Logger2) LivenessManager.getInstance().logger).log("Notify client with face results");
                // The candidate travels as the wrapper's extra field, and the activity finishes as
                // part of the notification.
                Wrapper resultWrapper = new Wrapper(0);
                resultWrapper.extra = candidate2;
                faceCaptureActivity2.notifyClientAndFinish(resultWrapper);
                return;
            case 25:
                LivenessCaptureActivity livenessCaptureActivity = (LivenessCaptureActivity) this.target;
                u_2 completionResult = (u_2) this.argument;
                // Listeners are removed before the manager is notified and the activity finishes,
                // so no late callback reaches the finishing activity.
                livenessCaptureActivity.unregisterListeners();
                LivenessManager.getInstance().notifyCompletion(completionResult);
                livenessCaptureActivity.finish();
                return;
            case 26:
                LivenessCaptureActivity livenessCaptureActivity2 = (LivenessCaptureActivity) this.target;
                int[] failedStatuses = (int[]) this.argument;
                // When a retry is allowed, the failed statuses are shown to the user; otherwise
                // the last server response is reported as the final result.
                if (livenessCaptureActivity2.canRetry()) {
                    ((Logger2) LivenessManager.getInstance().logger).log("Show result by application inactive");
                    livenessCaptureActivity2.showFailedResults(failedStatuses);
                    return;
                } else {
                    livenessCaptureActivity2.notifyResult(livenessCaptureActivity2.lastResponse);
                    return;
                }
            case 27:
                LivenessCaptureActivity livenessCaptureActivity3 = (LivenessCaptureActivity) this.target;
                File videoFile = (File) this.argument;
                // The video file is read in full before the state check, so the bytes are loaded
                // even when the session then rejects them.
                byte[] videoBytes = AppResourceHelper.readFileBytes(videoFile);
                LivenessDetector livenessDetector = livenessCaptureActivity3.faceDetector;
                ((Logger2) LivenessManager.getInstance().logger).log("Run finalize package operation");
                StatusFlags session = livenessDetector.session;
                // Data is added only after the detection session has finished or is waiting; in
                // any other state the job logs and stops without notifying the listener.
                if (!session.finished && !session.waiting) {
                    ((Logger2) LivenessManager.getInstance().logger).log("Cannot add data to package until detector is not aborted or finished");
                    return;
                }
                ((Logger2) LivenessManager.getInstance().logger).log("core add data to package");
                CoreResult coreResponse = null;
                // If the SDK is not initialized, coreResponse stays null and the null-response
                // failure branch below handles it.
                if (!AppHelper.isSdkNotInitialized()) {
                    // The metadata names the data and its byte size; if put() fails, the error is
                    // logged and the call goes ahead with whatever fields were set.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("dataName", "processingVideo");
                        jsonObject.put("sizeBytes", videoBytes.length);
                    } catch (JSONException jsonException) {
                        ((Logger2) LivenessManager.getInstance().logger).logError(jsonException);
                    }
                    long startTime = System.currentTimeMillis();
                    // Synchronous core call; its duration is measured and the logged result is cut
                    // to 3000 characters.
                    coreResponse = bridge.FaceCoreBridge.getInstance().call(null, 5, videoBytes, jsonObject.toString());
                    long endTime = System.currentTimeMillis();
                    ((Logger2) LivenessManager.getInstance().logger).log(String.format("Core process time %s ms", Long.valueOf(endTime - startTime)));
                    ((Logger2) LivenessManager.getInstance().logger).log(String.format("Result add data to package: %s", coreResponse != null && coreResponse.toString().length() > 3000 ? coreResponse.toString().substring(0, 3000) : coreResponse));
                }
                Handler detectorHandler = livenessDetector.handler;
                FaceDetectionListener faceDetectionListener = livenessDetector.listener;
                // Three outcomes: no response gives listener task 7, a response mapped to status 4
                // gives listener task 8, and anything else goes on to finalizing with the
                // detector's model.
                if (coreResponse == null) {
                    ((Logger2) LivenessManager.getInstance().logger).log("Core response is null, detector failed");
                    detectorHandler.post(new ListenerTask(7, faceDetectionListener));
                    return;
                } else if (AppHelper.mapStatusCode(coreResponse.status) == 4) {
                    ((Logger2) LivenessManager.getInstance().logger).log("Core request failed, detector failed");
                    // Failure notices are posted on the detector's handler rather than called
                    // directly, so the listener runs on that handler's thread.
                    detectorHandler.post(new ListenerTask(8, faceDetectionListener));
                    return;
                } else {
                    livenessDetector.runFinalize(livenessDetector.model);
                    return;
                }
            case 28:
                BaseClient callbackHolder = (BaseClient) this.target;
                app.start.LivenessStartResult sessionResult = (app.start.LivenessStartResult) this.argument;
                // When no activity holder is registered, the session result is dropped without
                // notice.
                ActivityHolder activityHolder = (ActivityHolder) callbackHolder.callback;
                if (activityHolder != null) {
                    LivenessCaptureActivity.handleSessionResult(activityHolder.activity, sessionResult);
                    return;
                }
                return;
            // Also covers tags 0 to 4 and any value above 28; the argument is forwarded as the
            // error to the task's owner.
            default:
                RfidReadTask rfidReadTask = (RfidReadTask) this.target;
                TaggedHolder taggedHolder = (TaggedHolder) this.argument;
                // A null task means there is no owner to notify, so the error is ignored.
                if (rfidReadTask != null) {
                    ((ErrorCallback) rfidReadTask.owner).onError(taggedHolder);
                    return;
                }
                return;
        }
    }
}
