package imageviewer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;
import android.view.View;

/**
 * Swipe-to-dismiss: the view follows a vertical drag; let go past a quarter of its height it
 * slides out and the callback is told, otherwise it slides back.
 */
public final class GraphicsDiagnoseHolder implements View.OnTouchListener {
    public final View view;
    public final GroupTitleHolder callbacks;
    public float downY;

    /** The owner is the page the view belongs to; only the callback is told of a dismissal. */
    public GraphicsDiagnoseHolder(View view, Object owner, GroupTitleHolder callbacks) {
        this.view = view;
        this.callbacks = callbacks;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float deltaY = event.getRawY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                view.setTranslationY(deltaY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (Math.abs(deltaY) > view.getHeight() / 4f) {
                    view.animate().translationY(Math.signum(deltaY) * view.getHeight()).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            callbacks.onDismiss();
                        }
                    });
                } else {
                    view.animate().translationY(0f).setListener(null);
                }
                return true;
        }
        return false;
    }
}
