/*
 * Builds and drives the overlay of a document capture screen: it inflates a portrait or landscape
 * layout, binds its views, and exposes setters that change the buttons, status texts, progress
 * bar, masks and frame images. It also plays the card flip, assist, capture-flash and hologram
 * animations over the camera preview. The lifecycle order matters. onAttach takes the host
 * activity, onCreate reads the orientation, size and insets from the arguments, onCreateView uses
 * them to pick and rotate the layout, and onViewCreated sets viewReady. Most setters check
 * isViewReady and silently drop calls made before then. The static stateLock guards writes to
 * flipInProgress.
 */
package com.ralnevio.documentreader.api;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.RoundedCorner;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import app.camera.DocumentUtils;
import app.ui.TaskCallback;
import androidx.core.view.WindowInsetsCompat;
import androidx.constraintlayout.widget.Guideline;

import com.ralnevio.common.customization.CustomizationApplier;
import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.api.utils.DrawRectangleView;
import com.ralnevio.documentreader.api.utils.HologramRectView;
import com.ralnevio.documentreader.api.utils.PreviewMaskView;
import hologram.HologramAnimator;
import logging.Logger2;
import app.result.ImageSpec;
import app.util2.AppHelper;

import java.util.ArrayList;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class DocumentCaptureFragment extends androidx.fragment.app.Fragment {
    /**
     * Static, so one lock object is shared by every instance of this fragment; playFlipAnimation
     * takes it when raising flipInProgress.
     */
    public static final Object stateLock = new Object();

    /**
     * Taken from the activity in onAttach and cleared in onDetach; wherever it is used it is cast
     * to CaptureActivity3, so the hosting activity is expected to be that type.
     */
    public MarkerInterface host;
    public View logoLayout;
    public ProgressBar loadingProgressBar;
    public ImageButton exitButton;
    public DrawRectangleView focusView;
    public ImageButton flashButton;
    public ImageButton captureButton;
    public ImageButton changeFrameButton;
    public TextView currentStatusText;
    public TextView mainStatusText;
    public ConstraintLayout buttonsLayout;
    public ConstraintLayout previewLayout;
    public ConstraintLayout overlayFrameLayout;
    public ConstraintLayout animationLayout;
    public TextView customStatusText;
    public PreviewMaskView maskView;
    public HologramRectView hologramOverlayView;
    public ImageView customFrameView;
    public ImageView hologramAnimationView;
    public ConstraintLayout customLayout;
    public ConstraintLayout customBackLayout;
    public TextView metaDataLabel;
    public ImageView bleStateView;
    public ImageView flipInView;
    public ImageView flipOutView;
    public ImageButton swapCameraButton;
    public Guideline uiGuideline;
    public ImageButton skipPageButton;
    public ImageView assistAnimationView;

    public int skipButtonColor;
    public int accentColor;

    public double frameAspect;
    public double defaultRatio;
    public double frameRatio;
    public double cropRatio;
    public double previewRatio;
    public double minRatio;
    public float borderWidth = 10.0F;
    public float frameSpacing;

    /**
     * Read from the "Orientation" argument; 0 selects ui_layout, 1 ui_layout_land_left and 2
     * ui_layout_land_right in onCreateView.
     */
    public int orientation;
    public int cardSide;

    public int displayMode = 1;

    public int zoomLevel;

    public boolean autoCaptureEnabled = false;

    public double cardScale;

    public int offsetX;
    public int offsetY;

    /**
     * Read from the "Width" and "Height" arguments; onCreateView swaps them to size the root view
     * when it rotates a landscape layout on a portrait device.
     */
    public int width;
    public int height;

    /**
     * Raised in setupViewAndInsets after the view exists; isViewReady also requires isAdded, so
     * both must hold for the setters to touch views.
     */
    public boolean viewReady;

    /**
     * Raised under stateLock when a two-sided flip starts; while it is true showAssistImage
     * returns false and changes nothing.
     */
    public boolean flipInProgress;
    public boolean useGuideline = false;

    public Paint.Cap strokeCap;

    /**
     * Position that showFocusRect uses for the focus square.
     */
    public int focusX;
    public int focusY;

    public HologramAnimator hologramAnimator;
    public ImageSpec detectionListener;

    public int bottomInset;
    public int topInset;
    public int sideMargin;
    public int rotationAngle;
    /**
     * Size of the mask area; computeScale and the single-page branch of playFlipAnimation derive
     * their sizes from it, so zero values give zero-sized or unscaled views.
     */
    public int maskWidth;
    public int maskHeight;

    /**
     * One listener instance is attached to all six buttons in onCreateView; the customization one
     * is handed to CustomizationApplier for the custom layouts.
     */
    public final ViewClickListener buttonClickListener = new ViewClickListener(this, 0);
    public final LayoutChangeListener touchListener = new LayoutChangeListener(this, 0);
    public final ViewClickListener customizationListener = new ViewClickListener(this, 1);

    /**
     * Draws a square of side i2 in colour i at focusX/focusY, which fades after 1000 ms; z is
     * passed straight to setFrameWithFade. The null check covers calls made before onCreateView
     * binds the view.
     */
    public void showFocusRect(boolean z, int i, int i2) {
        DrawRectangleView focusView = this.focusView;
        if (focusView == null) {
            return;
        }
        focusView.setFadeAfter(1000);
        this.focusView.setStrokeWidth(4);
        this.focusView.setDrawingColor(i);
        this.focusView.setFrameWithFade(this.focusX, this.focusY, i2, i2, z);
    }

    public void setStrokeColor(int i) {
    }

    public void setCustomTypeface(Typeface typeface) {
    }

    public void applyOptions(Object options) {
    }

    /**
     * Like the other view setters below, returns without effect before the view is ready; the call
     * is dropped, not queued for later.
     */
    public void setCaptureImage(Drawable drawable) {
        if (!isViewReady()) {
            return;
        }
        this.captureButton.setImageDrawable(drawable);
    }

    public void setCaptureEnabled(boolean z) {
        if (!isViewReady()) {
            return;
        }
        this.captureButton.setEnabled(z);
        // Disabled buttons are dimmed to alpha 180 of 255, about 70% opacity, instead of being
        // hidden.
        this.captureButton.setImageAlpha(z ? 255 : 180);
    }

    public void setCaptureVisible(boolean z) {
        if (!isViewReady()) {
            return;
        }
        // INVISIBLE rather than GONE keeps the button's space, so views constrained to it do not
        // move.
        this.captureButton.setVisibility(z ? View.VISIBLE : View.INVISIBLE);
    }

    public void setChangeFrameImage(Drawable drawable) {
        if (!isViewReady()) {
            return;
        }
        this.changeFrameButton.setImageDrawable(drawable);
    }

    public void setChangeFrameVisible(boolean z) {
        if (!isViewReady()) {
            return;
        }
        this.changeFrameButton.setVisibility(z ? View.VISIBLE : View.INVISIBLE);
    }

    public void setSwapCameraVisible(boolean z) {
        if (!isViewReady()) {
            return;
        }
        this.swapCameraButton.setVisibility(z ? View.VISIBLE : View.INVISIBLE);
    }

    public void setSwapCameraImage(Drawable drawable) {
        if (!isViewReady()) {
            return;
        }
        this.swapCameraButton.setImageDrawable(drawable);
    }

    /**
     * Uses the same dimmed alpha of 180; no method shown here enables the button again.
     */
    public void disableSwapCamera() {
        if (!isViewReady()) {
            return;
        }
        this.swapCameraButton.setEnabled(false);
        this.swapCameraButton.setImageAlpha(180);
    }

    public void setExitImage(Drawable drawable) {
        if (!isViewReady()) {
            return;
        }
        this.exitButton.setImageDrawable(drawable);
    }

    public void setExitVisible(boolean z) {
        if (!isViewReady()) {
            return;
        }
        this.exitButton.setVisibility(z ? View.VISIBLE : View.INVISIBLE);
    }

    public void setAccentColor(int color) {
        // Only stored here.
        accentColor = color;
    }

    public void setUiCallback(TaskCallback callback) {
    }

    public void setSkipPageEnabled(boolean enabled) {
        if (!isViewReady()) {
            return;
        }
        skipPageButton.setEnabled(enabled);
    }

    /** Plays the assist animation that asks to move the device. */
    public void showMotionAnimation() {
        if (!isViewReady()) {
            return;
        }
        // Posting defers the work to the view's message queue, so it runs after any layout that is
        // already pending.
        assistAnimationView.post(new LayoutAnimationRunnable(this, 2));
    }

    public void setExitEnabled(boolean z) {
        if (!isViewReady()) {
            return;
        }
        this.exitButton.setEnabled(z);
        this.exitButton.setImageAlpha(z ? 255 : 180);
    }

    public void setFrameAspect(double rw) {
        this.frameAspect = rw;
    }

    public void setFrameRatio(double fr) {
        this.frameRatio = fr;
    }

    /**
     * Returns early until onCreateView has bound both containers.
     */
    public void applyCustomization(JSONObject jSONObject) {
        if (customLayout == null || customBackLayout == null) {
            return;
        }
        // Both containers are emptied first so a repeated call replaces rather than stacks views;
        // a null JSON object just leaves them empty.
        customLayout.removeAllViews();
        customBackLayout.removeAllViews();

        if (jSONObject != null) {
            CustomizationApplier.apply(customLayout, customBackLayout, jSONObject, customizationListener);
        }

        customLayout.requestLayout();
        customBackLayout.requestLayout();
    }

    /**
     * Plays one of two animations. When pageIdx holds exactly one element, a single image fades
     * in, slides down and fades out; otherwise (including null) flipOutView rotates away while
     * flipInView rotates in, like turning a card over. The host preview is paused first, and both
     * paths end with an AnimationEndListener.
     */
    public void playFlipAnimation(final Drawable drawable, final ImageView.ScaleType scaleType, final Matrix matrix, final Drawable drawable2, final ImageView.ScaleType scaleType2, final Matrix matrix2, final int[] pageIdx) {
        if (!isViewReady())
            return;

        if (host != null)
            ((CaptureActivity3) host).setPreviewPaused(true);

        // The delays are stored in seconds as nullable Floats; a null gives 0 ms, and 0.5 gives
        // 500 ms.
        Float fb = DocumentReaderImpl.getInstance().currentStatus.animationBeforeDelay;
        long animBeforeMillis = 0;
        if (fb != null)
            animBeforeMillis = (long) (fb * 1000f);
        long animPauseMillis = 0;
        Float fp = DocumentReaderImpl.getInstance().currentStatus.animationPauseDelay;
        if (fp != null)
            animPauseMillis = (long) (fp * 1000f);

        if (pageIdx != null && pageIdx.length == 1) {
            int w;
            int h;
            // Landscape mask: height is 80% of the mask and the view is twice that tall. With
            // maskHeight 1000, h is 800, the view is 1600 high and w is 800 / 0.71, about 1126.
            if (maskHeight < maskWidth) {
                h = (int) ((float) maskHeight * 0.8f);

                flipOutView.getLayoutParams().height = h * 2;
                w = (int) ((float) h / 0.71f);
                flipOutView.getLayoutParams().width = w;
            } else {
                // Portrait or square mask: width is 80% of the mask, height is 1.42 times that.
                // With maskWidth 1000, w is 800 and the height is 1136.
                w = (int) ((float) maskWidth * 0.8f);
                flipOutView.getLayoutParams().width = w;
                flipOutView.getLayoutParams().height = (int) ((float) w * 1.42f);
            }

            flipOutView.setRotationY(0);
            flipOutView.setImageDrawable(drawable);
            // The slide runs from -w/2.8 to +w/2.8 so it is centred on the view's layout position;
            // with w 800 that is about -286 to +286 px.
            flipOutView.setTranslationY(-w / 2.8f);

            AnimatorSet animSet = new AnimatorSet();

            int d = getResources().getInteger(R.integer.reg_card_flip_time_half);
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(flipOutView, View.ALPHA, 0f, 1f);
            anim1.setDuration(d);
            // Given one value, the fade runs from the current alpha, which anim1 left at 1, down
            // to 0, after the pause delay.
            ObjectAnimator anim3 = ObjectAnimator.ofFloat(flipOutView, View.ALPHA, 0f);
            anim3.setStartDelay(animPauseMillis);
            anim3.setDuration(d);

            ObjectAnimator anim2 = ObjectAnimator.ofFloat(flipOutView, View.TRANSLATION_Y, -w / 2.8f, w / 2.8f);
            anim2.setInterpolator(new AccelerateDecelerateInterpolator());

            anim2.setDuration(1200);
            anim2.setStartDelay(animBeforeMillis);

            animSet.addListener(new AnimationEndListener(this, 1));
            // Order: fade in over the half-flip time, slide for 1200 ms after the before-delay,
            // then fade out after the pause delay.
            animSet.playSequentially(anim1, anim2, anim3);
            flipOutView.setVisibility(View.VISIBLE);
            animSet.start();
        }
        else {
            // One scale, measured from flipInView, is applied to both views so the two faces line
            // up during the flip.
            float scale = computeScale(flipInView);
            flipInView.setScaleX(scale);
            flipInView.setScaleY(scale);

            flipOutView.setScaleX(scale);
            flipOutView.setScaleY(scale);

            assistAnimationView.clearAnimation();
            // The assist image fades out over 300 ms so it does not overlap the flip.
            assistAnimationView.animate().alpha(0f).setDuration(300);

            flipOutView.setImageDrawable(drawable);
            flipInView.setImageDrawable(drawable2);

            flipOutView.setRotationY(0);
            flipInView.setRotationY(0);

            // A null scale type leaves the view's current one; MATRIX applies the given matrix
            // only when one is supplied.
            if (scaleType != null) {
                if (scaleType == ImageView.ScaleType.MATRIX && matrix != null) {
                    flipOutView.setScaleType(ImageView.ScaleType.MATRIX);
                    flipOutView.setImageMatrix(matrix);
                } else {
                    flipOutView.setScaleType(scaleType);
                }

            }
            if (scaleType2 != null) {
                if (scaleType2 == ImageView.ScaleType.MATRIX && matrix2 != null) {
                    flipInView.setScaleType(ImageView.ScaleType.MATRIX);
                    flipInView.setImageMatrix(matrix2);
                } else {
                    flipInView.setScaleType(scaleType2);
                }
            }

            // Set under the shared lock; showAssistImage reads this flag to refuse new assist
            // images during the flip.
            synchronized (stateLock) {
                flipInProgress = true;
            }

            int halfTime = getResources().getInteger(R.integer.reg_card_flip_time_half);
            int fullTime = getResources().getInteger(R.integer.reg_card_flip_time_full);

            // The outgoing face first fades in over the half time.
            ObjectAnimator oaOutAlpha = ObjectAnimator.ofFloat(flipOutView, View.ALPHA, 0f, 1f);
            oaOutAlpha.setDuration(halfTime);

            ObjectAnimator oaOutRotation = ObjectAnimator.ofFloat(flipOutView, View.ROTATION_Y, 0f, -180f);
            oaOutRotation.setDuration(fullTime);

            // These two zero-length steps swap the faces after the half time, while both are
            // turning: the outgoing one vanishes and the incoming one appears. The swap falls
            // edge-on at 90 degrees when the half time is half of the full time.
            ObjectAnimator oaInitialOut = ObjectAnimator.ofFloat(flipOutView, View.ALPHA, 0f);
            oaInitialOut.setDuration(0);
            oaInitialOut.setStartDelay(halfTime);

            ObjectAnimator oaInitialIn = ObjectAnimator.ofFloat(flipInView, View.ALPHA, 1f);
            oaInitialIn.setDuration(0);
            oaInitialIn.setStartDelay(halfTime);

            ObjectAnimator oaInRotation = ObjectAnimator.ofFloat(flipInView, View.ROTATION_Y, 180f, 0f);
            oaInRotation.setRepeatMode(ValueAnimator.REVERSE);
            oaInRotation.setDuration(fullTime);

            // The before-delay is applied once to the whole rotation group, not to each rotation.
            AnimatorSet as0 = new AnimatorSet();
            as0.setStartDelay(animBeforeMillis);
            as0.playTogether(oaOutRotation, oaInitialOut, oaInitialIn, oaInRotation);

            // After the pause delay the incoming face fades out over the half time, ending the
            // sequence.
            ObjectAnimator oaInAlphaOut = ObjectAnimator.ofFloat(flipInView, View.ALPHA, 1f, 0f);
            oaInAlphaOut.setDuration(halfTime);
            oaInAlphaOut.setStartDelay(animPauseMillis);

            AnimatorSet as = new AnimatorSet();
            as.playSequentially(oaOutAlpha, as0, oaInAlphaOut);

            // Camera distance is the density times an integer resource; a larger distance flattens
            // the perspective of the Y rotation so the card does not appear to bulge toward the
            // viewer.
            float scale2 = getResources().getDisplayMetrics().density * getResources().getInteger(R.integer.reg_camera_distance);
            flipOutView.setCameraDistance(scale2);
            flipInView.setCameraDistance(scale2);

            flipOutView.setVisibility(View.VISIBLE);
            flipInView.setVisibility(View.VISIBLE);
            as.addListener(new AnimationEndListener(this, 1));
            as.start();
        }
    }

    /**
     * Returns false, changing nothing, when the view is not ready or a flip is running; otherwise
     * it pauses the host preview, shows the image and posts the same runnable as
     * showMotionAnimation.
     */
    public boolean showAssistImage(Drawable drawable, ImageView.ScaleType scaleType, Matrix matrix){
        if (!isViewReady())
            return false;

        if (flipInProgress)
            return false;

        if (host != null)
            ((CaptureActivity3) host).setPreviewPaused(true);

        assistAnimationView.setImageDrawable(drawable);
        if (scaleType != null) {
            if (scaleType == ImageView.ScaleType.MATRIX && matrix != null) {
                assistAnimationView.setScaleType(ImageView.ScaleType.MATRIX);
                assistAnimationView.setImageMatrix(matrix);
            } else {
                assistAnimationView.setScaleType(scaleType);
            }
        }
        assistAnimationView.post(new LayoutAnimationRunnable(this, 2));
        return true;
    }

    /**
     * Has no readiness check; any exception thrown here, including one from a view not yet bound,
     * is logged through the reader's logger instead of propagating.
     */
    public void setCustomFrameImage(Drawable drawable, ImageView.ScaleType scaleType, Matrix matrix) {
        try {
            customFrameView.setImageDrawable(drawable);
            if (scaleType != null) {
                if (scaleType == ImageView.ScaleType.MATRIX && matrix != null) {
                    customFrameView.setScaleType(ImageView.ScaleType.MATRIX);
                    customFrameView.setImageMatrix(matrix);
                } else {
                    customFrameView.setScaleType(scaleType);
                }
            }
        } catch (Exception e) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).log(e);
        }
    }

    /**
     * With the guideline in use, the portrait layout with frameAspect -1 posts a layout runnable,
     * orientation 2 moves the guideline to its start, and any other orientation moves it to its
     * end. The message is then applied by an OverlayLayoutUpdater posted on the guideline (mode 0)
     * or on the overlay frame (mode 1).
     */
    public void showStatusMessage(String message, boolean left, int errorColor) {
        if (!isViewReady()) {
            return;
        }

        if (useGuideline && uiGuideline != null) {

            if (orientation == 0) {
                if (frameAspect == -1) {
                    mainStatusText.post(new LayoutAnimationRunnable(this, 0));
                }
            } else if (orientation == 2)
                uiGuideline.setGuidelineBegin(0);
            else
                uiGuideline.setGuidelineEnd(0);

            uiGuideline.post(new OverlayLayoutUpdater(this, message, errorColor, 0));
        } else
            overlayFrameLayout.post(new OverlayLayoutUpdater(this, message, errorColor, 1));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs before onCreate, so host and frameSpacing exist before the view is built.
        initHostAndSpacing();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setupViewAndInsets(view);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must run before onCreateView, which needs orientation, width, height and the insets from
        // the arguments.
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        int layoutToAttach = R.layout.ui_layout;
        if (orientation == 1) {
            layoutToAttach = R.layout.ui_layout_land_left;
        } else if (orientation == 2) {
            layoutToAttach = R.layout.ui_layout_land_right;
        }

        View view = layoutInflater.inflate(layoutToAttach, viewGroup, false);

        // A landscape layout shown on a portrait device rotates the whole root view. The swapped
        // width and height size it before rotation, and the top and bottom insets go on its left
        // and right margins, centred in the parent.
        if (AppHelper.isPortraitMode(view.getContext()) && orientation != 0) {
            view.setRotation(-DocumentUtils.getRotationDegrees(orientation));

            int w = height;
            int h = width;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);

            int m = Math.abs(w-h) / 2;

            params.setMargins(topInset, 0, bottomInset, 0);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            view.setLayoutParams(params);
        }

        this.animationLayout = view.findViewById(R.id.uiAnimationView);
        this.customLayout = view.findViewById(R.id.uiCustomLayout);
        this.customBackLayout = view.findViewById(R.id.uiCustomBackLayout);
        this.loadingProgressBar = view.findViewById(R.id.loadingPb);
        this.mainStatusText = view.findViewById(R.id.mainStatusTv);
        this.currentStatusText = view.findViewById(R.id.currentStatusTv);
        this.customStatusText = view.findViewById(R.id.customStatusTv);
        this.flipOutView = view.findViewById(R.id.flipOutAnimation);
        this.flipInView = view.findViewById(R.id.flipInAnimation);
        this.assistAnimationView = view.findViewById(R.id.assistAnimationIv);
        this.customFrameView = view.findViewById(R.id.customFrameDrawable);
        this.hologramAnimationView = view.findViewById(R.id.hologramAnimationIv);
        this.hologramOverlayView = view.findViewById(R.id.overlayHologram);
        this.buttonsLayout = view.findViewById(R.id.buttonsLayout);
        this.flashButton = view.findViewById(R.id.lightBtn);
        this.exitButton = view.findViewById(R.id.exitBtn);
        this.captureButton = view.findViewById(R.id.captureBtn);
        this.changeFrameButton = view.findViewById(R.id.changeFrameBtn);
        this.swapCameraButton = view.findViewById(R.id.swapCameraBtn);
        this.skipPageButton = view.findViewById(R.id.skipPageBtn);

        ConstraintLayout backgroundLayout = view.findViewById(R.id.backgroundLayout);

        this.focusView = view.findViewById(R.id.overlayFocusView);
        this.overlayFrameLayout = view.findViewById(R.id.overlayFrameView);

        this.previewLayout = view.findViewById(R.id.previewLayout);
        this.maskView = view.findViewById(R.id.previewMaskView);
        this.bleStateView = view.findViewById(R.id.bleStateIv);
        logoLayout = view.findViewById(R.id.regulaLogoLayout);
        metaDataLabel = view.findViewById(R.id.metaDataLabel);

        this.uiGuideline = view.findViewById(R.id.uiGuideLine);

        // The skip button is wired here too, although setButtonsSize leaves its size unchanged.
        this.skipPageButton.setOnClickListener(buttonClickListener);
        this.flashButton.setOnClickListener(buttonClickListener);
        this.exitButton.setOnClickListener(buttonClickListener);
        this.captureButton.setOnClickListener(buttonClickListener);
        this.changeFrameButton.setOnClickListener(buttonClickListener);
        this.swapCameraButton.setOnClickListener(buttonClickListener);

        // Transparent until showFocusRect sets a drawing colour; touches on it go to a
        // TouchTracker.
        focusView.setDrawingColor(Color.TRANSPARENT);
        focusView.setOnTouchListener(new TouchTracker(this, 0));

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the hologram animator when the screen leaves the foreground; onResume does not
        // restart it, only startHologramAnimation does.
        releaseHologram();
    }

    @Override
    public void onResume() {
        super.onResume();
        invalidateFocusView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing host makes the null checks skip the CaptureActivity3 calls once the fragment is
        // detached.
        host = null;
    }

    public void setFlipDelay(int duration) {
    }

    public void setLoadingVisible(boolean z) {
        if (!isViewReady()) {
            return;
        }
        if (z) {
            loadingProgressBar.setVisibility(View.VISIBLE);

        } else {
            // GONE removes the bar from layout, unlike the INVISIBLE used for the buttons.
            loadingProgressBar.setVisibility(View.GONE);
        }
    }

    public void setProgressTint(int i) {
        if (!isViewReady()) {
            return;
        }
        // SRC_ATOP tints the indeterminate drawable's opaque pixels and keeps its transparency.
        loadingProgressBar.getIndeterminateDrawable().setColorFilter(i, PorterDuff.Mode.SRC_ATOP);
    }

    public void setProgressSize(int size) {
        if (!isViewReady())
            return;

        // Non-positive sizes are ignored; the cast assumes the bar sits inside a ConstraintLayout.
        if (size > 0) {
            ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) loadingProgressBar.getLayoutParams();
            params.width = size;
            params.height = size;
            loadingProgressBar.setLayoutParams(params);
        }
    }

    public void setCurrentStatus(String str) {
        if (!isViewReady()) {
            return;
        }
        this.currentStatusText.setText(str);
    }

    public void setMainStatus(String str) {
        if (!isViewReady()) {
            return;
        }
        this.mainStatusText.setText(str);
    }

    public void setCustomStatus(SpannableString spannableString) {
        if (!isViewReady()) {
            return;
        }
        if (spannableString != null) {
            // Null hides the custom status but keeps its space; non-null text both sets and shows
            // it.
            this.customStatusText.setText(spannableString);
            this.customStatusText.setVisibility(View.VISIBLE);
        } else {
            this.customStatusText.setVisibility(View.INVISIBLE);
        }
    }

    public void setCustomStatusStyle(int style) {
    }

    public void setAutoCaptureEnabled(Boolean bool) {
        // A null Boolean counts as false, avoiding the exception that unboxing null would throw.
        autoCaptureEnabled = bool != null && bool;
    }

    public ImageView getBleStateView() {
        return bleStateView;
    }

    public void setStrokeCap(Paint.Cap cap) {
        strokeCap = cap;
    }

    public void setLivenessRects(ArrayList rects) {
        if (hologramOverlayView == null) {
            return;
        }
        // Null or empty lists hide the overlay; otherwise it is shown with the rectangles.
        if (rects != null && rects.size() > 0) {
            hologramOverlayView.setVisibility(View.VISIBLE);
            hologramOverlayView.setDocLivenessRects(rects);
        } else {
            hologramOverlayView.setVisibility(View.INVISIBLE);
        }
    }

    public void setHologramImage(Drawable drawable, ImageView.ScaleType scaleType, Matrix matrix) {
        if (!isViewReady()) {
            return;
        }
        hologramAnimationView.setImageDrawable(drawable);
        if (scaleType != null) {
            if (scaleType == ImageView.ScaleType.MATRIX && matrix != null) {
                hologramAnimationView.setScaleType(ImageView.ScaleType.MATRIX);
                hologramAnimationView.setImageMatrix(matrix);
            } else {
                hologramAnimationView.setScaleType(scaleType);
            }
        }
    }

    public void setUseGuideline(boolean z) {
        useGuideline = z;
    }

    public void setLightImage(Drawable drawable) {
        if (!isViewReady()) {
            return;
        }
        this.flashButton.setImageDrawable(drawable);
    }

    public void setLightVisible(boolean z) {
        if (!isViewReady()) {
            return;
        }
        this.flashButton.setVisibility(z ? View.VISIBLE : View.INVISIBLE);
    }

    public void setLightEnabled(boolean z) {
        if (!isViewReady()) {
            return;
        }
        this.flashButton.setEnabled(z);
        this.flashButton.setImageAlpha(z ? 255 : 180);
    }

    public void setStatusTextSize(int size, boolean z) {
        if (!isViewReady()) {
            return;
        }
        if (z) {
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the size scales with the user's font
            // setting; z picks the main text over the current-status text.
            mainStatusText.setTextSize(2, (float) size);
        } else {
            currentStatusText.setTextSize(2, (float) size);
        }
    }

    public void setBleStateVisible(boolean z) {
        if (!isViewReady()) {
            return;
        }
        this.bleStateView.setVisibility(z ? View.VISIBLE : View.INVISIBLE);
    }

    public void setConnectionState(boolean z) {
        if (!isViewReady()) {
            return;
        }
        // Connecting also shows the indicator; disconnecting only swaps the icon and leaves
        // visibility as it was.
        if (z) {
            setBleStateVisible(true);
        }
        this.bleStateView.setImageResource(!z ? R.drawable.reg_1110_disconnect : R.drawable.reg_1110);
    }

    public void setStatusTextColor(int color, boolean z) {
        if (!isViewReady()) {
            return;
        }
        if (z) {
            mainStatusText.setTextColor(color);
        } else {
            currentStatusText.setTextColor(color);
        }
    }

    public void setStatusBackgroundTint(int i, boolean z) {
        if (!isViewReady()) {
            return;
        }
        if (z) {
            // SRC makes the filter output the given colour in place of the background's own
            // colours.
            mainStatusText.getBackground().setColorFilter(i, PorterDuff.Mode.SRC);
        } else {
            currentStatusText.getBackground().setColorFilter(i, PorterDuff.Mode.SRC);
        }
    }

    public void setStatusVisibility(int visibility, boolean z) {
        if (!isViewReady()) {
            return;
        }
        if (z) {
            mainStatusText.setVisibility(visibility);
        } else if (visibility != 0 || !currentStatusText.getText().toString().isEmpty()) {
            currentStatusText.setVisibility(visibility);
        }
    }

    public void setStatusTypeface(Typeface typeface, boolean statusType) {
        if (!isViewReady()) {
            return;
        }
        if (statusType) {
            mainStatusText.setTypeface(typeface);
        } else {
            currentStatusText.setTypeface(typeface);
        }
    }

    public void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public void setMetaData(String metaData) {
        if (!isViewReady()) {
            return;
        }
        this.metaDataLabel.setText(metaData);
        setMetaDataVisible(true);
    }

    public void setMetaDataVisible(boolean visible) {
        if (!isViewReady()) {
            return;
        }
        this.metaDataLabel.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setButtonsSize(int i) {
        if (!isViewReady()) {
            return;
        }

        // The capture, light, swap, exit and change-frame buttons get square sizes of i pixels;
        // the skip button keeps its own size.
        this.captureButton.getLayoutParams().width = i;
        this.captureButton.getLayoutParams().height = i;
        this.flashButton.getLayoutParams().width = i;
        this.flashButton.getLayoutParams().height = i;
        this.swapCameraButton.getLayoutParams().width = i;
        this.swapCameraButton.getLayoutParams().height = i;
        this.exitButton.getLayoutParams().width = i;
        this.exitButton.getLayoutParams().height = i;
        this.changeFrameButton.getLayoutParams().width = i;
        this.changeFrameButton.getLayoutParams().height = i;
    }

    public void triggerLightClick() {
        if (!isViewReady()) {
            return;
        }
        // Runs the button's click listener directly, as if tapped, without a touch event.
        this.flashButton.callOnClick();
    }

    public void showSkipButton() {
        if (!isViewReady()) {
            return;
        }

        // The background colour comes from the stored skipButtonColor, so setSkipButtonColor must
        // be called first for it to apply.
        skipPageButton.getBackground().setColorFilter(skipButtonColor, PorterDuff.Mode.SRC);
        skipPageButton.setVisibility(View.VISIBLE);
    }

    public void hideSkipButton() {
        if (!isViewReady()) {
            return;
        }
        skipPageButton.setVisibility(View.INVISIBLE);
    }

    public void setSkipButtonColor(int skipColor) {
        skipButtonColor = skipColor;
    }

    public void setHintText(String str) {
    }

    /**
     * Gate used by the setters: the view has been created and the fragment is still attached to
     * its activity.
     */
    public final boolean isViewReady() {
        return viewReady && isAdded();
    }

    /**
     * When orientation differs from the rotation that DocumentUtils gives for 0, left and top swap
     * roles, so the offsets follow the rotated axes.
     */
    public void setOffsets(int orientation, int left, int top) {
        if (orientation != DocumentUtils.getRotationDegrees(0)) {
            offsetX = top;
            offsetY = left;
        } else {
            offsetX = left;
            offsetY = top;
        }
    }

    public void setBackgroundMaskAlpha(float alpha) {
        if (!isViewReady()) return;
        // Maps 0.0-1.0 to 0-255; 0.5 becomes 127 because the cast truncates.
        maskView.setBackgroundMaskAlpha((int) (alpha * 255));
    }

    public void setBackgroundMaskColor(int maskColor) {
        // Checks viewReady only, not isAdded, unlike isViewReady.
        if (!viewReady) return;
        maskView.setBackgroundMaskColor(maskColor);
    }

    public void setCardSide(int cardSide) {
        this.cardSide = cardSide;
    }

    public void setCardScale(int cardScale) {
        // The int is widened to double on storage.
        this.cardScale = cardScale;
    }

    public void setCropRatio(double cropRatio) {
        this.cropRatio = cropRatio;
    }

    public void invalidateFocusView() {
        focusView.invalidate();
    }

    public void playCaptureAnimation() {
        // Shows the animation layout fully opaque, then fades it out over 250 ms as a short
        // capture flash.
        animationLayout.setAlpha(1.0f);
        animationLayout.setVisibility(View.VISIBLE);
        animationLayout.animate().alpha(0.0f).setDuration(250L).start();
    }

    public void startHologramAnimation(int animationType, int animationDelay, Drawable frameDrawable, double width, ImageView.ScaleType scaleType, Matrix scaleMatrix) {
        // Any running animator is reset first, so only one hologram animator exists at a time.
        releaseHologram();
        hologramAnimator = new HologramAnimator(hologramAnimationView, hologramOverlayView);
        setHologramImage(frameDrawable, scaleType, scaleMatrix);

        float scale = computeScale(hologramAnimationView);
        hologramAnimationView.setScaleX(scale);
        hologramAnimationView.setScaleY(scale);

        // A camera distance of 3000 times the density keeps perspective mild for any rotation the
        // animator applies.
        float h2 = getResources().getDisplayMetrics().density * 3000f;
        hologramAnimationView.setCameraDistance(h2);

        // width 1 keeps the layout's own bias; any other value sets the vertical bias to half of
        // it, so 0.8 gives 0.4.
        if (width != 1) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) hologramAnimationView.getLayoutParams();
            params.verticalBias = (float) (width * 50 / 100);
            hologramAnimationView.setLayoutParams(params);

        }
        hologramAnimator.startAnimation(animationDelay);
    }

    public void releaseHologram() {
        if (hologramAnimator == null)
            return;
        // Reset then dropped, so a second call finds null and returns at once.
        hologramAnimator.reset();
        hologramAnimator = null;
    }

    public void setDetectionListener(ImageSpec detectionListener) {
        this.detectionListener = detectionListener;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    /**
     * Returns the overlay frame's bounds in previewLayout coordinates, or null before the view is
     * ready. The offset call needs overlayFrameLayout to be a descendant of previewLayout.
     */
    public Rect getFrameRect() {
        if (isViewReady() && overlayFrameLayout != null && previewLayout != null) {
            Rect frameRect = new Rect();

            overlayFrameLayout.getDrawingRect(frameRect);
            previewLayout.offsetDescendantRectToMyCoords(overlayFrameLayout, frameRect);
            return frameRect;
        }
        return null;
    }

    public void hideFlipAnimations() {
        if (!isViewReady())
            return;

        // Cancels view animations on all three images and hides them, keeping their layout space.
        flipOutView.clearAnimation();
        flipInView.clearAnimation();
        assistAnimationView.clearAnimation();

        flipOutView.setVisibility(View.INVISIBLE);
        flipInView.setVisibility(View.INVISIBLE);
        assistAnimationView.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns the scale factor that fits the view into the mask area, at least 1, reduced to 80%.
     */
    public final float computeScale(ImageView view) {
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        // Example: a 1000x600 mask and a 500x400 view give min(2.0, 1.5) = 1.5, returned as 1.2. A
        // 400x300 mask gives min(0.8, 0.75) = 0.75, raised to 1, so 0.8 is returned.
        float fitRatio = Math.min((float) maskWidth / width, (float) maskHeight / height);
        float scaleFactor = Math.max(fitRatio, 1f);
        return scaleFactor * 0.8f;
    }

    public void readArguments() {
        Bundle bundle = getArguments();
        // Without arguments all these fields keep their defaults of 0, so the portrait layout is
        // used.
        if (bundle != null) {
            orientation = bundle.getInt("Orientation", 0);
            width = bundle.getInt("Width", 0);
            height = bundle.getInt("Height", 0);

            bottomInset = bundle.getInt("Bottom", 0);
            bundle.getInt("Left", 0);
            bundle.getInt("Right", 0);
            topInset = bundle.getInt("Top", 0);
        }
    }

    public void initHostAndSpacing() {
        // Casts the activity to MarkerInterface; frameSpacing is the dimension in pixels.
        host = (MarkerInterface) getActivity();
        frameSpacing = getResources().getDimension(R.dimen.reg_frame_spacing);
    }

    public void setupViewAndInsets(View view) {
        // Posted before viewReady is set, but it runs later on the view's queue, by which time the
        // setters are already enabled.
        view.post(new LayoutAnimationRunnable(this, 1));

        viewReady = true;

        int sdkInt = Build.VERSION.SDK_INT;
        // Rounded corner data exists only from Android 12 (S), so older devices skip the margin
        // adjustment.
        if (sdkInt >= Build.VERSION_CODES.S) {
            WeakHashMap animatorMap = null;
            WindowInsetsCompat insetsCompat;
            if (sdkInt >= Build.VERSION_CODES.M) {
                insetsCompat = ViewCompat.getRootWindowInsets(view);
            } else {
                insetsCompat = ViewCompat.getRootWindowInsets(view);
            }
            if (insetsCompat != null) {
                WindowInsets wi = insetsCompat.toWindowInsets();
                if (wi != null) {
                    // Only the bottom-right corner is read; its radius sets the left, bottom and
                    // right margins alike.
                    RoundedCorner corner = wi.getRoundedCorner(RoundedCorner.POSITION_BOTTOM_RIGHT);
                    if (corner != null) {
                        int r = corner.getRadius();
                        int imageButtonSize = getResources().getDimensionPixelSize(R.dimen.reg_img_button_size);
                        // Push the buttons away from a rounded screen corner larger than a button
                        if (imageButtonSize <= r) {
                            // Example: a 60 px corner radius and a 48 px button give margins of 12
                            // px.
                            int diff = Math.abs(r - imageButtonSize);
                            ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) buttonsLayout.getLayoutParams();
                            params.leftMargin = diff;
                            params.bottomMargin = diff;
                            params.rightMargin = diff;
                            buttonsLayout.setLayoutParams(params);
                        }
                    }
                }
            }
        }

        // Runs last, so the host configures the UI only after viewReady is true and the insets are
        // applied.
        if (host != null)
            ((CaptureActivity3) host).setupCaptureUi();
    }
}
