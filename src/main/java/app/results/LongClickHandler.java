/*
 * Long-press handler whose kind decides what the target is. Kinds 0 and 1 put a ScanResultsAdapter
 * into selection mode, starting delete mode on its fragment when no load is running. Any other
 * kind shows a verification statuses dialog on a ResultsActivityTabbed and logs the visit to
 * Firebase Analytics. The target is cast when the long press happens, so its class must match the
 * kind.
 */
package app.results;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.ScanResultsFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.demo.ResultsActivityTabbed;
import com.ralnevio.documentreader.demo.RegRecyclerView;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBindings;
import statuses.StatusListHelper;

import java.util.Locale;

public final class LongClickHandler implements View.OnLongClickListener {
    public final int kind;
    public final Object target;

    public LongClickHandler(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (kind) {
            case 0: {
                ScanResultsAdapter adapter = (ScanResultsAdapter) target;
                ScanResultsListener item = adapter.listener;
                if (item != null) {
                    // The listener is cast to ScanResultsFragment. Delete mode starts only while
                    // the fragment's loader is null, but selection mode below is set either way.
                    ScanResultsFragment fragment = (ScanResultsFragment) item;
                    if (fragment.loader == null) {
                        fragment.startDeleteMode();
                    }
                }
                adapter.selectionMode = true;
                adapter.notifyDataSetChanged();
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
            case 1: {
                ScanResultsAdapter adapter = (ScanResultsAdapter) target;
                ScanResultsListener item = adapter.listener;
                if (item != null) {
                    ScanResultsFragment fragment = (ScanResultsFragment) item;
                    if (fragment.loader == null) {
                        fragment.startDeleteMode();
                    }
                }
                adapter.selectionMode = true;
                adapter.notifyDataSetChanged();
                return true;
            }
            default: {
                final ResultsActivityTabbed activity = (ResultsActivityTabbed) target;
                Bundle bundle = new Bundle();
                bundle.putString("Source", "Results page");
                bundle.putString("Source_Type", "Long tap");
                // The event is logged before the layout is inflated, so it is sent even if the
                // popup then fails to build.
                FirebaseAnalytics.getInstance(activity).logEvent("Visit_Verification_Statuses", bundle);
                View view2 = activity.getLayoutInflater().inflate(R.layout.verification_statuses_popup, null, false);
                RegRecyclerView recyclerView = (RegRecyclerView) ViewBindings.findChildViewById(view2, R.id.recyclerView);
                if (recyclerView != null) {
                    ConstraintLayout popupView = (ConstraintLayout) view2;
                    StatusListHelper.configureList(recyclerView);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.RegAlertDialog).setTitle(activity.getString(R.string.MainMenu_Item_Title_VerificationStatuses));
                    String string = activity.getString(R.string.strGotIt);
                    Locale locale = Locale.getDefault();
                    String upperCase = string.toUpperCase(locale);
                    // A negative button with a null listener only dismisses the dialog. Its text
                    // is uppercased using the default locale.
                    AlertDialog dialog = builder.setNegativeButton(upperCase, null).setView(popupView).show();
                    // Dialog buttons exist only after show(), so the colour is set afterwards. -2
                    // is AlertDialog's negative button constant.
                    dialog.getButton(-2).setTextColor(ContextCompat.getColor(activity, R.color.regLabelSecondary));
                    Window window = dialog.getWindow();
                    if (window != null) {
                        window.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.reg_rounded));
                    }
                    // Returning false leaves the long press unconsumed, so the view can still
                    // treat the touch as a click.
                    return false;
                }
                // The popup cannot be built without its recyclerView child, and the exception
                // names that id.
                throw new NullPointerException("Missing required view with ID: " + view2.getResources().getResourceName(R.id.recyclerView));
            }
        }
    }
}
