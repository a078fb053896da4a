/*
 * Mask variant of the sector frame view: it supplies the mask-face sector icon, the face oval icon
 * and the mask animated drawable, and on reset runs a short value animation handled by
 * AlphaFadeListener with type 2.
 */
package liveness;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import android.view.animation.DecelerateInterpolator;

import app.face.overlay.AlphaFadeListener;

import com.ralnevio.documentreader.R;

public final class MaskFaceView extends SectorFrameDrawView {
    public static final int INITIAL_INDEX = 0x0;

    /**
     * Held so a later reset can cancel a running animation before starting another.
     */
    public ValueAnimator animator = null;

    @Override
    public final void reset() {
        // Cancelling first stops two animators updating the view at once when reset is called
        // repeatedly.
        if (this.animator != null) {
            this.animator.cancel();
            this.animator = null;
        }

        // Counts 1 to 30 over 250 ms with deceleration, so updates move quickly at first and slow
        // near the end.
        this.animator = ValueAnimator.ofInt(new int[]{1, 30});
        this.animator.setDuration(250L);
        this.animator.setInterpolator(new DecelerateInterpolator());
        this.animator.addUpdateListener(new AlphaFadeListener(this, 2));
        this.animator.addListener(new AnimationEndListener());
        this.animator.start();
    }

    @Override
    public final Drawable createSectorDrawable() {
        return ContextCompat.getDrawable(getContext(), R.drawable.facesdk_ic_mask_face);
    }

    @Override
    public final AnimatedVectorDrawableCompat createAnimation(Context context) {
        return AnimatedVectorDrawableCompat.create(context, R.drawable.facesdk_ic_mask_face_animation);
    }

    @Override
    public final void setActive(boolean active, RectF frame) {
        super.setActive(active, frame);
    }

    @Override
    public final void startAnimation() {
        this.animation.start();
    }


    @Override
    public final Drawable createOvalDrawable() {
        return ContextCompat.getDrawable(getContext(), R.drawable.facesdk_ic_face_android);
    }

    public MaskFaceView(Context context) {
        super(context);
    }
}
