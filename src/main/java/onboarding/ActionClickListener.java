/*
 * Routes clicks for several unrelated screens through one View.OnClickListener. The constructor
 * stores a kind code and two untyped objects, and onClick casts both to the types that kind
 * expects, so a caller that pairs a kind with the wrong objects fails with ClassCastException only
 * when the click happens. The kinds cover skipping onboarding, opening an image viewer, expanding
 * a results row, uploading a scanned image on a worker thread, three edit dialogs for result
 * settings, and a reset-all-settings confirmation. Every branch returns after its own work, and no
 * state is shared between clicks beyond the three final fields.
 */
package onboarding;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.api.BackgroundTask2;
import com.ralnevio.documentreader.demo.ResultsActivityTabbed;

import app.util.SdkUtils;
import kotlin.jvm.internal.Intrinsics;
import androidx.core.content.ContextCompat;
import regula.face.Wrapper;
import dialogs.ImageViewerDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.ui.DialogActionListener;
import app.ui.ListItem2;
import app.ui.ResultsDialogClickListener;
import app.ui.ResultsOverallFragment;
import app.ui.ScanResultsFragment;

import app.results.BoundItemViewHolder;
import app.results.DocumentReaderHolder;
import app.results.EditInputItem;
import app.results.HintInputItem;
import app.results.ImageResultEntry;
import app.results.InputDialogClickListener;
import app.results.ScanResultsListener;
import app.results.ResultViewHolder;
import app.results.ScanResultsAdapter;
import app.results.TextInputItem;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * The object the action works on (a fragment, activity, adapter or view holder); onClick casts
     * it according to kind, together with payload, the data that object acts on.
     */
    public final Object target;
    public final Object payload;
    /**
     * Selects the branch: values 0 to 7 each have their own case, and any other value falls
     * through to the reset-settings confirmation.
     */
    public final int kind;

    public ActionClickListener(int kind, Object item, Object params) {
        this.kind = kind;
        this.target = item;
        this.payload = params;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object payload = this.payload;
        Object target = this.target;
        // kind selects which of the bundled click actions runs
        switch (kind) {
            case 0:
                // Kind 0 is the onboarding Skip link; the payload is the clicked root view, used
                // only to get a Context for analytics.
                View clickedView = (View) payload;
                OnboardingFragment onboardingFragment = (OnboardingFragment) target;
                // getClass() throws NullPointerException for a null fragment, so a missing target
                // fails before anything is logged.
                onboardingFragment.getClass();
                Context viewContext = clickedView.getContext();
                // ViewPager2 indices start at 0, so adding 1 logs a 1-based page: skipping while
                // on the third page, index 2, logs Exit_Page 3.
                int currentItem = ((ViewPager2) onboardingFragment.binding.firstView).getCurrentItem() + 1;
                Bundle bundle = new Bundle();
                bundle.putString("Action", "Skip");
                bundle.putInt("Exit_Page", currentItem);
                FirebaseAnalytics.getInstance(viewContext).logEvent("Close_Onboarding", bundle);
                // Leaves onboarding the same way the Get Started button does, after the event has
                // been logged.
                onboardingFragment.openPendingScreen();
                return;

            case 1:
                // Kinds 1 and 3 open the same image viewer over the payload list, starting at its
                // first image; they differ only in where the Context comes from.
                List list = (List) payload;
                ResultsActivityTabbed resultsActivityTabbed = (ResultsActivityTabbed) target;
                resultsActivityTabbed.getClass();
                ImageViewerDialog bottomSheetDialog = new ImageViewerDialog(7);
                bottomSheetDialog.images = list;
                bottomSheetDialog.position = 0;
                bottomSheetDialog.build(resultsActivityTabbed).show();
                return;

            case 2:
                // Kind 2 expands or collapses a results row: ItemAdapter attaches it in mode 1,
                // and notifyDataSetChanged rebinds every row so the flipped selected flag is
                // drawn.
                ItemAdapter adapter = (ItemAdapter) target;
                ListItem2 item = (ListItem2) payload;
                adapter.getClass();
                item.selected = !item.selected;
                adapter.notifyDataSetChanged();
                return;

            case 3:
                ArrayList arrayList = (ArrayList) payload;
                int initialValue = ResultsOverallFragment.INITIAL_VALUE;
                ResultsOverallFragment overallFragment = (ResultsOverallFragment) target;
                overallFragment.getClass();
                ImageViewerDialog bottomSheet = new ImageViewerDialog(7);
                bottomSheet.images = arrayList;
                bottomSheet.position = 0;
                // A fragment's getContext() is null once it is detached, so this branch needs the
                // click to arrive while the fragment is attached.
                bottomSheet.build(overallFragment.getContext()).show();
                return;

            case 4:
                // Kind 4 uploads the tapped image; when the adapter has no listener set, the click
                // does nothing.
                ScanResultsAdapter scanResultsAdapter = (ScanResultsAdapter) target;
                ImageResultEntry resultEntry = (ImageResultEntry) payload;
                ScanResultsListener resultItem = scanResultsAdapter.listener;
                if (resultItem != null) {
                    String image = resultEntry.path;
                    // The listener must be a ScanResultsFragment, whose activity hosts the
                    // progress dialog; any other implementation throws ClassCastException here.
                    ScanResultsFragment fragment = (ScanResultsFragment) resultItem;
                    ProgressDialog progressDialog = new ProgressDialog(fragment.getActivity());
                    progressDialog.setMessage("Uploading ...");
                    // Back presses and outside taps cannot close the dialog, so it stays up until
                    // code dismisses it; it is handed to the task together with the handler.
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // new Handler() binds to the looper of the thread handling the click, the main
                    // thread, so the worker started below can post back to the UI while the upload
                    // runs off the main thread.
                    Thread thread = new Thread(new BackgroundTask2(fragment, image, new Handler(), progressDialog, 6));
                    thread.start();
                }
                return;

            case 5:
                // Kinds 5, 6 and 7 open the same styled input dialog for one result setting; they
                // differ in input type, value type and which InputDialogClickListener form saves
                // the entry.
                ResultViewHolder resultViewHolder = (ResultViewHolder) target;
                HintInputItem hintInputItem = (HintInputItem) payload;
                // These Kotlin checks throw NullPointerException if the holder or the item is
                // null.
                Intrinsics.checkNotNullParameter(resultViewHolder, "this$0");
                Intrinsics.checkNotNullParameter(hintInputItem, "$input");
                Context context = resultViewHolder.context;
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.RegInputAlertDialog);
                // The inflated Wrapper carries the dialog's EditText in extra and its
                // ConstraintLayout root in value, which becomes the dialog's view.
                Wrapper dialogViews = Wrapper.inflateSettingsDialog(LayoutInflater.from(builder.getContext()));
                ((EditText) dialogViews.extra).setInputType(8194);
                // The field has just been given input type 8194, the number class with the decimal
                // flag; a stored 2.5 is shown as "2.5", while null leaves the field empty so the
                // hint shows.
                Double value = (Double) hintInputItem.valueProvider.invoke();
                if (value != null) {
                    ((EditText) dialogViews.extra).setText(String.valueOf(value.doubleValue()));
                }
                ((EditText) dialogViews.extra).setHint(hintInputItem.hint);
                AlertDialog.Builder titledBuilder = builder.setTitle(hintInputItem.title).setView((ConstraintLayout) dialogViews.value);
                String saveLabel = context.getString(R.string.strSave);
                // Save hands the views, item and holder to InputDialogClickListener in mode 0;
                // Cancel gets a null listener, so it only closes the dialog.
                AlertDialog.Builder positiveButton = titledBuilder.setPositiveButton(saveLabel, new InputDialogClickListener(dialogViews, hintInputItem, resultViewHolder, 0));
                String cancelLabel = context.getString(R.string.strCancelButton);
                Intrinsics.checkNotNullExpressionValue(cancelLabel, "context.getString(R.string.strCancelButton)");
                // Locale.ROOT makes the upper-casing independent of the device locale.
                String upperCase = cancelLabel.toUpperCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase(Locale.ROOT)");
                positiveButton.setNegativeButton(upperCase, null);
                // The dialog has to be shown before it is styled, because its window and buttons
                // are taken from the live dialog; getButton(-2) is the negative button, which gets
                // the secondary label color.
                AlertDialog dialog = builder.show();
                Window window = dialog.getWindow();
                Intrinsics.checkNotNull(window);
                window.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.reg_rounded));
                dialog.getButton(-2).setTextColor(ContextCompat.getColor(context, R.color.regLabelSecondary));
                return;

            case 6:
                ResultViewHolder resultViewHolder2 = (ResultViewHolder) target;
                TextInputItem textInputItem = (TextInputItem) payload;
                Intrinsics.checkNotNullParameter(resultViewHolder2, "this$0");
                Intrinsics.checkNotNullParameter(textInputItem, "$input");
                Context context2 = resultViewHolder2.context;
                AlertDialog.Builder builder2 = new AlertDialog.Builder(context2, R.style.RegInputAlertDialog);
                Wrapper dialogViews2 = Wrapper.inflateSettingsDialog(LayoutInflater.from(builder2.getContext()));
                ((EditText) dialogViews2.extra).setInputType(4098);
                // Kind 6 edits an Integer: the input type 4098 set just above is the number class
                // with the signed flag, so a stored -3 shows as "-3", and null leaves only the
                // hint.
                Integer number = (Integer) textInputItem.valueProvider.invoke();
                if (number != null) {
                    ((EditText) dialogViews2.extra).setText(String.valueOf(number.intValue()));
                }
                ((EditText) dialogViews2.extra).setHint(textInputItem.hint);
                AlertDialog.Builder titledBuilder2 = builder2.setTitle(textInputItem.title).setView((ConstraintLayout) dialogViews2.value);
                String cancelLabel2 = context2.getString(R.string.strCancelButton);
                Intrinsics.checkNotNullExpressionValue(cancelLabel2, "context.getString(R.string.strCancelButton)");
                String upperCase2 = cancelLabel2.toUpperCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(upperCase2, "this as java.lang.String).toUpperCase(Locale.ROOT)");
                // Saving goes through InputDialogClickListener mode 1; the order of the two
                // setters does not change placement, since AlertDialog places buttons by role.
                titledBuilder2.setNegativeButton(upperCase2, null).setPositiveButton(context2.getString(R.string.strSave), new InputDialogClickListener(dialogViews2, textInputItem, resultViewHolder2, 1));
                AlertDialog dialog2 = builder2.show();
                Window window2 = dialog2.getWindow();
                // When there is no window, the background step is skipped and the theme's default
                // stays.
                if (window2 != null) {
                    window2.setBackgroundDrawable(ContextCompat.getDrawable(context2, R.drawable.reg_rounded));
                }
                dialog2.getButton(-2).setTextColor(ContextCompat.getColor(context2, R.color.regLabelSecondary));
                return;

            case 7:
                ResultViewHolder resultViewHolder3 = (ResultViewHolder) target;
                // Kind 7 edits free text: no input type is set, so the layout's own type applies,
                // and the provider's CharSequence is shown as it is.
                EditInputItem editInputItem = (EditInputItem) payload;
                Intrinsics.checkNotNullParameter(resultViewHolder3, "this$0");
                Intrinsics.checkNotNullParameter(editInputItem, "$input");
                Context context3 = resultViewHolder3.context;
                AlertDialog.Builder builder3 = new AlertDialog.Builder(context3, R.style.RegInputAlertDialog);
                Wrapper dialogViews3 = Wrapper.inflateSettingsDialog(LayoutInflater.from(builder3.getContext()));
                ((EditText) dialogViews3.extra).setText((CharSequence) editInputItem.valueProvider.invoke());
                ((EditText) dialogViews3.extra).setHint(editInputItem.hint);
                AlertDialog.Builder titledBuilder3 = builder3.setTitle(editInputItem.title).setView((ConstraintLayout) dialogViews3.value);
                String saveLabel3 = context3.getString(R.string.strSave);
                // This InputDialogClickListener constructor takes the item first and has no mode
                // number.
                AlertDialog.Builder positiveButton2 = titledBuilder3.setPositiveButton(saveLabel3, new InputDialogClickListener(editInputItem, dialogViews3, resultViewHolder3));
                String cancelLabel3 = context3.getString(R.string.strCancelButton);
                Intrinsics.checkNotNullExpressionValue(cancelLabel3, "context.getString(R.string.strCancelButton)");
                String upperCase3 = cancelLabel3.toUpperCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(upperCase3, "this as java.lang.String).toUpperCase(Locale.ROOT)");
                positiveButton2.setNegativeButton(upperCase3, null);
                AlertDialog dialog3 = builder3.show();
                Window window3 = dialog3.getWindow();
                if (window3 != null) {
                    window3.setBackgroundDrawable(ContextCompat.getDrawable(context3, R.drawable.reg_rounded));
                }
                dialog3.getButton(-2).setTextColor(ContextCompat.getColor(context3, R.color.regLabelSecondary));
                return;

            default:
                // Any other kind asks the user to confirm resetting all settings: the click is
                // logged with source Settings, Reset goes to DialogActionListener kind 2, and
                // Cancel goes to ResultsDialogClickListener kind 2.
                BoundItemViewHolder boundItemViewHolder = (BoundItemViewHolder) target;
                DocumentReaderHolder base = (DocumentReaderHolder) payload;
                int defaultKind = BoundItemViewHolder.DEFAULT_KIND;
                Intrinsics.checkNotNullParameter(boundItemViewHolder, "this$0");
                Intrinsics.checkNotNullParameter(base, "$base");
                Context context4 = boundItemViewHolder.context;
                SdkUtils.logEventWithSource(context4, "Click_Reset_Settings", "Settings");
                AlertDialog.Builder builder4 = new AlertDialog.Builder(context4, R.style.RegAlertDialog).setTitle(context4.getString(R.string.strResetAllSettings)).setMessage(context4.getString(R.string.strResetAllSettingsConfirmation));
                String resetLabel = context4.getString(R.string.strReset);
                Intrinsics.checkNotNullExpressionValue(resetLabel, "context.getString(R.string.strReset)");
                Locale locale = Locale.ROOT;
                String upperReset = resetLabel.toUpperCase(locale);
                Intrinsics.checkNotNullExpressionValue(upperReset, "this as java.lang.String).toUpperCase(Locale.ROOT)");
                AlertDialog.Builder positiveButton3 = builder4.setPositiveButton(upperReset, new DialogActionListener(2, boundItemViewHolder, base));
                String cancelLabel4 = context4.getString(R.string.strCancelButton);
                Intrinsics.checkNotNullExpressionValue(cancelLabel4, "context.getString(R.string.strCancelButton)");
                String upperCancel = cancelLabel4.toUpperCase(locale);
                Intrinsics.checkNotNullExpressionValue(upperCancel, "this as java.lang.String).toUpperCase(Locale.ROOT)");
                AlertDialog dialog4 = positiveButton3.setNegativeButton(upperCancel, new ResultsDialogClickListener(boundItemViewHolder, 2)).show();
                Window window4 = dialog4.getWindow();
                if (window4 != null) {
                    window4.setBackgroundDrawable(ContextCompat.getDrawable(context4, R.drawable.reg_rounded));
                }
                dialog4.getButton(-2).setTextColor(ContextCompat.getColor(context4, R.color.regLabelSecondary));
                // getButton(-1) is the positive Reset button; it gets the error color, while
                // Cancel (-2) gets the secondary label color.
                dialog4.getButton(-1).setTextColor(ContextCompat.getColor(context4, R.color.regError));
                return;
        }
    }
}
