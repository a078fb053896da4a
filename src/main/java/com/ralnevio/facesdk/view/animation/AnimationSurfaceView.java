package com.ralnevio.facesdk.view.animation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.View;

import app.animation.FloatUpdateListener;
import app.animation.ModelRenderer;

/**
 * Transparent GL surface over the face oval on which ModelRenderer draws the head model that
 * shows the user which way to turn. The liveness screen starts it per step (DispatchRunnable).
 */
public class AnimationSurfaceView extends GLSurfaceView {

    public final ModelRenderer renderer;
    public boolean started;
    public boolean resetPending;
    public int numSectors;
    public boolean useBackCameraAsFront;

    public AnimationSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        renderer = new ModelRenderer(context);
        setRenderer(renderer);
    }

    public void setNumSectors(int numSectors) {
        this.numSectors = numSectors;
    }

    public void setUseBackCameraAsFront(boolean useBackCameraAsFront) {
        this.useBackCameraAsFront = useBackCameraAsFront;
    }

    /** Cancels the running animation and fades the model out; the next step starts it again. */
    public void stop() {
        started = false;
        if (renderer.animator != null) {
            renderer.animator.removeAllListeners();
            renderer.animator.cancel();
        }
        if (renderer.secondAnimator != null) {
            renderer.secondAnimator.removeAllListeners();
            renderer.secondAnimator.cancel();
        }
        renderer.secondAnimator = ValueAnimator.ofFloat(renderer.alpha, 0.0f);
        renderer.secondAnimator.setDuration(100L);
        renderer.secondAnimator.addUpdateListener(new FloatUpdateListener(renderer, 1));
        renderer.secondAnimator.start();
    }

    /** Stops the animation and hides the surface. */
    public void stopAnimation() {
        stop();
        setVisibility(View.GONE);
    }

    /** Stops and hides the animation and pauses the GL thread (screen paused or detection done). */
    public void a() {
        stopAnimation();
        onPause();
    }
}
