/*
 * Maps a ValueAnimator's integer frame value to an alpha fade on one target view, chosen by mode.
 * Modes 0 and 1 set the alpha of a HelperLayerView's alphaPaint, fading it out and in. Any other
 * mode sets a MaskFaceView's view alpha. Each update scales the frame against 30 frames to a
 * 0..200 range and then invalidates the target so the new alpha is drawn.
 */
package app.face.overlay;

import android.animation.ValueAnimator;
import android.view.View;

import liveness.MaskFaceView;

public final class AlphaFadeListener implements ValueAnimator.AnimatorUpdateListener{
    public final int mode;
    public final View target;

    /**
     * The popup argument becomes the mode. The target must match the cast that mode uses:
     * HelperLayerView for 0 and 1, MaskFaceView otherwise.
     */
    public AlphaFadeListener(View target, int popup) {
        this.mode = popup;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        int mode = this.mode;
        View target = this.target;
        switch (mode) {
            case 0:
            {
                HelperLayerView helperLayerView = (HelperLayerView)target;
                helperLayerView.getClass();
                int value = ((Integer) animation.getAnimatedValue()).intValue();
                int MAX_VALUE = 200;
                int MAX_FRAME = 30;
                // Fades out: frame 15 gives 200 - 15*200/30 = 100, and frame 30 gives 0.
                final int alpha = MAX_VALUE - (value * MAX_VALUE / MAX_FRAME);
                helperLayerView.alphaPaint.setAlpha(alpha);
                helperLayerView.invalidate();
            } return;
            case 1:
            {
                HelperLayerView helperLayerView2 = (HelperLayerView)target;
                helperLayerView2.getClass();
                int value = ((Integer) animation.getAnimatedValue()).intValue();
                int MAX_VALUE = 200;
                int MAX_FRAME = 30;
                // Fades in: frame 15 gives 100, and frame 30 gives 200.
                final int alpha = value * MAX_VALUE / MAX_FRAME;
                helperLayerView2.alphaPaint.setAlpha(alpha);
                helperLayerView2.invalidate();
            } return;
            default:
            {
                View maskFaceView = (MaskFaceView) target;
                maskFaceView.getClass();
                int value = ((Integer) animation.getAnimatedValue()).intValue();
                int MAX_VALUE = 200;
                int MAX_FRAME = 30;
                // The integer division runs before the division by 255f. Frame 1 gives 200/30 = 6,
                // so the alpha is 6/255. Frame 30 gives 200/255, about 0.78.
                maskFaceView.setAlpha((value * MAX_VALUE / MAX_FRAME) / 255f);
                maskFaceView.invalidate();
            }
        }
    }
}
