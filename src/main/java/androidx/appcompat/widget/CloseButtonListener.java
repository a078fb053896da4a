package androidx.appcompat.widget;

import android.view.View;

import app.liveness.LivenessBaseActivity;

/**
 * The app's own click listener group (not an AppCompat class), by kind. 6: a face screen's close
 * button: the activity's close request.
 */
public final class CloseButtonListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;

    public CloseButtonListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 6:
                ((LivenessBaseActivity) owner).onCloseRequested();
                break;
        }
    }
}
