/*
 * Stacks the liveness overlay layers and keeps them in step with the capture flow. The constructor
 * builds fixed layers in one ConstraintLayout, and setNumSectors adds a separate layer of
 * SectorView children; sector numbers go through mapSectorIndex, so they follow
 * useBackCameraAsFront. setStage switches between the plain oval frame and the sector oval.
 * setFaceHoldStill, startHoldStillAnimation and startReleaseAnimation share holdStillActive and
 * the animators held by ovalAnimationView. Most methods read the shared ovalRectF and skip their
 * geometry work while it is null.
 */
package com.ralnevio.facesdk.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.face.overlay.AlphaFadeListener;
import app.face.overlay.FrameStrokeView;
import app.face.overlay.HelperLayerView;
import app.face.overlay.MaskedOvalView;
import app.face.overlay.OvalScaleListener;
import app.face.overlay.RestartOnEndListener;

import app.liveness.LivenessManager;
import app.liveness.StyleableIds;

import com.ralnevio.documentreader.R;

import liveness.BrightnessView;
import liveness.MaskFaceView;
import liveness.PointPair;
import liveness.ProcessingStage;
import liveness.SectorFrameDrawView;
import liveness.SectorOvalView;
import liveness.SectorView;

import logging.Logger2;

import java.util.ArrayList;


/**
 * Main view for display overlay elements.
 */
public final class FaceAreaView extends FrameLayout {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    /** Uses the default overlay colors instead of the themed ones. **/
    public boolean lightOverlayEnabled;
    /** Color of an overlay when light variant is used. **/
    public int lightOverlayColor;
    /** Color of an overlay when dark variant is used. **/
    public int darkOverlayColor;
    public int sectorColor;
    /**
     * Starts at -1, outside the 0 to 7 range setCurrSector accepts, so the first valid sector
     * always passes its duplicate check.
     */
    public int currentSector = -1;
    public boolean useTransparentBackgroundOverlay;
    public boolean useBackCameraAsFront;
    public boolean faceHoldStill;
    /**
     * Drives setStage and is read by setFaceHoldStill, which ignores changes in the Near stage;
     * resetOverlay returns it to Normal.
     */
    public ProcessingStage stage;

    public MaskedOvalView overlayView;
    public FrameStrokeView frameView;
    public SectorOvalView sectorView;
    public BrightnessView faceGuideView;
    public MaskFaceView faceCircleView;
    public HelperLayerView ovalAnimationView;

    public int frameWidth;
    public int frameHeight;

    /**
     * Rebuilt on each setNumSectors call; every loop that resets, shows or invalidates sectors
     * walks this list, so it stays empty until sectors are set.
     */
    public final ArrayList<SectorView> sectorViews = new ArrayList<>();

    /**
     * No method here assigns it, so callers set it directly; setStage, setFaceHoldStill and
     * showSectorOval skip their geometry work while it is null.
     */
    public RectF ovalRectF;
    /**
     * Guards the show and release animations so each runs once per transition:
     * startHoldStillAnimation sets it and startReleaseAnimation clears it.
     */
    public boolean holdStillActive;
    public int activeRingColor;
    public int defaultRingColor;
    public float scaleFactor;

    public float animationProgress;

    public RectF previousOvalRectF;

    private static final ProcessingStage DEFAULT_STAGE = ProcessingStage.eFL_ProcessingStage_Normal;

    /**
     * Construct FaceAreaView.
     *
     * @param context of a caller
     * @param attrs set of attributes
     */
    public FaceAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.stage = DEFAULT_STAGE;

        // Colors come from the overlay style rather than from attrs; the literal colors are
        // fallbacks for missing entries, and recycle in finally releases the array even if reading
        // throws.
        TypedArray array = context.getTheme().obtainStyledAttributes(R.style.FaceSdkTheme_FaceOverlayStyle, StyleableIds.viewAttrs);
        try {
            this.darkOverlayColor = array.getColor(0, Color.parseColor("#A6000000"));
            this.lightOverlayColor = array.getColor(1, Color.parseColor("#F0FFFFFF"));
        } finally {
            array.recycle();
        }

        ConstraintLayout faceAreaLayout = new ConstraintLayout(this.getContext());
        ConstraintLayout.LayoutParams constraintParams = new ConstraintLayout.LayoutParams(-1, -1);
        faceAreaLayout.setLayoutParams(constraintParams);

        this.overlayView = new MaskedOvalView(this.getContext());
        this.frameView = new FrameStrokeView(this.getContext());
        this.sectorView = new SectorOvalView(this.getContext());
        this.faceGuideView = new BrightnessView(this.getContext());
        this.faceCircleView = new MaskFaceView(this.getContext());
        this.ovalAnimationView = new HelperLayerView(this.getContext());

        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(-1, -1);

        this.overlayView.setLayoutParams(layoutParams);
        this.faceCircleView.setLayoutParams(layoutParams);
        this.frameView.setLayoutParams(layoutParams);
        this.sectorView.setLayoutParams(layoutParams);
        this.faceGuideView.setLayoutParams(layoutParams);
        this.ovalAnimationView.setLayoutParams(layoutParams);

        // Children draw in insertion order, so the hold-still animation layer sits at the back and
        // the brightness guide on top.
        faceAreaLayout.addView(ovalAnimationView);
        faceAreaLayout.addView(faceCircleView);
        faceAreaLayout.addView(overlayView);
        faceAreaLayout.addView(frameView);
        faceAreaLayout.addView(sectorView);
        faceAreaLayout.addView(faceGuideView);

        addView(faceAreaLayout);
    }

    /**
     * Deactivates and removes the face circle layer, then plays the release animation, which does
     * nothing unless a hold-still animation is active.
     */
    public final void hideFaceCircle() {
        this.faceCircleView.setActive(false, null);
        this.faceCircleView.setVisibility(GONE);
        this.startReleaseAnimation();
    }

    /**
     * Reset overlay to default state. Remove ovals camera oval and hide sectors view.
     */
    public final void resetOverlay() {
        // Clears oval geometry on every layer and sector view and shows the plain frame again,
        // matching the Normal stage set below.
        overlayView.setOvalRectF(null);
        frameView.setOvalRectF(null);
        ovalAnimationView.setOvalRectF(null);
        frameView.setVisibility(VISIBLE);

        for (SectorView sectorView : sectorViews) {
            sectorView.setVisibility(INVISIBLE);
            sectorView.setOvalRectF(null);
        }

        sectorView.setOvalRectF(null);
        sectorView.setVisibility(INVISIBLE);

        this.stage = DEFAULT_STAGE;
        this.invalidate();
    }

    /**
     * Returns color of the overlay.
     *
     * @return the color of the overlay paint
     */
    public int getOverlayColor() {
        return this.overlayView.strokePaint.getColor();
    }

    public final void startHoldStillAnimation() {
        if (this.holdStillActive) {
            return;
        }

        this.holdStillActive = true;
        this.ovalAnimationView.setOvalRectF(this.getOvalRectF());

        // Both animators are cancelled and dropped first so that a show and a hide never run
        // together on the same layer.
        HelperLayerView animationView = this.ovalAnimationView;
        if (animationView.showAnimator != null) {
            animationView.showAnimator.cancel();
            animationView.showAnimator = null;
        }
        if (animationView.hideAnimator != null) {
            animationView.hideAnimator.cancel();
            animationView.hideAnimator = null;
        }
        // Counts 1 to 30 over 250 ms with deceleration; AlphaFadeListener gets flag 1 here and 0
        // in startReleaseAnimation.
        animationView.showAnimator = ValueAnimator.ofInt(1, 30);
        animationView.showAnimator.setDuration(250L);
        animationView.showAnimator.setInterpolator(new DecelerateInterpolator());
        animationView.showAnimator.addUpdateListener(new AlphaFadeListener(animationView, 1));
        animationView.showAnimator.start();
    }

    public final void stopHoldStillEffect() {
        // Restores the default ring color and stroke width unless the stage is Near, then stops
        // the frame's ease animation only if it is marked running.
        this.setFaceHoldStill(false);
        if (frameView.running) {
            frameView.running = false;
            ((Logger2) LivenessManager.getInstance().logger).log("stopEaseInOutAnimation");
            frameView.clearAnimation();
        }
    }

    /**
     * Counterpart of startHoldStillAnimation: it only runs after that method has set
     * holdStillActive, and its hide animation lasts 100 ms instead of 250 ms.
     */
    public final void startReleaseAnimation() {
        if (!this.holdStillActive) {
            return;
        }

        this.holdStillActive = false;

        HelperLayerView animationView = this.ovalAnimationView;
        if (animationView.showAnimator != null) {
            animationView.showAnimator.cancel();
            animationView.showAnimator = null;
        }
        if (animationView.hideAnimator != null) {
            animationView.hideAnimator.cancel();
            animationView.hideAnimator = null;
        }
        animationView.hideAnimator = ValueAnimator.ofInt(1, 30);
        animationView.hideAnimator.setDuration(100L);
        animationView.hideAnimator.setInterpolator(new DecelerateInterpolator());
        animationView.hideAnimator.addUpdateListener(new AlphaFadeListener(animationView, 0));
        animationView.hideAnimator.start();
    }

    /**
     * Sets the progress of the frame and the sector views.
     *
     * @param progress the progress value
     */
    public void setProgress(float progress) {
        frameView.setProgress(progress);
        for (SectorView sectorView : sectorViews) {
            sectorView.setProgress(progress);
        }
    }

    /**
     * Sets the target sector and resets the sector views.
     */
    public void setTargetSector(int sectorNum) {
        // The sector number passes through mapSectorIndex, so sectorNum must be 0 to 7; with the
        // mirrored back camera, 0 becomes sector 5.
        this.sectorView.setSectorNumber(mapSectorIndex(sectorNum));
        this.sectorView.invalidate();

        for (SectorView sectorView : this.sectorViews) {
            ((Logger2) LivenessManager.getInstance().logger).log("Reset sector view");
            // Each sector view returns to the current-sector fill color, fully transparent, with
            // zero progress and state 1, so the previous round's marks disappear.
            sectorView.paint.setColor(sectorView.getResources().getColor(R.color.facesdk_sector_view_current_sector_fill));
            sectorView.setAlpha(0.0f);
            sectorView.setProgress(0.0f);
            sectorView.state = 1;
            sectorView.invalidate();
        }
    }

    /**
     * @param useBackCamera set the {@code true} to use the back camera as the front one
     */
    public void setUseBackCameraAsFront(boolean useBackCamera) {
        // Only true repaints the overlay with the fixed light color; false just stores the flag.
        // The flag also changes mapSectorIndex, so set it before setNumSectors, which numbers
        // sector views once at creation.
        useBackCameraAsFront = useBackCamera;
        if (useBackCamera) {
            int colorInt = Color.parseColor( "#F0FFFFFF");
            this.overlayView.strokePaint.setColor(colorInt);
            if (!this.useTransparentBackgroundOverlay) {
                this.overlayView.strokePaint.setAlpha(255);
            }
            this.overlayView.invalidate();
        }
    }

    public final void hideFaceGuide() {
        this.faceGuideView.setActive(false, null);
        this.faceGuideView.setVisibility(GONE);
        this.startReleaseAnimation();
    }

    /**
     * The current bounds for camera's oval
     *
     * @return bounds of the oval frame
     */
    public RectF getOvalRectF() {
        return this.ovalRectF;
    }

    /**
     * Invalidates the view.
     */
    @Override
    public final void invalidate() {
        super.invalidate();

        overlayView.invalidate();
        frameView.invalidate();
        sectorView.invalidate();
        for (SectorView sectorView : sectorViews) {
            sectorView.invalidate();
        }
    }

    /**
     * @param mode set true or false to show background for photo that transparent
     */
    public void setBackgroundOverlayTransparent(boolean mode) {
        // Only stores the flag. It takes effect on the next setLightState or
        // setUseBackCameraAsFront(true), which skip forcing full alpha while it is set.
        this.useTransparentBackgroundOverlay = mode;
    }

    public void setCurrSector(int sector) {
        // Out-of-range sectors and repeats of the current one are ignored, which also keeps
        // mapSectorIndex within its eight entries.
        if (sector < 0 || sector > 7 || this.currentSector == sector) {
            return;
        }
        this.currentSector = sector;

        for (SectorView sectorView : sectorViews) {
            int mappedSectorNumber = mapSectorIndex(sector);

            // isActive tells each view whether the reached sector is the target set by
            // setTargetSector. The matching view gets state 0 and the others get state 1;
            // unmirrored, sector 2 maps to view number 3.
            boolean isActive = mappedSectorNumber == this.sectorView.getSectorNumber();

            if (sectorView.getSectorNumber() == mappedSectorNumber) {
                sectorView.setState(0, isActive);
            } else {
                sectorView.setState(1, isActive);
            }

            sectorView.invalidate();
        }

    }

    /**
     * Sets a number of sectors.
     *
     * @param numSectors the number of sectors
     */
    public void setNumSectors(int numSectors) {
        // Removing the previous tagged layer and clearing the list first keeps repeated calls from
        // stacking sector layers.
        removeView(findViewWithTag("SectorsConstraintLayout"));
        sectorViews.clear();

        ConstraintLayout sectorsLayout = new ConstraintLayout(this.getContext());
        sectorsLayout.setTag("SectorsConstraintLayout");
        sectorsLayout.setLayoutParams(new ConstraintLayout.LayoutParams(-1, -1));

        // Each view gets its mapped number, so a numSectors above 8 fails in mapSectorIndex, while
        // 0 leaves an empty layer; views start fully transparent.
        for (int i = 0; i < numSectors; ++i) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
            SectorView sectorView = new SectorView(this.getContext());
            sectorView.setNumSectors(numSectors);
            sectorView.setSectorNumber(mapSectorIndex(i));
            sectorView.setLayoutParams(layoutParams);
            sectorView.setColor(sectorColor);
            sectorsLayout.addView(sectorView);
            sectorView.setAlpha(0);
            sectorViews.add(sectorView);
        }

        addView(sectorsLayout);
        invalidate();
    }

    /**
     * Sets overlay color.
     *
     * @param lightState {@code true} for the light overlay, {@code false} for the dark one
     */
    public void setLightState(boolean lightState) {
        int paintColor;

        // The mirrored back camera wins over both themes. Otherwise lightOverlayEnabled picks
        // between the fixed default colors and the themed colors read in the constructor; for
        // example, false with lightState true gives lightOverlayColor.
        if (useBackCameraAsFront) {
            paintColor = Color.parseColor("#F0FFFFFF");
        } else if (!this.lightOverlayEnabled) {
            paintColor = lightState ? lightOverlayColor : darkOverlayColor;
        } else {
            paintColor = lightState ? Color.parseColor("#F0FFFFFF") : Color.parseColor("#A6000000");
        }

        this.overlayView.strokePaint.setColor(paintColor);
        // Full alpha is forced unless a transparent background was requested, which overrides any
        // alpha in the chosen color.
        if (!this.useTransparentBackgroundOverlay) {
            this.overlayView.strokePaint.setAlpha(255);
        }
        this.overlayView.invalidate();
    }

    public final int mapSectorIndex(int index) {
        // Maps a 0-based index to a 1-based sector number. The back-camera table mirrors the
        // order, so index 0 gives 5, index 4 gives 1 and index 5 gives 8; indexes outside 0 to 7
        // throw ArrayIndexOutOfBoundsException.
        int[] mapping = useBackCameraAsFront
                ? new int[]{5, 4, 3, 2, 1, 8, 7, 6}
                : new int[]{1, 2, 3, 4, 5, 6, 7, 8};
        return mapping[index];
    }

    /**
     * Sets processing stage.
     *
     * @param stage type of {@link ProcessingStage}
     * @see ProcessingStage
     */
    public void setStage(ProcessingStage stage) {
        this.stage = stage;
        // The Normal stage shows the plain frame around ovalRectF and hides every sector layer;
        // any other stage does the reverse.
        if (this.stage == ProcessingStage.eFL_ProcessingStage_Normal) {
            this.frameView.setOvalRectF(this.ovalRectF);
            this.frameView.setVisibility(VISIBLE);

            for (SectorView sectorView1 : sectorViews) {
                sectorView1.setVisibility(INVISIBLE);
                sectorView1.setOvalRectF(null);
            }

            this.sectorView.setOvalRectF(null);
            this.sectorView.setVisibility(INVISIBLE);

            if (this.ovalRectF != null) {
                float finalSize = this.ovalRectF.height();
                ValueAnimator startSizeAnimator = ValueAnimator.ofInt(1, 60);
                startSizeAnimator.setDuration(250L);
                startSizeAnimator.setInterpolator(new DecelerateInterpolator());
                startSizeAnimator.addUpdateListener(new OvalScaleListener(this, finalSize, this.ovalRectF));
                startSizeAnimator.start();
            }

            this.invalidate();
        } else {
            // Hold-still styling is dropped before the frame is hidden, then the oval animates
            // from ovalRectF toward previousOvalRectF.
            this.stopHoldStillEffect();
            this.frameView.setOvalRectF(null);
            this.frameView.setVisibility(INVISIBLE);
            this.sectorView.setVisibility(VISIBLE);

            animateOvalTransition(
                    this.ovalRectF,
                    this.previousOvalRectF,
                    true,
                    new liveness.AnimationEndListener());
        }
    }

    public void setRotation(int rotation) {
    }

    public void setFaceHoldStill(boolean faceHoldStill) {
        // Ignored in the Near stage, so there the ring keeps its current color and width.
        if(stage != ProcessingStage.eFL_ProcessingStage_Near) {
            this.faceHoldStill = faceHoldStill;

            this.frameView.setBorderColor(faceHoldStill ? activeRingColor : defaultRingColor);

            float strokeWidth = getResources().getDimension(faceHoldStill
                    ? R.dimen.facesdk_stroke_frame_view_stroke_width_active
                    : R.dimen.facesdk_stroke_frame_view_stroke_width_default);

            // Grow the border rectangle by half of the stroke width on every side.
            if (ovalRectF != null) {
                // For example, a 6 px stroke gives 3 px, so an oval spanning 100 to 300
                // horizontally gets an inner rect spanning 97 to 303.
                float halfStroke = strokeWidth / 2.0f;
                this.frameView.innerRect = new RectF(
                        ovalRectF.left - halfStroke, ovalRectF.top - halfStroke,
                        ovalRectF.right + halfStroke, ovalRectF.bottom + halfStroke);
            }

            this.frameView.strokePaint.setStrokeWidth(strokeWidth);

            this.frameView.invalidate();
        }
    }

    public final void animateOvalTransition(
            final RectF oldRect,
            final RectF newRect,
            final boolean finished,
            final Animator.AnimatorListener animatorListener) {
        // Does nothing unless both rectangles exist. startSize is the height difference, so a new
        // height of 400 and an old one of 300 give 100; RestartOnEndListener receives the caller's
        // listener and the finished flag.
        if (oldRect != null && newRect != null) {
            float startSize = newRect.height() - oldRect.height();
            ValueAnimator newOvalAnimation = ValueAnimator.ofInt(1, 60);
            newOvalAnimation.setDuration(250L);
            newOvalAnimation.setInterpolator(new DecelerateInterpolator());
            newOvalAnimation.addUpdateListener(new OvalScaleListener(this, oldRect, startSize));
            newOvalAnimation.addListener(new RestartOnEndListener(animatorListener, newRect, oldRect, this, finished));
            newOvalAnimation.start();
        }
    }

    public final void showSectorOval(SectorFrameDrawView sectorView, float frontOvalFactor) {
        // Runs only when no hold-still animation is active and the oval is known; because
        // startHoldStillAnimation sets holdStillActive, later calls do nothing until a release.
        if (!holdStillActive && ovalRectF != null) {
            startHoldStillAnimation();
            // Builds a square centered on the oval whose half-side is the height divided by
            // frontOvalFactor: a height of 600 and a factor of 2 give a radius of 300, so a 600 by
            // 600 square.
            float radius = ovalRectF.height() / frontOvalFactor;
            RectF rect = new RectF(
                    ovalRectF.centerX() - radius, ovalRectF.centerY() - radius,
                    ovalRectF.centerX() + radius, ovalRectF.centerY() + radius);
            sectorView.setOvalRectF(rect);
            sectorView.setActive(true, rect);
            sectorView.setVisibility(VISIBLE);
            sectorView.invalidate();
        }
    }

    /**
     * Calculates and returns the oval frame rect
     *
     * @param view FaceAreaView
     * @param pair the pair of points (p1 and p2)
     * @param dx the X scale factor
     * @param dy the Y scale factor
     * @param frameWidth the views frame width
     * @param frameHeight the views frame height
     * @return calculated oval frame
     */
    public static RectF computeOvalRect(FaceAreaView view, PointPair pair, float dx, float dy, int frameWidth, int frameHeight) {
        // A null view yields an empty rectangle at the origin instead of failing.
        if (view == null) {
            return new RectF(0, 0, 0, 0);
        }

        // w and h are half the space left around a frame of the given size, so a 1080-wide view
        // with a 720-wide frame gives an x offset of 180 that is added after scaling by dx.
        float w = (view.getWidth() - frameWidth) / 2.0f;
        float h = (view.getHeight() - frameHeight) / 2.0f;
        int width = pair.bottomRight.x - pair.topLeft.x;
        int height = pair.bottomRight.y - pair.topLeft.y;
        int right = pair.bottomRight.x + pair.topLeft.x;
        int bottom = pair.bottomRight.y + pair.topLeft.y;
        return new RectF(
                width * dx + w, height * dy + h, right * dx + w, bottom * dy + h
        );
    }
}
