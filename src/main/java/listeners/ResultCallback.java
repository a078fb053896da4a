package listeners;

import app.ui.DialogDismissListener;

import android.content.DialogInterface;

import com.ralnevio.documentreader.demo.ResultsActivityTabbed;

import util.AppUtils;

/**
 * Lambda group of dismiss listeners, by kind. 1 (owner: ResultsActivityTabbed): the statuses
 * instructions popup was dismissed, so it is not offered again, and the contact-sales popup follows.
 */
public final class ResultCallback implements DialogInterface.OnDismissListener {
    public final Object owner;
    public final int kind;

    public ResultCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (kind) {
            default:
                ((ResultsActivityTabbed) owner).prefs.edit().putBoolean(AppUtils.STATUSES_INSTRUCTIONS_SHOWN, true).apply();
                // Then the results screen offers the remote-config contact-sales popup.
                new DialogDismissListener(owner, kind).onDismiss(dialog);
                return;
        }
    }
}
