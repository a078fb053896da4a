/*
 * On a long press of a row, opens a confirmation dialog whose positive button deletes that row
 * through DeleteItemClickListener and whose negative button uses DismissDialogListener.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.documentreader.R;

public final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final SendLogsFragment2 owner;

    public ItemLongClickListener(SendLogsFragment2 fragment) {
        owner = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
        // 0 is HapticFeedbackConstants.LONG_PRESS.
        view.performHapticFeedback(0);
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity(), R.style.RegAlertDialog);
        builder.setNegativeButton(R.string.strCancelButton, new DismissDialogListener(2));
        builder.setPositiveButton(R.string.ui_Delete, new DeleteItemClickListener(this, position));
        builder.setTitle(R.string.strDeleteFocused);
        builder.show();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
