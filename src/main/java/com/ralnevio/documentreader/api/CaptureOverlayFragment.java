/*
 * Implements the document-capture overlay as a Fragment: it inflates one of three layouts chosen
 * by orientation2, finds its views, and gives the host setters that change status text, buttons,
 * progress, mask, focus frame and custom layers, and that play assist, card-flip, hologram and
 * capture animations. The lifecycle order matters: onAttach sets host and frame spacing;
 * readArguments must fill orientation2 and the saved geometry before onCreateView reads them; and
 * onViewCreated sets attached. Most setters do nothing until isReady passes, which needs attached
 * and isAdded. Plain value setters only store fields that getFrameRect, shiftStatusText,
 * adjustStatusBelowCard and showSkipButton later read. The static flipLock guards the
 * flipInProgress2 flag, which showAssistImage checks before it starts.
 */
package com.ralnevio.documentreader.api;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.ralnevio.common.customization.CustomizationApplier;
import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.api.utils.DrawRectangleView;
import com.ralnevio.documentreader.api.utils.HologramRectView;
import com.ralnevio.documentreader.api.utils.PreviewMaskView;

import app.ui.TaskCallback;
import app.util2.AppHelper;
import hologram.HologramAnimator;
import logging.Logger2;
import app.result.ImageSpec;

import app.camera.DocumentUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Uses host without declaring it, so the field comes from DocumentCaptureFragment;
 * initHostAndSpacing sets it from the activity, onDetach clears it, and each use checks for null
 * first.
 */
public class CaptureOverlayFragment extends DocumentCaptureFragment {

    /**
     * Static, so one lock serves every instance; it is taken only when playFlipAnimation sets
     * flipInProgress2.
     */
    public static final Object flipLock = new Object();

    public ConstraintLayout overlayFrameLayout2, animationLayout2, buttonsLayout2;
    public ImageView assistAnimationView2, flipOutView2, flipInView2, hologramAnimationView2, customFrameView2, bleStateView2;
    public HologramRectView hologramOverlay;
    public ConstraintLayout previewLayout2;
    public Guideline uiGuideline2;
    public View logoLayout2;
    public PreviewMaskView previewMaskView2;

    public TextView mainStatusText2, customStatusText2, metaDataLabel2;

    public ProgressBar loadingProgress;
    public HologramAnimator hologramAnimator2;
    /**
     * orientation2 and lastOrientation come from the "Orientation" and "LastOrientation"
     * arguments. An orientation2 of 2 picks the land_right layout, 1 picks land_left, and any
     * other value picks the default layout.
     */
    public int statusOffset, orientation2, lastOrientation, cardAngle, frameState;
    /**
     * cropOffset is written by setFrameRatio, and a value of -1 turns on the status moves in
     * shiftStatusText and adjustStatusBelowCard. hologramScale is written by setCropRatio, and
     * hologramAngle by setFrameAspect.
     */
    public double cropOffset, hologramScale, hologramAngle;
    /**
     * A strokeRadius of -1 stops getFrameRect from shifting the rectangle by cropMargin.
     * strokeRadius2 is written by setBorderWidth, and frameSpacing2 is loaded from a dimension
     * resource in initHostAndSpacing.
     */
    public float strokeRadius = -1.0F, frameSpacing2, strokeRadius2 = 20.0F;
    // Position of the overlay frame along its axis, recorded once by CropFrameUpdater; -1 until then.
    public float frameOffset = -1.0F;

    /**
     * savedTop, savedBottom, savedHeight and savedWidth are filled from the arguments and used to
     * size the rotated root in onCreateView. A cropMargin of 0 turns off the shift in
     * getFrameRect. showSkipButton tints only when skipActiveColor differs from skipDefaultColor.
     */
    public int savedTop, savedBottom, savedHeight, savedWidth, cropMargin = 0, skipActiveColor, skipDefaultColor;
    public ImageButton lightButton2, exitButton2, captureButton2, swapCameraButton2;
    public ConstraintLayout customLayout2, customBackLayout2;
    /**
     * setOffsets writes alignStart and alignEnd, and swaps them for some orientations;
     * setDisplayMode writes orientationMode.
     */
    public int alignStart, alignEnd, extraOffset = 0, orientationMode = 1;

    /**
     * attached becomes true in setupViewAndInsets. flipInProgress2 becomes true when the two-view
     * flip starts, and showAssistImage refuses to run while it is set. focused is written only by
     * setAutoCaptureEnabled.
     */
    public boolean attached, flipInProgress2, focused = false;
    public String lastMessage;
    public DrawRectangleView focusOverlay;
    /**
     * focusLeft and focusTop are the origin of the rectangle drawn by showFocusRect. previewWidth
     * and previewHeight drive computeScale2 and the sizing of the single-card slide.
     */
    public int focusLeft, focusTop, reservedWidth, reservedHeight, previewWidth, previewHeight;
    public Paint.Cap strokeCap2;
    public TextView skipPageButton2;

    public TaskCallback stateCallback;
    public ImageSpec livenessListener;

    /**
     * Each listener gets this fragment and an int selector. clickListener is shared by all five
     * buttons, and customizationListener2 is handed to CustomizationApplier for views built from
     * JSON.
     */
    public final ReaderClickListener clickListener = new ReaderClickListener(this, 0);
    public final LayoutChangeListener mainHandler = new LayoutChangeListener(this, 1);
    public final ReaderClickListener customizationListener2 = new ReaderClickListener(this, 1);

    @Override
    public void onViewCreated(View container, Bundle savedInstanceState) {
        // Delegates to setupViewAndInsets, so the ready flag is set only once the view exists.
        setupViewAndInsets(container);
    }

    @Override
    public void setCurrentStatus(String mode) {

    }

    /**
     * Returns the factor that fits the view inside the preview, never below 1, then takes 80% of
     * it. For a 1080x1920 preview and a 540x600 view: min(2, 3.2) = 2, then 2 × 0.8 = 1.6. For a
     * 1200x800 view: min(0.9, 2.4) = 0.9, raised to 1, giving 0.8. The view must already be
     * measured for this to give a usable factor.
     */
    private float computeScale2(ImageView imageView) {
        float width = imageView.getMeasuredWidth();
        float height = imageView.getMeasuredHeight();

        float scale = Math.min(previewWidth / width, previewHeight / height);
        scale = Math.max(scale, 1);
        scale *= 0.8f;
        return scale;
    }

    // Slides the assist image in, scales it up and fades it out
    public static void animateAssistImage(CaptureOverlayFragment fragment) {
        // Stops any running view animation before the property animators take over.
        fragment.assistAnimationView2.clearAnimation();
        View assistView = fragment.assistAnimationView2;
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) assistView.getLayoutParams();
        // In ConstraintLayout a value of 0 is the parent id, so this pins all four edges to the
        // parent and centres the view.
        layoutParams.bottomToBottom = 0;
        layoutParams.endToEnd = 0;
        layoutParams.startToStart = 0;
        layoutParams.topToTop = 0;
        assistView.setLayoutParams(layoutParams);
        float scale = fragment.computeScale2(fragment.assistAnimationView2);
        // The image starts at 60% of its final scale and grows back to the full computed scale.
        float startScale = 0.6F * scale;
        fragment.assistAnimationView2.setScaleX(startScale);
        fragment.assistAnimationView2.setScaleY(startScale);
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, startScale, scale);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, startScale, scale);
        ObjectAnimator scaleAnimation = ObjectAnimator.ofPropertyValuesHolder(fragment.assistAnimationView2, scaleXHolder, scaleYHolder);
        ObjectAnimator fadeOutAnimation = ObjectAnimator.ofFloat(fragment.assistAnimationView2, View.ALPHA, 0.0F);
        fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
        View slideView = fragment.assistAnimationView2;
        // Starts one and a half view widths to the left of its resting place and slides to a
        // translation of 0.
        ObjectAnimator slideInAnimation = ObjectAnimator.ofFloat(slideView, View.TRANSLATION_X,
                slideView.getWidth() * -1.5F, 0.0F);
        slideInAnimation.setDuration(fragment.getResources().getInteger(R.integer.reg_scale_anim_time));
        scaleAnimation.setDuration(fragment.getResources().getInteger(R.integer.reg_scale_anim_time));
        fadeOutAnimation.setStartDelay(200L);
        fadeOutAnimation.setDuration(fragment.getResources().getInteger(R.integer.reg_scale_anim_time));
        fadeOutAnimation.addListener(new CaptureAnimationListener(fragment, 0));
        AnimatorSet animationSet = new AnimatorSet();
        // Plays the slide, then the growth, then, after a 200 ms delay, the fade. Each step lasts
        // reg_scale_anim_time.
        animationSet.playSequentially(slideInAnimation, scaleAnimation, fadeOutAnimation);
        // The set is not started here. It goes to a ShowViewRunnable posted on the main looper
        // after half of reg_scale_anim_time.
        new Handler(Looper.getMainLooper())
                .postDelayed(new ShowViewRunnable(fragment, animationSet, 1),
                        fragment.getResources().getInteger(R.integer.reg_scale_anim_time) / 2);
    }

    @Override
    public void setupViewAndInsets(View container) {
        // The runnable waits in the container's message queue, so it runs after the current layout
        // pass. The attached flag is set at once, so setters work before it runs.
        container.post(new ViewAnimatorRunnable(this, 0));
        attached = true;
        // The host is cast to CaptureActivity3, and the cast throws if the activity is of another
        // type.
        if (host != null) ((CaptureActivity3) host).setupCaptureUi();
    }

    /**
     * Gates most setters, so calls made before the view is set up, or after the fragment is
     * removed, are ignored without error.
     */
    private boolean isReady() {
        return attached && isAdded();
    }

    @Override
    public void setUiCallback(TaskCallback listener) {
        this.stateCallback = listener;
    }

    @Override
    public void showSkipButton() {
        if (!isReady()) return;
        // The SRC mode replaces every pixel of the background with the colour. The tint is skipped
        // while the active colour still equals the one stored by setCustomStatusStyle.
        if (skipActiveColor != skipDefaultColor) {
            skipPageButton2.getBackground().setColorFilter(skipActiveColor, PorterDuff.Mode.SRC);
        }
        skipPageButton2.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSkipButton() {
        if (!isReady()) return;
        skipPageButton2.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setSkipButtonColor(int color) {
        this.skipActiveColor = color;
    }

    @Override
    public void setHintText(String text) {
        if (!isReady()) return;
        // A null text leaves the current button label in place.
        if (text != null) {
            skipPageButton2.setText(text);
        }
    }

    @Override
    public void setFlipDelay(int delay) {
        if (!isReady()) return;
        // The int is applied as the skip button's text colour.
        skipPageButton2.setTextColor(delay);
    }

    @Override
    public void setCustomTypeface(Typeface customTypeface) {
        if (!isReady()) return;
        skipPageButton2.setTypeface(customTypeface);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void setStrokeColor(int strokeSize) {
        if (!isReady()) return;
        // The value is applied as the skip button's text size, which TextView reads in sp.
        skipPageButton2.setTextSize(strokeSize);
    }

    @Override
    public void setStrokeCap(Paint.Cap cap) {
        this.strokeCap2 = cap;
    }

    @Override
    public void playFlipAnimation(Drawable frontAnim, ImageView.ScaleType frontScaleType, Matrix frontMatrix, Drawable backAnim, ImageView.ScaleType backScaleType, Matrix backMatrix, int[] duration) {
        // Two paths. A duration array of exactly one element plays a single-card slide on
        // flipOutView2; any other array, including null, plays the two-view 3D flip. The elements
        // of the array are never read.
        if (!isReady()) return;
        // Pauses the camera preview through the host before either animation starts.
        if (host != null) ((CaptureActivity3) host).setPreviewPaused(true);
        long durationFront = 0;
        long durationBack = 0;
        // Start and end delays come from the reader's current status in seconds and become
        // milliseconds, so 0.5 gives 500 ms. A null value leaves the delay at 0.
        if (DocumentReaderImpl.getInstance().currentStatus.animationStartDelay != null) {
            durationFront = (long) (DocumentReaderImpl.getInstance().currentStatus.animationStartDelay * 1000);
        }
        if (DocumentReaderImpl.getInstance().currentStatus.animationEndDelay != null) {
            durationBack = (long) (DocumentReaderImpl.getInstance().currentStatus.animationEndDelay * 1000);
        }
        if (duration != null && duration.length == 1) {
            float frontInitialY = flipOutView2.getY();
            int frontHeight;
            int frontWidth;
            // In a landscape preview the card is 80% of the preview height, and the view height is
            // set to twice that. With a 1920x1080 preview: height 864, view height 1728, width 864
            // / 0.71 ≈ 1216.
            if (previewHeight < previewWidth) {
                frontHeight = (int) (previewHeight * 0.8f);
                flipOutView2.getLayoutParams().height = frontHeight * 2;
                frontWidth = (int) (frontHeight / 0.71f);
                flipOutView2.getLayoutParams().width = frontWidth;
            } else {
                // In a portrait or square preview the card is 80% of the preview width, with
                // height = width × 1.42. With 1080x1920: width 864 and height 1226.
                frontWidth = (int) (previewWidth * 0.8f);
                flipOutView2.getLayoutParams().width = frontWidth;
                frontHeight = (int) (frontWidth * 1.42f);
                flipOutView2.getLayoutParams().height = frontHeight;
            }

            flipOutView2.setRotationY(0);
            flipOutView2.setImageDrawable(frontAnim);

            float shift = 2.8f;
            // Starts the card frontWidth / 2.8 above its current y; the slide later ends the same
            // distance below it. A width of 864 gives about 308 px each way.
            flipOutView2.setTranslationY(frontInitialY - frontWidth / shift);

            AnimatorSet pulseAnimationSet = new AnimatorSet();

            int duration2 = getResources().getInteger(R.integer.reg_card_flip_time_half);
            ObjectAnimator inAnimation = ObjectAnimator.ofFloat(flipOutView2, "alpha", 0, 1).setDuration(duration2);
            // Fades from whatever alpha the view has at that moment down to 0, so it follows on
            // from the fade-in.
            ObjectAnimator outAnimation = ObjectAnimator.ofFloat(flipOutView2, "alpha", 0).setDuration(duration2);

            outAnimation.setStartDelay(durationBack);

            ObjectAnimator animation = ObjectAnimator.ofFloat(flipOutView2, "translationY", flipOutView2.getTranslationY(), frontWidth / shift + frontInitialY);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            // The slide has a fixed 1200 ms length and starts only after the front delay.
            animation.setDuration(1200);

            animation.setStartDelay(durationFront);

            // The listener receives the y the view started from, so it can act on that position
            // when the set ends.
            pulseAnimationSet.addListener(new PanelAnimationListener(this, frontInitialY));

            // Plays fade-in, then slide, then fade-out, the last one after the end delay.
            pulseAnimationSet.playSequentially(inAnimation, animation, outAnimation);
            flipOutView2.setVisibility(View.VISIBLE);

            pulseAnimationSet.start();

        } else {
            // Both faces use the scale computed from flipInView2, so they match when one replaces
            // the other.
            float scale = computeScale2(flipInView2);
            flipInView2.setScaleX(scale);
            flipInView2.setScaleY(scale);

            flipOutView2.setScaleX(scale);
            flipOutView2.setScaleY(scale);

            assistAnimationView2.clearAnimation();
            // The assist image fades out over 300 ms so it does not overlap the flip; animate()
            // starts this on its own.
            assistAnimationView2.animate().alpha(0f).setDuration(300);

            flipOutView2.setImageDrawable(frontAnim);
            flipInView2.setImageDrawable(backAnim);
            flipOutView2.setRotationY(0);
            flipInView2.setRotationY(0);

            // MATRIX is used only when a matrix is supplied; otherwise the given type is set. A
            // null type keeps the view's current scale type.
            if (frontScaleType != null) {
                if (frontScaleType == ImageView.ScaleType.MATRIX && frontMatrix != null) {
                    flipOutView2.setScaleType(ImageView.ScaleType.MATRIX);
                    flipOutView2.setImageMatrix(frontMatrix);
                } else {
                    flipOutView2.setScaleType(frontScaleType);
                }
            }
            if (backScaleType != null) {
                if (backScaleType == ImageView.ScaleType.MATRIX && backMatrix != null) {
                    flipInView2.setScaleType(ImageView.ScaleType.MATRIX);
                    flipInView2.setImageMatrix(backMatrix);
                } else {
                    flipInView2.setScaleType(backScaleType);
                }
            }

            // Marks the flip as running under the shared lock; while it is true, showAssistImage
            // returns false.
            synchronized (flipLock) {
                flipInProgress2 = true;
            }

            int duration2 = getResources().getInteger(R.integer.reg_card_flip_time_half);
            int duration3 = getResources().getInteger(R.integer.reg_card_flip_time_full);
            ObjectAnimator inAnimation = ObjectAnimator.ofFloat(flipOutView2, "alpha", 0, 1).setDuration(duration2);
            // The front turns from 0 to -180 degrees over the full flip time. At the same time the
            // back turns from 180 to 0.
            ObjectAnimator animation = ObjectAnimator.ofFloat(flipOutView2, "rotationY", 0, -180).setDuration(duration3);
            // These zero-length alpha changes fire after the half-flip time, when both faces are
            // edge-on. They hide the front and show the back, so only one side is visible at any
            // moment.
            ObjectAnimator outAnimation = ObjectAnimator.ofFloat(flipOutView2, "alpha", 0).setDuration(0);

            outAnimation.setStartDelay(duration2);

            ObjectAnimator backInAnimation = ObjectAnimator.ofFloat(flipInView2, "alpha", 1).setDuration(0);
            backInAnimation.setStartDelay(duration2);

            ObjectAnimator backAnimation = ObjectAnimator.ofFloat(flipInView2, "rotationY", 180, 0);
            backAnimation.setRepeatMode(ValueAnimator.REVERSE);
            backAnimation.setDuration(duration3);

            AnimatorSet pulseAnimationSet = new AnimatorSet();
            // The flip waits for the front delay, and the back's fade-out waits for the end delay.
            pulseAnimationSet.setStartDelay(durationFront);
            pulseAnimationSet.playTogether(animation, outAnimation, backInAnimation, backAnimation);

            ObjectAnimator backOutAnimation = ObjectAnimator.ofFloat(flipInView2, "alpha", 1, 0).setDuration(duration2);
            backOutAnimation.setStartDelay(durationBack);

            AnimatorSet flipSet = new AnimatorSet();
            // Plays fade-in of the front, then the flip, then fade-out of the back, in that order.
            flipSet.playSequentially(inAnimation, pulseAnimationSet, backOutAnimation);
            // The camera distance scales with screen density so the rotationY perspective looks
            // the same on different densities.
            float scale2 = getResources().getDisplayMetrics().density * getResources().getInteger(R.integer.reg_camera_distance);
            flipOutView2.setCameraDistance(scale2);
            flipInView2.setCameraDistance(scale2);

            flipOutView2.setVisibility(View.VISIBLE);
            flipInView2.setVisibility(View.VISIBLE);

            flipSet.addListener(new CaptureAnimationListener(this, 1));
            flipSet.start();
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Clearing host makes every later host call in this class a no-op, because each use checks
        // for null first.
        host = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public void setDetectionListener(ImageSpec listener) {
        this.livenessListener = listener;
    }

    @Override
    public void setLoadingVisible(boolean loading) {
        if (!isReady()) return;
        if (loading) loadingProgress.setVisibility(View.VISIBLE);
        else loadingProgress.setVisibility(View.GONE);
    }

    @Override
    public void setSwapCameraImage(Drawable swapCameraDrawable) {
        if (!isReady()) return;
        swapCameraButton2.setImageDrawable(swapCameraDrawable);
    }

    @Override
    public void setSwapCameraVisible(boolean visible) {
        if (!isReady()) return;
        swapCameraButton2.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void disableSwapCamera() {
        if (!isReady()) return;
        swapCameraButton2.setEnabled(false);
        // A disabled button is shown at image alpha 180 out of 255; setCaptureEnabled,
        // setExitEnabled and setLightEnabled use the same values.
        swapCameraButton2.setImageAlpha(180);
    }

    @Override
    public void setCaptureVisible(boolean visible) {
        if (!isReady()) return;
        captureButton2.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setCaptureEnabled(boolean clickEnabled) {
        if (!isReady()) return;
        captureButton2.setEnabled(clickEnabled);
        captureButton2.setImageAlpha(clickEnabled ? 255 : 180);
    }

    @Override
    public void setConnectionState(boolean connected) {
        if (!isReady()) return;
        // A connected state also shows the indicator. A disconnected state only swaps the icon and
        // leaves the visibility as it was.
        if (connected) setBleStateVisible(true);
        bleStateView2.setImageResource(connected ? R.drawable.reg_1110 : R.drawable.reg_1110_disconnect);
    }

    @Override
    public void setBleStateVisible(boolean visible) {
        if (!isReady()) return;
        bleStateView2.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public ImageView getBleStateView() {
        return bleStateView2;
    }

    @Override
    public void setCaptureImage(Drawable drawable) {
        if (!isReady()) return;
        captureButton2.setImageDrawable(drawable);
    }

    @Override
    public void setExitImage(Drawable exitDrawable) {
        if (!isReady()) return;
        exitButton2.setImageDrawable(exitDrawable);
    }

    @Override
    public void setLightImage(Drawable flashDrawable) {
        if (!isReady()) return;
        lightButton2.setImageDrawable(flashDrawable);
    }

    @Override
    public void triggerLightClick() {
        if (!isReady()) return;
        lightButton2.callOnClick();
    }

    @Override
    public void setChangeFrameVisible(boolean iconPageVisible) {

    }

    @Override
    public void setChangeFrameImage(Drawable drawable) {

    }

    @Override
    public void showStatusMessage(String message, boolean captured, int color) {
        if (!isReady()) return;
        // The message is stored before the post, so lastMessage holds it even before the updater
        // runs.
        lastMessage = message;
        // Posting to the frame view runs the update on the UI thread after pending layout, when
        // the frame has its final size.
        overlayFrameLayout2.post(new CropFrameUpdater(this, message, color, captured));
    }

    @Override
    public void setCropRatio(double cropRatio) {
        // Stores into the hologramScale field. startHologramAnimation does not read this field,
        // because its parameter of the same name hides it.
        this.hologramScale = cropRatio;
    }

    @Override
    public void setMetaData(String data) {
        if (!isReady()) return;
        metaDataLabel2.setText(data);
        setMetaDataVisible(true);
    }

    @Override
    public void setMetaDataVisible(boolean visible) {
        if (!isReady()) return;
        metaDataLabel2.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setCustomStatus(SpannableString string) {
        if (!isReady()) return;
        if (string != null) {
            customStatusText2.setText(string);
            customStatusText2.setVisibility(View.VISIBLE);
        } else customStatusText2.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setCustomStatusStyle(int style) {
        // This value is the baseline that showSkipButton compares with skipActiveColor.
        this.skipDefaultColor = style;
    }

    @Override
    public void setStatusVisibility(int visibility, boolean refreshRequired) {
        if (!isReady()) return;
        // Each main-status setter below applies its change only when refreshRequired is true;
        // otherwise the call is ignored.
        if (refreshRequired) {
            mainStatusText2.setVisibility(visibility);
        }
    }

    @Override
    public void setMainStatus(String status) {
        if (!isReady()) return;
        mainStatusText2.setText(status);
    }

    @Override
    public void setStatusTextColor(int color, boolean refreshRequired) {
        if (!isReady()) return;
        if (refreshRequired) mainStatusText2.setTextColor(color);
    }

    @Override
    public void setStatusTextSize(int size, boolean refreshRequired) {
        if (!isReady()) return;
        if (refreshRequired) mainStatusText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    public void setStatusTypeface(Typeface typeface, boolean refreshRequired) {
        if (!isReady()) return;
        if (refreshRequired) mainStatusText2.setTypeface(typeface);
    }

    @Override
    public void setStatusBackgroundTint(int color, boolean refreshRequired) {
        if (!isReady()) return;
        // SRC replaces the background drawable's pixels with the colour.
        if (refreshRequired) mainStatusText2.getBackground().setColorFilter(color, PorterDuff.Mode.SRC);
    }

    @Override
    public void setOffsets(int orientation, int start, int end) {
        // start and end are swapped whenever orientation differs from
        // DocumentUtils.getRotationDegrees(0).
        if (orientation != DocumentUtils.getRotationDegrees(0)) {
            alignStart = end;
            alignEnd = start;
        } else {
            alignStart = start;
            alignEnd = end;
        }
    }

    @Override
    public void setZoomLevel(int zoomLevel) {
        this.statusOffset = zoomLevel;
    }

    /**
     * Returns the overlay frame's bounds in previewLayout2 coordinates, or null when the fragment
     * is not ready or either view is missing. offsetDescendantRectToMyCoords throws if the frame
     * is not a descendant of the preview layout.
     */
    @Override
    public Rect getFrameRect() {
        if (!isReady() || overlayFrameLayout2 == null || previewLayout2 == null) {
            return null;
        }

        Rect rect = new Rect();
        overlayFrameLayout2.getDrawingRect(rect);
        previewLayout2.offsetDescendantRectToMyCoords(overlayFrameLayout2, rect);
        // The rectangle is moved, not resized, by cropMargin. It moves down for orientation 0,
        // left for 1 and right for 2. For example, (100, 200, 900, 700) with a margin of 40 and
        // orientation 0 becomes (100, 240, 900, 740).
        if (strokeRadius != -1 && cropMargin != 0) {
            switch (orientation2) {
                case 0:
                    rect.top += cropMargin;
                    rect.bottom += cropMargin;
                    break;
                case 1:
                    rect.left -= cropMargin;
                    rect.right -= cropMargin;
                    break;
                case 2:
                    rect.left += cropMargin;
                    rect.right += cropMargin;
                    break;
                default:
                    break;
            }
        }

        return rect;
    }

    @Override
    public void showMotionAnimation() {
        if (!isReady()) return;
        // Posts the same runnable, with selector 1, that showAssistImage uses after it sets the
        // drawable.
        assistAnimationView2.post(new ViewAnimatorRunnable(this, 1));
    }

    @Override
    public void setSkipPageEnabled(boolean enabled) {
        if (!isReady()) return;
        skipPageButton2.setEnabled(enabled);
    }

    @Override
    public void setExitEnabled(boolean clickEnabled) {
        if (!isReady()) return;
        exitButton2.setEnabled(clickEnabled);
        exitButton2.setImageAlpha(clickEnabled ? 255 : 180);
    }

    @Override
    public void setProgressTint(int color) {
        if (!isReady()) return;
        // SRC_ATOP tints only the spinner's painted pixels and keeps its transparency.
        loadingProgress.getIndeterminateDrawable().setColorFilter(color,
                android.graphics.PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void setProgressSize(int progressSize) {
        if (!isReady()) return;
        // Sizes of zero or less are ignored, and the progress bar keeps its layout size.
        if (progressSize > 0) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) loadingProgress.getLayoutParams();
            params.width = progressSize;
            params.height = progressSize;
            loadingProgress.setLayoutParams(params);
        }
    }

    @Override
    public void setButtonsSize(int buttonSize) {
        if (!isReady()) return;

        // For orientation 0 only the heights change; otherwise only the widths change. The exit
        // button is not resized.
        if (orientation2 == 0) {
            captureButton2.getLayoutParams().height = buttonSize;
            lightButton2.getLayoutParams().height = buttonSize;
            swapCameraButton2.getLayoutParams().height = buttonSize;
        } else {
            captureButton2.getLayoutParams().width = buttonSize;
            lightButton2.getLayoutParams().width = buttonSize;
            swapCameraButton2.getLayoutParams().width = buttonSize;
        }

    }

    @Override
    public void setUseGuideline(boolean useGuideline) {

    }

    @Override
    public void setCardSide(int side) {
        this.frameState = side;
    }

    @Override
    public void setDisplayMode(int mode) {
        this.orientationMode = mode;
    }

    @Override
    public void setBorderWidth(float newBorderWidth) {
        this.strokeRadius2 = newBorderWidth;
    }

    @Override
    public void initHostAndSpacing() {
        // Runs from onAttach, so getActivity is not null here. The activity must implement
        // MarkerInterface or the cast throws.
        host = (MarkerInterface) getActivity();
        frameSpacing2 = getResources().getDimension(R.dimen.reg_frame_spacing);
    }

    @Override
    public void setFrameRatio(double colorMode) {
        this.cropOffset = colorMode;
    }

    @Override
    public void setFrameAspect(double offsetFromCenter) {
        this.hologramAngle = offsetFromCenter;
    }

    @Override
    public void setAutoCaptureEnabled(Boolean state) {
        // Treats null as false.
        this.focused = state != null && state;
    }

    @Override
    public void setCustomFrameImage(Drawable customFrame, ImageView.ScaleType scaleType, Matrix matrix) {
        // Has no isReady check. Any exception, including one from views not found yet, is logged
        // through the reader's logger and not thrown.
        try {
            customFrameView2.setImageDrawable(customFrame);
            if (scaleType != null) {
                if (scaleType == ImageView.ScaleType.MATRIX && matrix != null) {
                    customFrameView2.setScaleType(ImageView.ScaleType.MATRIX);
                    customFrameView2.setImageMatrix(matrix);
                } else {
                    customFrameView2.setScaleType(scaleType);
                }
            }
        } catch (Exception e) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).logException(e);
        }
    }

    @Override
    public void setAccentColor(int color) {
        this.cardAngle = color;
    }

    @Override
    public void setBackgroundMaskAlpha(float alpha) {
        if (!isReady()) return;
        // Maps an alpha from 0 to 1 onto 0 to 255 with truncation, so 0.5 becomes 127.
        previewMaskView2.setBackgroundMaskAlpha((int) (alpha * 255));
    }

    @Override
    public void setBackgroundMaskColor(int color) {
        if (!isReady()) return;
        previewMaskView2.setBackgroundMaskColor(color);
    }

    @Override
    public void playCaptureAnimation() {
        // Has no readiness check. The layout is reset to full alpha, shown, and faded to 0 over
        // 250 ms; it stays VISIBLE at alpha 0 afterwards.
        animationLayout2.setAlpha(1f);
        animationLayout2.setVisibility(View.VISIBLE);
        animationLayout2.animate().alpha(0f).setDuration(250).start();
    }

    @Override
    public void showFocusRect(boolean focusSuccess, int delayMs, int mode) {
        // delayMs is passed as the drawing colour, and mode as both the width and the height of
        // the frame placed at focusLeft and focusTop. The frame fades after 1000.
        if (focusOverlay == null) return;
        focusOverlay.setFadeAfter(1000);
        focusOverlay.setStrokeWidth(4);
        focusOverlay.setDrawingColor(delayMs);
        focusOverlay.setFrameWithFade(focusLeft, focusTop, mode, mode, focusSuccess);
    }

    @Override
    public void invalidateFocusView() {
        // Unlike showFocusRect this does not check for null, so it needs the view to be created
        // first.
        focusOverlay.invalidate();
    }

    @Override
    public boolean showAssistImage(Drawable assistAnim, ImageView.ScaleType assistScaleType, Matrix assistMatrix) {
        if (!isReady()) return false;

        // Returns false, leaving the preview running, while a two-view flip is in progress; true
        // means the assist animation was scheduled.
        if (flipInProgress2) {
            return false;
        }
        if (host != null) ((CaptureActivity3) host).setPreviewPaused(true);
        assistAnimationView2.setImageDrawable(assistAnim);
        if (assistScaleType != null) {
            if (assistScaleType == ImageView.ScaleType.MATRIX && assistMatrix != null) {
                assistAnimationView2.setScaleType(ImageView.ScaleType.MATRIX);
                assistAnimationView2.setImageMatrix(assistMatrix);
            } else {
                assistAnimationView2.setScaleType(assistScaleType);
            }
        }
        assistAnimationView2.post(new ViewAnimatorRunnable(this, 1));
        return true;
    }

    @Override
    public void hideFlipAnimations() {
        if (!isReady()) return;
        flipOutView2.clearAnimation();
        flipInView2.clearAnimation();
        assistAnimationView2.clearAnimation();
        flipOutView2.setVisibility(View.INVISIBLE);
        flipInView2.setVisibility(View.INVISIBLE);
        assistAnimationView2.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setHologramImage(Drawable hologramDrawable, ImageView.ScaleType scaleType, Matrix matrix) {
        if (!isReady()) return;
        hologramAnimationView2.setImageDrawable(hologramDrawable);
        if (scaleType != null) {
            if (scaleType == ImageView.ScaleType.MATRIX && matrix != null) {
                hologramAnimationView2.setScaleType(ImageView.ScaleType.MATRIX);
                hologramAnimationView2.setImageMatrix(matrix);
            } else {
                hologramAnimationView2.setScaleType(scaleType);
            }
        }
    }

    @Override
    public void releaseHologram() {
        // Safe to call more than once. onPause calls it so the animator is reset and dropped when
        // the fragment leaves the foreground.
        if (hologramAnimator2 == null) return;
        hologramAnimator2.reset();
        hologramAnimator2 = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        releaseHologram();
    }

    @Override
    public void startHologramAnimation(int orientation, int duration, Drawable hologramDrawable, double hologramScale, ImageView.ScaleType scaleType, Matrix matrix) {
        // The hologram uses a fixed camera distance of 3000 × density, not the resource value the
        // flip uses.
        float cameraDistance = 3000;
        hologramAnimator2 = new HologramAnimator(hologramAnimationView2, hologramOverlay);
        setHologramImage(hologramDrawable, scaleType, matrix);
        float scale = computeScale2(hologramAnimationView2);
        hologramAnimationView2.setScaleX(scale);
        hologramAnimationView2.setScaleY(scale);
        float scale2 = getResources().getDisplayMetrics().density * cameraDistance;
        hologramAnimationView2.setCameraDistance(scale2);

        // Here hologramScale is the parameter, not the field. A value of exactly 1 leaves the
        // layout bias alone. For other values the bias becomes half the value, possibly after the
        // adjustment below; for example 0.6 with orientation 0 gives 0.3.
        if (hologramScale != 1) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) hologramAnimationView2.getLayoutParams();
            if (orientation != 0 && scale > 1) {
                double hologramScale1;
                if (hologramScale < 1) {
                    hologramScale1 = 0.8f;
                } else {
                    hologramScale = hologramScale - 1;
                    hologramScale1 = 1;
                }
                // Only when hologramScale is not 1. In a non-zero orientation with scale above 1
                // the value is pulled toward 1 at a fifth of its distance: 0.5 becomes 0.8 + 0.1 =
                // 0.9, and 1.5 becomes 1 + 0.1 = 1.1. The result is then halved into params.verticalBias, so
                // 1.1 gives 0.55.
                hologramScale = hologramScale1 + hologramScale * 0.2f;

            }
            params.verticalBias = (float) (hologramScale * 50 / 100);
            hologramAnimationView2.setLayoutParams(params);
        }
        hologramAnimator2.startAnimation(duration);
    }

    @Override
    public void setLivenessRects(ArrayList hologramRects) {
        // A null or empty list hides the overlay; otherwise the overlay is shown with the given
        // rectangles.
        if (hologramOverlay == null) return;
        if (hologramRects != null && hologramRects.size() > 0) {
            hologramOverlay.setVisibility(View.VISIBLE);
            hologramOverlay.setDocLivenessRects(hologramRects);
        } else {
            hologramOverlay.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setLightEnabled(boolean clickEnabled) {
        if (!isReady()) return;
        lightButton2.setEnabled(clickEnabled);
        lightButton2.setImageAlpha(clickEnabled ? 255 : 180);
    }

    @Override
    public void setLightVisible(boolean visible) {
        if (!isReady()) return;
        // The light button alone uses GONE, so when hidden it gives up its layout space.
        lightButton2.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Sets host and frame spacing before any view callbacks run.
        initHostAndSpacing();
    }

    @Override
    public final void readArguments() {
        BaseBundle args = getArguments();
        // Missing keys default to 0. "Left" and "Right" are read but their values are discarded.
        if (args != null) {
            orientation2 = args.getInt("Orientation", 0);
            lastOrientation = args.getInt("LastOrientation", 0);
            savedWidth = args.getInt("Width", 0);
            savedHeight = args.getInt("Height", 0);
            savedBottom = args.getInt("Bottom", 0);
            args.getInt("Left", 0);
            args.getInt("Right", 0);
            savedTop = args.getInt("Top", 0);
        }
    }

    @Override
    public final void setExitVisible(boolean visible) {
        if (!isReady()) return;
        exitButton2.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }


    // Rotation of UI elements with surface orientation changes to keep them in upright position
    public final void rotateToUpright(ImageView imageView) {
        // The start angle comes from lastOrientation and is then replaced if orientation2 is 1 or
        // 2. For example, last 1 and current 0 start at -90, while current 1 always starts at 90.
        // In each case the view then rotates to 0 over 200 ms. If both are 0, it animates from its
        // present rotation.
        if (lastOrientation == 1) {
            imageView.setRotation(-90f);
        } else if (lastOrientation == 2) {
            imageView.setRotation(90f);
        }

        if (orientation2 == 1) {
            imageView.setRotation(90f);
        } else if (orientation2 == 2) {
            imageView.setRotation(-90f);
        }
        imageView.animate().rotation(0f).setDuration(200).start();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int inflateLayout;
        View view;
        // Reads orientation2, so readArguments must have run before this method.
        if (orientation2 == 2) {
            inflateLayout = R.layout.ui_layout_new_land_right;
            view = inflater.inflate(inflateLayout, container, false);
        } else if (orientation2 == 1) {
            inflateLayout = R.layout.ui_layout_new_land_left;
            view = inflater.inflate(inflateLayout, container, false);
        } else {
            inflateLayout = R.layout.ui_layout_new;
            view = inflater.inflate(inflateLayout, container, false);
        }

        swapCameraButton2 = view.findViewById(R.id.swapCameraBtn);
        bleStateView2 = view.findViewById(R.id.bleStateIv);

        rotateToUpright(swapCameraButton2);
        rotateToUpright(bleStateView2);

        // On a portrait device with a landscape layout, the whole root is turned back by the
        // orientation's rotation. Its size becomes savedHeight x savedWidth, with horizontal
        // margins savedTop and savedBottom, and it is centred in a RelativeLayout parent.
        if (AppHelper.isPortraitMode(view.getContext()) && orientation2 != 0) {
            view.setRotation(-DocumentUtils.getRotationDegrees(orientation2));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(savedHeight, savedWidth);
            int diff = Math.abs(savedHeight - savedWidth);
            int margins = diff / 2;
            params.setMargins(savedTop, 0, savedBottom, 0);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            view.setLayoutParams(params);
        }

        animationLayout2 = view.findViewById(R.id.uiAnimationView);
        customLayout2 = view.findViewById(R.id.uiCustomLayout);
        customBackLayout2 = view.findViewById(R.id.uiCustomBackLayout);
        loadingProgress = view.findViewById(R.id.loadingPb);
        mainStatusText2 = view.findViewById(R.id.mainStatusTv);
        customStatusText2 = view.findViewById(R.id.customStatusTv);
        flipOutView2 = view.findViewById(R.id.flipOutAnimation);
        flipInView2 = view.findViewById(R.id.flipInAnimation);
        assistAnimationView2 = view.findViewById(R.id.assistAnimationIv);
        customFrameView2 = view.findViewById(R.id.customFrameDrawable);
        hologramAnimationView2 = view.findViewById(R.id.hologramAnimationIv);
        hologramOverlay = view.findViewById(R.id.overlayHologram);

        lightButton2 = view.findViewById(R.id.lightBtn);
        exitButton2 = view.findViewById(R.id.exitBtn);
        captureButton2 = view.findViewById(R.id.captureBtn);

        skipPageButton2 = view.findViewById(R.id.skipPageBtn);

        ConstraintLayout bgLayout = view.findViewById(R.id.backgroundLayout);
        focusOverlay = view.findViewById(R.id.overlayFocusView);
        overlayFrameLayout2 = view.findViewById(R.id.overlayFrameView);

        previewLayout2 = view.findViewById(R.id.previewLayout);

        previewMaskView2 = view.findViewById(R.id.previewMaskView);

        logoLayout2 = view.findViewById(R.id.regulaLogoLayout);

        metaDataLabel2 = view.findViewById(R.id.metaDataLabel);
        uiGuideline2 = view.findViewById(R.id.uiGuideLine);
        buttonsLayout2 = view.findViewById(R.id.buttonsLayout);

        // All five buttons share one listener, so it has to tell them apart by the view it
        // receives.
        skipPageButton2.setOnClickListener(clickListener);

        lightButton2.setOnClickListener(clickListener);
        exitButton2.setOnClickListener(clickListener);
        captureButton2.setOnClickListener(clickListener);
        swapCameraButton2.setOnClickListener(clickListener);

        // Stays transparent until showFocusRect sets a colour, so no frame shows before the first
        // focus event.
        focusOverlay.setDrawingColor(Color.TRANSPARENT);
        focusOverlay.setOnTouchListener(new TouchTracker(this, 1));

        return view;
    }

    @Override
    public void applyCustomization(JSONObject json) {
        // Does nothing before the view is inflated. A null json only clears both layers, which
        // removes any previous customization.
        if (customLayout2 != null && customBackLayout2 != null) {
            customLayout2.removeAllViews();
            customBackLayout2.removeAllViews();
            if (json != null) {
                CustomizationApplier.apply(customLayout2, customBackLayout2, json, customizationListener2);
            }
            customLayout2.requestLayout();
            customBackLayout2.requestLayout();
        }
    }

    public final void shiftStatusText(int axis, int shift) {
        // The main status moves only while cropOffset is -1: along y for axis 0, along x for any
        // other axis. The custom status moves along x only for axis 1 or 2. For example, axis 1
        // with a shift of 30 and cropOffset 0 moves just the custom status 30 px right.
        if (cropOffset == -1) {
            if (axis == 0) {
                int y = (int) mainStatusText2.getY();
                int finalY = y + shift;
                mainStatusText2.setY(finalY);
            } else {
                int x = (int) mainStatusText2.getX();
                int finalX = x + shift;
                mainStatusText2.setX(finalX);
            }
        }

        if (axis == 1 || axis == 2) {
            int x = (int) customStatusText2.getX();
            int finalX = x + shift;
            customStatusText2.setX(finalX);
        }
    }

    public final void adjustStatusBelowCard(int bound) {
        // Applies only to the default orientation and only while cropOffset is -1.
        if (cropOffset != -1 || orientation2 != 0)
            return;
        // When the space is under 2.5 status heights, for example a bound of 80 with a 40 px
        // status (threshold 100), both top constraints are unset (-1). The status is then placed
        // by its bottom constraint instead.
        if (bound < mainStatusText2.getHeight() * 2.5) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mainStatusText2.getLayoutParams();
            params.topToTop = -1;
            params.topToBottom = -1;
            params.bottomToBottom = overlayFrameLayout2.getId(); // anchor to the overlay frame
            mainStatusText2.setLayoutParams(params);
        }
    }
}
