/*
 * Feeds each frame of a float ValueAnimator into ModelRenderer.alpha. onDrawFrame then sends that
 * value to the u_alpha uniform, so running the animator fades the drawn model in or out.
 */
package app.animation;

import android.animation.ValueAnimator;

// Every case copies the animated value into the renderer's alpha.
final public class FloatUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final app.animation.ModelRenderer owner; public final int index;

    public FloatUpdateListener(app.animation.ModelRenderer animRenderer, int index) {
        this.index = index;
        this.owner = animRenderer;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float value;
        switch (index) {
        case 0:
            {
                // The cast to Float holds only for animators built with ValueAnimator.ofFloat; an
                // animator of any other value type throws ClassCastException here.
                value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // The new alpha is used on the next frame the renderer draws; nothing here asks
                // the view to redraw.
                owner.alpha = value;
                return;
            }
        case 1 :
            {
                value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                owner.alpha = value;
                return;
            }
        default:
            {
                value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                owner.alpha = value;
            }
        }
    }
}
