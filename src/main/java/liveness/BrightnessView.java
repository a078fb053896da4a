/*
 * Brightness variant of the sector frame view: it supplies the brightness sector icon, the face
 * oval icon and an animated vector drawable, and starts that animation from both startAnimation
 * and reset.
 */
package liveness;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;


import com.ralnevio.documentreader.R;

public final class BrightnessView extends SectorFrameDrawView {
    @Override
    public final AnimatedVectorDrawableCompat createAnimation(Context context) {
        return AnimatedVectorDrawableCompat.create(context, R.drawable.facesdk_brightness_animation);
    }

    @Override
    public final void startAnimation() {
        AnimatedVectorDrawableCompat current;
        // The inherited animation field can be null; the call then does nothing instead of
        // throwing.
        if ((current = this.animation) == null) {
            return;
        }

        current.start();
    }

    @Override
    public final void reset() {
        // Resetting restarts the same animation rather than stopping it, behind the same null
        // guard.
        AnimatedVectorDrawableCompat current;
        if ((current = this.animation) == null) {
            return;
        }

        current.start();
    }

    @Override
    public final Drawable createSectorDrawable() {
        return ContextCompat.getDrawable(getContext(), R.drawable.facesdk_ic_brightness);
    }

    @Override
    public final Drawable createOvalDrawable() {
        return ContextCompat.getDrawable(getContext(), R.drawable.facesdk_ic_face_android);
    }

    public BrightnessView(Context context) {
        super(context);
    }
}
