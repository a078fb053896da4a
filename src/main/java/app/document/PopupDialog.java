/*
 * Wraps a layout in a rounded alert dialog whose show and dismiss also update per-tag preference
 * entries. Before showing, show() checks connectivity and clears the tag's "_dlg" entry. Each
 * dismissal calls AppHelper.markFlagSeen with the "_btn" suffix.
 */
package app.document;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ralnevio.documentreader.R;

import app.util2.AppHelper;

public final class PopupDialog extends androidx.appcompat.app.AlertDialog {
    public final TextView messageView;
    public final TextView headerView;
    public final ImageView imageView;
    public final Button actionButton;
    public final ImageButton closeButton;
    /**
     * Supplies the tag whose preference entries show() and dismiss() read and write.
     */
    public final PopupInfo popupData;
    public boolean isDismissing = false;
    public boolean isShowing = false;

    public PopupDialog(FragmentActivity context, int layoutResId, PopupInfo popupData) {
        super(context, 0);
        // Inflated with no parent, so the layout's own root layout params are not applied until
        // setView attaches it.
        View dialogView = LayoutInflater.from(context).inflate(layoutResId, null, false);
        this.messageView = (TextView) dialogView.findViewById(R.id.popupTextView);
        this.headerView = (TextView) dialogView.findViewById(R.id.popupHeaderView);
        this.imageView = (ImageView) dialogView.findViewById(R.id.popupImgView);
        this.actionButton = (Button) dialogView.findViewById(R.id.popupBtn);
        this.closeButton = (ImageButton) dialogView.findViewById(R.id.exitBtn);
        this.popupData = popupData;
        // Swaps the window background for the rounded drawable so the dialog's corners come from
        // that resource.
        getWindow().setBackgroundDrawableResource(R.drawable.reg_rounded_dialog);
        setView(dialogView);
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        // Runs after the window closes, for every dismissal path.
        AppHelper.markFlagSeen(getContext(), popupData.tag, "_btn");
    }

    @Override
    public final void show() {
        // With no network the dialog never appears; the tag is marked with the "_dlg" suffix
        // instead.
        if (!AppHelper.isNetworkConnected(getContext())) {
            AppHelper.markFlagSeen(getContext(), popupData.tag, "_dlg");
            return;
        }
        Context context = getContext();
        SharedPreferences preferences = AppHelper.getRateSharedPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            // Clears the "_dlg" entry so an earlier offline mark does not outlive a successful
            // show.
            editor.remove(AppHelper.toPrefKey(popupData.tag) + "_dlg");
            editor.apply();
        }
        super.show();
    }
}
