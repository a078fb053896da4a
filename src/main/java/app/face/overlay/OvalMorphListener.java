package app.face.overlay;

import android.animation.ValueAnimator;
import android.graphics.RectF;

import com.ralnevio.facesdk.view.FaceAreaView;

import liveness.LivenessMessage;

/**
 * Animates the overlay oval of the view on each frame. It slides or scales depending on the state
 * captured when the listener was built.
 */
public final class OvalMorphListener implements ValueAnimator.AnimatorUpdateListener {
    public final FaceAreaView view;
    public final LivenessMessage state;
    public final RectF startRect;
    public final int startWidth;
    public final int startHeight;
    public final float startScale;
    public final int centerX;
    public final int centerY;

    public OvalMorphListener(FaceAreaView view, LivenessMessage state, RectF startRect, int startWidth, int startHeight, float startScale, int centerX, int centerY) {
        this.view = view;
        this.state = state;
        this.startRect = startRect;
        this.startWidth = startWidth;
        this.startHeight = startHeight;
        this.startScale = startScale;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        int i = FaceAreaView.DEFAULT_VALUE;
        FaceAreaView faceAreaView = this.view;
        faceAreaView.getClass();
        // Progress runs from 0 to 1 as the frame goes from 0 to 60, so frame 30 gives 0.5. An
        // ofInt animator is required.
        float v = ((float) ((Integer) animation.getAnimatedValue()).intValue()) / 60.0f;
        LivenessMessage fitFaceIntoOval = LivenessMessage.eFL_Message_FitFaceIntoOval;
        LivenessMessage state = this.state;
        int width = this.startWidth;
        int height = this.startHeight;
        if (state == fitFaceIntoOval) {
            // Move the oval from its start position towards the target position
            RectF rectF = this.startRect;
            // The corner moves linearly from startRect towards view.ovalRectF and is truncated to int. The
            // width and height stay at their start values throughout.
            int left = (int) ((faceAreaView.ovalRectF.left - rectF.left) * v + rectF.left);
            int top = (int) ((faceAreaView.ovalRectF.top - rectF.top) * v + rectF.top);
            faceAreaView.overlayView.setOvalRectF(new RectF(left, top, left + width, top + height));
        } else {
            // Scale the oval around its centre from the start scale up to full size
            float gs = this.startScale;
            // The scale goes from startScale at v = 0 to 1 at v = 1. For example, a start scale of
            // 0.5 at v = 0.5 gives 0.75.
            float vs = (1.0f - gs) * v + gs;
            int centerX = this.centerX;
            float widthHalf = width / 2.0f;
            float heightHalf = height / 2.0f;
            float widthInterm = widthHalf * vs;
            float heightInterm = heightHalf * vs;
            faceAreaView.overlayView.setOvalRectF(new RectF(((float) centerX) - widthInterm, ((float) this.centerY) - heightInterm, ((float) centerX) + widthInterm, ((float) this.centerY) + heightInterm));
        }
        // Only k is redrawn here, not the whole FaceAreaView.
        faceAreaView.overlayView.invalidate();
    }
}
