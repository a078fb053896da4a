/*
 * Acts as a dialog's dismiss listener for the results activity; both references are fixed at
 * construction and must be non-null when the dialog is dismissed.
 */
package app.ui;

import android.content.DialogInterface;

import com.ralnevio.documentreader.demo.ResultsActivityTabbed;

import kotlin.jvm.internal.Intrinsics;

/**
 * Wraps a dismiss listener. It clears the activity's statusesPopup before passing the dismiss
 * on, so the listener already sees the field reset.
 */
public final class ResultsDismissListener implements DialogInterface.OnDismissListener {
    public final ResultsActivityTabbed resultsActivity;
    public final DialogInterface.OnDismissListener listener;

    public ResultsDismissListener(ResultsActivityTabbed resultsActivityTabbed, DialogInterface.OnDismissListener onDismissListener) {
        this.resultsActivity = resultsActivityTabbed;
        this.listener = onDismissListener;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        ResultsActivityTabbed resultsActivityTabbed = this.resultsActivity;
        // Intrinsics.checkNotNullParameter throws if the activity reference is null, before any
        // state changes; the same check follows for the wrapped listener.
        Intrinsics.checkNotNullParameter(resultsActivityTabbed, "$this_showStatusInstructions");
        DialogInterface.OnDismissListener onDismissListener = this.listener;
        Intrinsics.checkNotNullParameter(onDismissListener, "$listener");
        resultsActivityTabbed.statusesPopup = null;
        // The original DialogInterface is forwarded unchanged, so the wrapped listener receives
        // the same dialog object.
        onDismissListener.onDismiss(dialogInterface);
    }
}
