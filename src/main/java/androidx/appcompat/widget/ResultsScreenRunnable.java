package androidx.appcompat.widget;

import android.view.View;

import com.ralnevio.documentreader.demo.ResultsActivityTabbed;

import regula.face.Wrapper;

/**
 * The app's own lambda group (not an AppCompat class): a Runnable on owner, chosen by kind.
 * 8: once the statuses instructions popup of a ResultsActivityTabbed is laid out, its arrow is
 * moved under the screen's overall status icon. 12: the anonymous report of a Wrapper kind 14
 * (extra: the results screen) is saved, so the screen's feedback button turns to its disabled
 * state.
 */
public final class ResultsScreenRunnable implements Runnable {
    public final Object owner;
    public final int kind;

    public ResultsScreenRunnable(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 8: {
                ResultsActivityTabbed activity = (ResultsActivityTabbed) owner;
                u_2 popup = activity.statusesPopup;
                // The popup may be gone again by the time this runs.
                if (popup == null) return;
                View arrow = (View) popup.c;
                View icon = (View) activity.verificationLayout.verificationStatusIv;
                int[] iconAt = new int[2];
                icon.getLocationOnScreen(iconAt);
                int[] popupAt = new int[2];
                popup.j().getLocationOnScreen(popupAt);
                arrow.setX(iconAt[0] - popupAt[0] + (icon.getWidth() - arrow.getWidth()) / 2f);
                return;
            }
            default: {
                ResultsActivityTabbed activity = (ResultsActivityTabbed) ((Wrapper) owner).extra;
                activity.feedbackBtn.setVisibility(View.GONE);
                activity.feedbackDisabled.setVisibility(View.VISIBLE);
                return;
            }
        }
    }
}
