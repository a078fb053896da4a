/*
 * Overlays a helper drawable on the oval. Its opacity follows alphaPaint's alpha, which
 * AlphaFadeListener modes 0 and 1 animate between 0 and 200. setOvalRectF stores the oval and fits
 * the drawable to it. onDraw copies the paint alpha onto the drawable each frame and skips drawing
 * while that alpha is 0.
 */
package app.face.overlay;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.ralnevio.documentreader.R;

public final class HelperLayerView extends OvalOverlayView {
    public Paint alphaPaint;

    public ValueAnimator showAnimator;
    public ValueAnimator hideAnimator;

    public Drawable drawable;

    public HelperLayerView(Context context) {
        super(context);
        // init also runs from the OvalOverlayView constructor, so the paint and the drawable are
        // created twice.
        init();
    }

    @Override
    public final void init() {
        alphaPaint = new Paint();
        alphaPaint.setColor(Color.BLACK);
        // Starting at alpha 0 keeps the drawable hidden until a fade raises the alpha.
        alphaPaint.setAlpha(0);
        Context context = getContext();
        drawable = ContextCompat.getDrawable(context, R.drawable.facesdk_helper_layer);
    }

    public RectF getOvalRectF() {
        return this.ovalRect;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (alphaPaint.getAlpha() > 0) {
            if (drawable != null) {
                drawable.setAlpha(alphaPaint.getAlpha());
                drawable.draw(canvas);
            }
        }

    }

    public void setOvalRectF(RectF rectF) {
        ovalRect = rectF;

        if (drawable != null && rectF != null) {
            // Truncates each edge to an int. A null rect keeps the previous drawable bounds.
            drawable.setBounds(
                    (int) rectF.left
                    , (int) rectF.top
                    , (int) rectF.right
                    , (int) rectF.bottom);
        }
    }
}
