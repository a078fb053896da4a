/*
 * Dispatches every click to one fixed UI action, chosen by the integer mode given at construction.
 * Each branch casts the stored target to the type that action needs: an activity, fragment, view
 * holder, dialog or Kotlin function. The actions include opening NFC settings, moving an
 * onboarding pager forward, launching a document picker, confirming deletion of selected results,
 * toggling switches or expandable rows, and closing screens. Mode and target must be paired
 * correctly, or the cast throws ClassCastException on click. Modes 11, 12 and any other value
 * without its own case go to the default branch, which treats target as a BaseUiFragment.
 */
package com.ralnevio.documentreader.api;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Switch;
import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.demo.MainActivity;
import com.ralnevio.documentreader.demo.billing.PremiumPurchaseActivity;

import java.util.ArrayList;

import app.liveness.ui.BaseUiFragment;
import app.liveness.ui.UiListener;
import bindings.ItemSwitchBinding;
import app.document.PopupDialog;
import app.liveness.LivenessManager;
import logging.Logger2;
import onboarding.OnboardingFragment;
import app.ui.BleSettingsActivity;
import app.ui.ExpandableHolder;
import app.ui.ProgressFragment;
import app.ui.ResultsDialogClickListener;
import app.ui.ScanFragment;
import app.ui.ScanResultsFragment;
import app.ui.WhatsNewFragment;
import app.support2.TaggedHolder;
import app.results.BoundItemViewHolder;
import app.results.ResultRowViewHolder;
import app.results.ResultViewHolder2;

public final class ClickHandler implements View.OnClickListener {

    /**
     * Object the action works on; its runtime type must match the cast in the branch that mode
     * selects.
     */
    public final Object target;
    /**
     * Chooses the branch in onClick and never changes, so an instance always performs the same
     * action.
     */
    public final int mode;

    public ClickHandler(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (this.mode) {
            // Opens the system NFC settings screen by its intent action string.
            case 0:
                ((RfidActivity) target).startActivity(new Intent("android.settings.NFC_SETTINGS"));
                break;
            case 1: {
                // Advances the onboarding pager by exactly one page, for example from page 1 to
                // page 2.
                ViewPager2 pager = (ViewPager2) ((OnboardingFragment) target).binding.firstView;
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                break;
            }
            case 2:
                ((PopupDialog) target).dismiss();
                break;
            case 3: {
                ScanFragment fragment = (ScanFragment) target;
                // The picker opens only when tryBeginScan returns true; otherwise the click does
                // nothing.
                if (fragment.tryBeginScan()) {
                    String title = fragment.getString(R.string.strSelectImage);
                    Intent intent = new Intent("android.intent.action.GET_CONTENT");
                    intent.setType("*/*");
                    // The wildcard type together with the MIME_TYPES extra limits the picker to
                    // images, JSON and PDF files.
                    String[] mimeTypes = {"image/*", "application/json", "application/pdf"};
                    // older systems also get the generic binary type
                    intent.putExtra("android.intent.extra.MIME_TYPES",
                            Build.VERSION.SDK_INT <= 26
                                    ? new String[]{"image/*", "application/json", "application/pdf",
                                    "application/octet-stream"} : mimeTypes);
                    // Allows the user to pick several files in one go.
                    intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                    intent.setFlags(131072);
                    // The action is replaced after the type, extras and flags are set, so the
                    // chooser launches OPEN_DOCUMENT with all of them; the OPENABLE category
                    // limits results to files that can be opened as streams.
                    intent.setAction("android.intent.action.OPEN_DOCUMENT");
                    intent.addCategory("android.intent.category.OPENABLE");
                    // Picked files come back through the fragment's pickerLauncher callback.
                    fragment.pickerLauncher.launch(Intent.createChooser(intent, title));
                }
                break;
            }
            case 4: {
                WhatsNewFragment fragment = (WhatsNewFragment) target;
                // Stores the version string under "appLastUpdateVersion" before leaving the
                // screen; apply writes in the background, so the next screen opens without
                // waiting.
                fragment.preferences.edit().putString("appLastUpdateVersion", "4.4.22905.23408").apply();
                fragment.openPendingScreen();
                break;
            }
            case 5: {
                // getActivity returns null once the fragment is detached, so retry runs only while
                // it is attached.
                MainActivity activity = (MainActivity) ((ProgressFragment) target).getActivity();
                if (activity != null) {
                    activity.retry();
                }
                break;
            }
            case 6:
                // Forwards the click, with the same view, to the holder's listener, and does
                // nothing if none is set.
                View.OnClickListener listener = ((ExpandableHolder) target).clickListener;
                if (listener != null) {
                    listener.onClick(v);
                }
                break;
            case 7: {
                ScanResultsFragment fragment = (ScanResultsFragment) target;
                Context context = fragment.getContext();
                if (context != null) {
                    // An empty selection only shows a toast; the confirmation dialog appears only
                    // when at least one item is selected.
                    if (new ArrayList<>(fragment.resultsAdapter.selectedIds).size() == 0) {
                        Toast.makeText(context, "Haven't any selected items", Toast.LENGTH_SHORT).show();
                    } else {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                        builder.setTitle(context.getText(R.string.ui_Delete));
                        builder.setMessage(context.getText(R.string.strAreYouSure));
                        // Only the positive button deletes, through ResultsDialogClickListener
                        // mode 0; the negative button has no listener and just closes the dialog.
                        builder.setPositiveButton(fragment.getString(R.string.strOK), new ResultsDialogClickListener(fragment, 0));
                        builder.setNegativeButton(fragment.getString(R.string.strCancelButton), null);
                        builder.create().show();
                    }
                }
                break;
            }
            case 8: {
                // Toggles the switch stored as the second element of the binding's first item.
                databinding.ItemSwitchBinding binding = ((BleSettingsActivity) target).binding;
                ((Switch) ((databinding.ItemSwitchBinding) binding.first).second).toggle();
                break;
            }
            case 9: {
                app.results.ExpandableHolder holder = (app.results.ExpandableHolder) target;
                // Toggles the row: visible becomes gone with the arrow at 0 degrees, anything else
                // becomes visible with the arrow at 90, so the arrow tracks the expanded state.
                if (holder.imageLayout.getVisibility() == View.VISIBLE) {
                    holder.imageLayout.setVisibility(View.GONE);
                    holder.arrowImage.setRotation(0.0F);
                } else {
                    holder.imageLayout.setVisibility(View.VISIBLE);
                    holder.arrowImage.setRotation(90.0F);
                }
                break;
            }
            case 10: {
                ResultRowViewHolder holder = (ResultRowViewHolder) target;
                // Same expand and collapse toggle as mode 9, applied to a result row.
                if (holder.expandableLayout.getVisibility() == View.VISIBLE) {
                    holder.expandableLayout.setVisibility(View.GONE);
                    holder.arrow.setRotation(0.0F);
                } else {
                    holder.expandableLayout.setVisibility(View.VISIBLE);
                    holder.arrow.setRotation(90.0F);
                }
                break;
            }
            case 13:
                // Like mode 6: passes the click on to the row's listener when one is set.
                View.OnClickListener rowListener = ((ResultViewHolder2) target).rowClickListener;
                if (rowListener != null) {
                    rowListener.onClick(v);
                }
                break;
            case 14:
                ((Switch) ((databinding.ItemSwitchBinding) ((BoundItemViewHolder) target).binding).second).toggle();
                break;
            case 15:
                ((Switch) ((TaggedHolder) ((BoundItemViewHolder) target).binding).tertiary).toggle();
                break;
            case 16:
                ((PremiumPurchaseActivity) target).finish();
                break;
            case 17:
                ((kotlin.jvm.functions.Function1) target).invoke(v);
                break;
            default:
                // Asks the hosting listener to close the UI; if the host never set one, the error
                // is only logged and nothing closes.
                UiListener uiListener = ((BaseUiFragment) target).uiListener;
                if (uiListener == null) {
                    ((Logger2) LivenessManager.getInstance().logger).error("BaseUiFragment#UiListener interface is not implemented in Activity");
                    break;
                } else {
                    uiListener.onCloseRequested();
                    break;
                }
        }
    }
}
