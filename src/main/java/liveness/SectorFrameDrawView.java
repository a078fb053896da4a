/*
 * Abstract frame view that draws an animated sector drawable while active and a static oval
 * drawable otherwise. Once creating a drawable or an animation call fails, it falls back to a
 * static sector drawable. Subclasses supply the three drawables and startAnimation; setActive sets
 * the bounds that onDraw uses and starts or stops the animation.
 */
package liveness;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import app.liveness.LivenessManager;
import logging.Logger2;

public abstract class SectorFrameDrawView extends FrameOverlayView {
    public Drawable ovalDrawable;
    public Drawable sectorDrawable;

    /**
     * Set on any failure in construction or setActive and never cleared here; it switches onDraw
     * to static drawables.
     */
    public boolean drawFailed = false;

    public AnimatedVectorDrawableCompat animation;
    public RectF frameBounds;

    public SectorFrameDrawView(Context context) {
        super(context);

        // Creation happens in this order, so a failure leaves the later drawables null.
        try {
            this.ovalDrawable = this.createOvalDrawable();
            this.animation = this.createAnimation(context);
            this.sectorDrawable = this.createSectorDrawable();
        } catch (Exception e) {
            ((Logger2) LivenessManager.getInstance().logger).logWarning(e);
            this.drawFailed = true;
        }
    }

    @Override
    public final void init() {}

    public abstract AnimatedVectorDrawableCompat createAnimation(Context context);

    public abstract Drawable createOvalDrawable();

    public abstract Drawable createSectorDrawable();

    public abstract void reset();

    public void setActive(boolean active, RectF frameBounds) {
        RectF bounds;
        if (active) {
            bounds = frameBounds;
        } else {
            bounds = null;
        }

        // Inactive calls drop the bounds, so onDraw returns to the oval.
        this.frameBounds = bounds;

        if (this.animation != null && !this.drawFailed) {
            try {
                if(!active) {
                    AnimatedVectorDrawableCompat current = this.animation;
                    current.stop();

                    // The animation's callbacks are cleared, so none of them fires later.
                    current.clearAnimationCallbacks();
                }
                else {
                    // Each activation registers a new ReaderController before starting;
                    // deactivation clears all of them.
                    this.animation.registerAnimationCallback(new ReaderController(this));
                    this.startAnimation();
                }

                return;
            }
            catch(Exception e) {
                ((Logger2)LivenessManager.getInstance().logger).logWarning(e);
                this.drawFailed = true;
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // In fallback mode the static sector is drawn in the frame bounds when both exist,
            // otherwise the oval; an exception here falls through to the normal drawing below.
            if (this.drawFailed) {
                RectF frameBounds = this.frameBounds;
                if (frameBounds != null && this.sectorDrawable != null) {
                    this.sectorDrawable.setBounds(((int) frameBounds.left), ((int) this.frameBounds.top), ((int) this.frameBounds.right), ((int) this.frameBounds.bottom));
                    this.sectorDrawable.draw(canvas);
                    return;
                }

                RectF ovalRect = this.ovalRect;
                if (ovalRect != null && this.ovalDrawable != null) {
                    this.ovalDrawable.setBounds(((int) ovalRect.left), ((int) this.ovalRect.top), ((int) this.ovalRect.right), ((int) this.ovalRect.bottom));
                    this.ovalDrawable.draw(canvas);
                }

                return;
            }
        } catch (Exception ex) {
            ((Logger2) LivenessManager.getInstance().logger).logWarning(ex);
        }

        try {
            if (this.frameBounds != null) {
                if (this.animation != null) {
                    this.animation.setBounds(((int) this.frameBounds.left), ((int) this.frameBounds.top), ((int) this.frameBounds.right), ((int) this.frameBounds.bottom));
                    this.animation.draw(canvas);
                    // Invalidating after each animated frame requests the next draw, keeping the
                    // animation moving while bounds are set.
                    this.invalidate();
                    return;
                }
            }

            // Without frame bounds or an animation, the oval drawable is drawn in ovalRect if both
            // exist.
            if (this.ovalRect != null && this.ovalDrawable != null) {
                this.ovalDrawable.setBounds(((int) this.ovalRect.left), ((int) this.ovalRect.top), ((int) this.ovalRect.right), ((int) this.ovalRect.bottom));
                this.ovalDrawable.draw(canvas);
            }
        } catch (Exception ex) {
            ((Logger2) LivenessManager.getInstance().logger).logWarning(ex);
        }
    }

    public abstract void startAnimation();
}
