/*
 * Wraps an animator listener. When the wrapped animation ends, it either calls
 * view.animateOvalTransition again with the same start and end rectangles and false as the third
 * argument, or forwards the end event to the wrapped listener.
 */
package app.face.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.RectF;

import com.ralnevio.facesdk.view.FaceAreaView;

public final class RestartOnEndListener extends AnimatorListenerAdapter {
    public final FaceAreaView view;
    public final boolean restart;
    public final RectF startRect;
    public final RectF endRect;
    public final Animator.AnimatorListener listener;

    public RestartOnEndListener(Animator.AnimatorListener listener, RectF startRect, RectF endRect, FaceAreaView view, boolean restart) {
        super();
        this.view = view;
        this.restart = restart;
        this.startRect = startRect;
        this.endRect = endRect;
        this.listener = listener;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        boolean restart = this.restart;
        Animator.AnimatorListener listener = this.listener;
        // When restarting, the wrapped listener is not called here. It is handed to the next
        // transition instead.
        if (restart) {
            int i = FaceAreaView.DEFAULT_VALUE;
            view.animateOvalTransition(startRect, endRect, false, listener);
        } else {
            listener.onAnimationEnd(animation);
        }
    }

}
