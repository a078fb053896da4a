/*
 * Reacts to LiveData values for five screens from one Observer class, with the action code chosen
 * at construction deciding both how target is cast and what type the emitted value must have. Code
 * 0 routes the main activity by FlowState, and code 1 shows an Integer percentage on the progress
 * fragment. Codes 2 and 3 and any other value apply a StyleResolver's colors, text styles and
 * icons to the liveness start, camera and processing screens. The casts are unchecked, so a target
 * or value of the wrong type for the code throws ClassCastException when a value arrives.
 */
package app.ui;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.liveness.LivenessManager;
import app.flow.FlowState;
import app.liveness.ui.AbstractLivenessUiFragment;
import app.liveness.ui.CameraUiListener;
import app.liveness.ui.LivenessProcessingFragment;
import app.binding.ViewBindingHolder;
import logging.Logger2;
import app.options.StyleResolver;
import app.style.ButtonStyleKey;
import app.style.IconKey;
import app.style.TextStyleKey;
import bindings.ItemSwitchBinding;

import com.ralnevio.documentreader.demo.MainActivity;
import com.ralnevio.facesdk.LivenessCaptureActivity;

public final class StateObserver implements Observer {
	/**
	 * Case selector fixed at construction; 0 to 3 each pick their own branch, and every other
	 * value, negatives included, takes the processing-screen branch.
	 */
	public final int action;
	/**
	 * The screen this observer updates; its runtime type must match action, for example
	 * MainActivity for 0 or ProgressFragment for 1.
	 */
	public final Object target;

	public StateObserver(Object obj, int i) {
		this.action = i;
		this.target = obj;
	}

	/**
	 * Runs once per emitted value; each branch casts target and obj for its action and returns, so
	 * exactly one screen is touched per call.
	 */
	@Override
	public final void onChanged(Object obj) {
		int i = this.action;
		Object target = this.target;
		// action selects which screen this observer updates
		switch (i) {
			case 0:
				MainActivity mainActivity = (MainActivity) target;
				FlowState flowState = (FlowState) obj;
				FlowState flowState2 = FlowState.IN_PROGRESS;
				// mainFragment is read before branching, though only the in-progress branch and
				// the fallback branch use it.
				ProgressFragment progressFragment = mainActivity.mainFragment;
				if (flowState == flowState2) {
					progressFragment.renderState(3);
					return;
				} else if (flowState == FlowState.NOT_RUNNING) {
					mainActivity.prepareDatabase();
					return;
				} else if (flowState == FlowState.COMPLETED) {
					mainActivity.startAppFlow();
					return;
				} else {
					// Any FlowState other than IN_PROGRESS, NOT_RUNNING or COMPLETED lands here
					// and renders state 4; a null value also lands here, because null matches none
					// of the comparisons.
					progressFragment.renderState(4);
					return;
				}
			case 1:
				ProgressFragment progressFragment2 = (ProgressFragment) target;
				// The emitted value must be a non-null Integer, because unboxing null throws
				// NullPointerException.
				int intValue = ((Integer) obj).intValue();
				ItemSwitchBinding itemSwitchBinding = progressFragment2.binding;
				// Without a binding the percentage is simply dropped; it is not queued for later.
				if (itemSwitchBinding != null) {
					TextView textView = (TextView) itemSwitchBinding.thirdView;
					// For a value of 42 the label reads 42% and the bar moves to 42; the label
					// shows the raw number, while ProgressBar itself clamps the bar to its range.
					textView.setText(intValue + "%");
					ProgressBar progressBar = (ProgressBar) progressFragment2.binding.firstView;
					progressBar.setProgress(intValue);
					return;
				}
				return;
			case 2:
				// Styles the liveness start screen: its background, close icon, start button,
				// title, subtitle, three message labels and three illustration images.
				LivenessCaptureActivity livenessCaptureActivity = (LivenessCaptureActivity) target;
				// Every view is reached through layoutViews.startLayout and cast to the widget
				// type its style call needs; a view of another type throws ClassCastException.
				StyleResolver styleResolver = (StyleResolver) obj;
				((ScrollView) ((ViewBindingHolder) livenessCaptureActivity.layoutViews.startLayout).uiCustomizationLayout).setBackgroundColor(styleResolver.resolveColor(ButtonStyleKey.ONBOARDING_SCREEN_BACKGROUND, livenessCaptureActivity.getResources()));
				styleResolver.applyImageButtonIcon((ImageButton) ((ViewBindingHolder) livenessCaptureActivity.layoutViews.startLayout).copyrightLayout, livenessCaptureActivity.getResources(), IconKey.ONBOARDING_SCREEN_CLOSE_BUTTON);
				// The start button takes its background, title color and text style from three
				// separate keys.
				styleResolver.applyButtonBackground((Button) ((ViewBindingHolder) livenessCaptureActivity.layoutViews.startLayout).uiFrameLayout, livenessCaptureActivity.getResources(), ButtonStyleKey.ONBOARDING_SCREEN_START_BUTTON_BACKGROUND);
				((Button) ((ViewBindingHolder) livenessCaptureActivity.layoutViews.startLayout).uiFrameLayout).setTextColor(styleResolver.resolveColor(ButtonStyleKey.ONBOARDING_SCREEN_START_BUTTON_TITLE, livenessCaptureActivity.getResources()));
				styleResolver.applyButtonText(TextStyleKey.ONBOARDING_SCREEN_START_BUTTON, livenessCaptureActivity, (Button) ((ViewBindingHolder) livenessCaptureActivity.layoutViews.startLayout).uiFrameLayout);
				// Text styles are applied before the colors set further down, so those colors are
				// the last ones written to each label.
				styleResolver.applyTextStyle(TextStyleKey.ONBOARDING_SCREEN_TITLE_LABEL, livenessCaptureActivity, (TextView) ((ViewBindingHolder) livenessCaptureActivity.layoutViews.startLayout).startLayout);
				styleResolver.applyTextStyle(TextStyleKey.ONBOARDING_SCREEN_SUBTITLE_LABEL, livenessCaptureActivity, (TextView) ((ViewBindingHolder) livenessCaptureActivity.layoutViews.startLayout).faceOverlayLayout);
				// A single message key styles all three message labels.
				TextStyleKey textStyleKey = TextStyleKey.ONBOARDING_SCREEN_MESSAGE_LABELS;
				styleResolver.applyTextStyle(textStyleKey, livenessCaptureActivity, (TextView) ((ViewBindingHolder) livenessCaptureActivity.layoutViews.startLayout).uiCustomizationBackLayout);
				styleResolver.applyTextStyle(textStyleKey, livenessCaptureActivity, (TextView) ((ViewBindingHolder) livenessCaptureActivity.layoutViews.startLayout).cameraConstraintLayout);
				styleResolver.applyTextStyle(textStyleKey, livenessCaptureActivity, (TextView) ((ViewBindingHolder) livenessCaptureActivity.layoutViews.startLayout).rootLayout);
				ButtonStyleKey buttonStyleKey = ButtonStyleKey.ONBOARDING_SCREEN_TITLE_LABEL_TEXT;
				((TextView) ((ViewBindingHolder) livenessCaptureActivity.layoutViews.startLayout).startLayout).setTextColor(styleResolver.resolveColor(buttonStyleKey, livenessCaptureActivity.getResources()));
				ButtonStyleKey buttonStyleKey2 = ButtonStyleKey.ONBOARDING_SCREEN_SUBTITLE_LABEL_TEXT;
				int resolveColor = styleResolver.resolveColor(buttonStyleKey2, livenessCaptureActivity.getResources());
				((TextView) ((ViewBindingHolder) livenessCaptureActivity.layoutViews.startLayout).faceOverlayLayout).setTextColor(resolveColor);
				ButtonStyleKey buttonStyleKey3 = ButtonStyleKey.ONBOARDING_SCREEN_MESSAGE_LABELS_TEXT;
				// The message color is resolved once and reused for all three message labels.
				int resolveColor2 = styleResolver.resolveColor(buttonStyleKey3, livenessCaptureActivity.getResources());
				((TextView) ((ViewBindingHolder) livenessCaptureActivity.layoutViews.startLayout).uiCustomizationBackLayout).setTextColor(resolveColor2);
				((TextView) ((ViewBindingHolder) livenessCaptureActivity.layoutViews.startLayout).cameraConstraintLayout).setTextColor(resolveColor2);
				((TextView) ((ViewBindingHolder) livenessCaptureActivity.layoutViews.startLayout).rootLayout).setTextColor(resolveColor2);
				styleResolver.applyImageIcon((ImageView) ((ViewBindingHolder) livenessCaptureActivity.layoutViews.startLayout).uiCustomLayout, livenessCaptureActivity.getResources(), IconKey.ONBOARDING_SCREEN_ILLUMINATION);
				styleResolver.applyImageIcon((ImageView) ((ViewBindingHolder) livenessCaptureActivity.layoutViews.startLayout).animationSurface, livenessCaptureActivity.getResources(), IconKey.ONBOARDING_SCREEN_ACCESSORIES);
				styleResolver.applyImageIcon((ImageView) ((ViewBindingHolder) livenessCaptureActivity.layoutViews.startLayout).cameraFrameLayout, livenessCaptureActivity.getResources(), IconKey.ONBOARDING_SCREEN_CAMERA_LEVEL);
				return;
			case 3:
				AbstractLivenessUiFragment abstractLivenessUiFragment = (AbstractLivenessUiFragment) target;
				// The resolver is stored before the listener check, so the fragment keeps it even
				// when the theming below is skipped.
				abstractLivenessUiFragment.themeManager = (StyleResolver) obj;
				CameraUiListener uiListener = (CameraUiListener) abstractLivenessUiFragment.uiListener;
				// With no listener on the activity side, only an error is logged, and neither the
				// theme nor the icons are applied.
				if (uiListener == null) {
					((Logger2) LivenessManager.getInstance().logger).error("BaseUiFragment#UiListener interface is not implemented in Activity");
				} else {
					// applyTheme receives the current light state from the listener.
					abstractLivenessUiFragment.applyTheme(uiListener.isLightOn());
					// The light state is queried again here to choose the light button icon.
					boolean lightOn = ((CameraUiListener) abstractLivenessUiFragment.uiListener).isLightOn();
					StyleResolver themeManager = abstractLivenessUiFragment.themeManager;
					// themeManager was just set from obj, so this check guards against a null
					// emitted value.
					if (themeManager != null) {
						View switchButton = abstractLivenessUiFragment.swapCameraView;
						// instanceof is false for null as well, so missing views and views that
						// are not ImageButtons are left alone.
						if (switchButton instanceof ImageButton) {
							themeManager.applyImageButtonIcon((ImageButton) switchButton, abstractLivenessUiFragment.getResources(), IconKey.CAMERA_SCREEN_SWITCH_BUTTON);
						}
						View closeButton = abstractLivenessUiFragment.exitView;
						if (closeButton instanceof ImageButton) {
							abstractLivenessUiFragment.themeManager.applyImageButtonIcon((ImageButton) closeButton, abstractLivenessUiFragment.getResources(), IconKey.CAMERA_SCREEN_CLOSE_BUTTON);
						}
						// The light icon also requires the fragment to be attached to an activity;
						// light on picks the LIGHT_ON icon, and light off picks LIGHT_OFF.
						if (abstractLivenessUiFragment.lightView instanceof ImageButton && abstractLivenessUiFragment.getActivity() != null) {
							abstractLivenessUiFragment.themeManager.applyImageButtonIcon((ImageButton) abstractLivenessUiFragment.lightView, abstractLivenessUiFragment.getResources(), lightOn ? IconKey.CAMERA_SCREEN_LIGHT_ON_BUTTON : IconKey.CAMERA_SCREEN_LIGHT_OFF_BUTTON);
						}
					}
				}
				return;
			default:
				// Any action code outside 0 to 3 styles the processing fragment's processing,
				// retry and success layouts.
				LivenessProcessingFragment livenessProcessingFragment = (LivenessProcessingFragment) target;
				StyleResolver styleResolver2 = (StyleResolver) obj;
				ButtonStyleKey buttonStyleKey4 = ButtonStyleKey.PROCESSING_SCREEN_PROGRESS;
				// SRC_ATOP paints the resolved color over the spinner's own pixels while keeping
				// their transparency, so the spinner is tinted a single color.
				livenessProcessingFragment.progressBar.getIndeterminateDrawable().setColorFilter(styleResolver2.resolveColor(buttonStyleKey4, livenessProcessingFragment.getResources()), PorterDuff.Mode.SRC_ATOP);
				ButtonStyleKey buttonStyleKey5 = ButtonStyleKey.PROCESSING_SCREEN_TITLE;
				livenessProcessingFragment.processingProgressText.setTextColor(styleResolver2.resolveColor(buttonStyleKey5, livenessProcessingFragment.getResources()));
				styleResolver2.applyTextStyle(TextStyleKey.PROCESSING_SCREEN, livenessProcessingFragment.getContext(), livenessProcessingFragment.processingProgressText);
				ButtonStyleKey buttonStyleKey6 = ButtonStyleKey.PROCESSING_SCREEN_BACKGROUND;
				livenessProcessingFragment.processingLayout2.setBackgroundColor(styleResolver2.resolveColor(buttonStyleKey6, livenessProcessingFragment.getResources()));
				// Retry screen: its background, hint icons, retry button, close icon, and title,
				// subtitle and hint labels.
				ButtonStyleKey buttonStyleKey7 = ButtonStyleKey.RETRY_SCREEN_BACKGROUND;
				livenessProcessingFragment.resultLayout2.setBackgroundColor(styleResolver2.resolveColor(buttonStyleKey7, livenessProcessingFragment.getResources()));
				styleResolver2.applyTextIcon(livenessProcessingFragment.subjectText, livenessProcessingFragment.getResources(), IconKey.RETRY_SCREEN_HINT_SUBJECT);
				styleResolver2.applyTextIcon(livenessProcessingFragment.environmentText, livenessProcessingFragment.getResources(), IconKey.RETRY_SCREEN_HINT_ENVIRONMENT);
				styleResolver2.applyButtonBackground(livenessProcessingFragment.retryButton, livenessProcessingFragment.getResources(), ButtonStyleKey.RETRY_SCREEN_RETRY_BUTTON_BACKGROUND);
				livenessProcessingFragment.retryButton.setTextColor(styleResolver2.resolveColor(ButtonStyleKey.RETRY_SCREEN_RETRY_BUTTON_TITLE, livenessProcessingFragment.getResources()));
				styleResolver2.applyImageButtonIcon(livenessProcessingFragment.exitButton, livenessProcessingFragment.getResources(), IconKey.RETRY_SCREEN_CLOSE_BUTTON);
				livenessProcessingFragment.resultTitle.setTextColor(styleResolver2.resolveColor(ButtonStyleKey.RETRY_SCREEN_TITLE_LABEL_TEXT, livenessProcessingFragment.getResources()));
				int resolveColor3 = styleResolver2.resolveColor(ButtonStyleKey.RETRY_SCREEN_SUBTITLE_LABEL_TEXT, livenessProcessingFragment.getResources());
				livenessProcessingFragment.guidelinesText.setTextColor(resolveColor3);
				// One hint color serves both the subject label and the environment label.
				int resolveColor4 = styleResolver2.resolveColor(ButtonStyleKey.RETRY_SCREEN_HINT_LABELS_TEXT, livenessProcessingFragment.getResources());
				livenessProcessingFragment.subjectText.setTextColor(resolveColor4);
				livenessProcessingFragment.environmentText.setTextColor(resolveColor4);
				styleResolver2.applyTextStyle(TextStyleKey.RETRY_SCREEN_TITLE_LABEL, livenessProcessingFragment.getContext(), livenessProcessingFragment.resultTitle);
				styleResolver2.applyTextStyle(TextStyleKey.RETRY_SCREEN_SUBTITLE_LABEL, livenessProcessingFragment.getContext(), livenessProcessingFragment.guidelinesText);
				TextStyleKey textStyleKey2 = TextStyleKey.RETRY_SCREEN_HINT_LABELS;
				styleResolver2.applyTextStyle(textStyleKey2, livenessProcessingFragment.getContext(), livenessProcessingFragment.subjectText);
				styleResolver2.applyTextStyle(textStyleKey2, livenessProcessingFragment.getContext(), livenessProcessingFragment.environmentText);
				styleResolver2.applyButtonText(TextStyleKey.RETRY_SCREEN_RETRY_BUTTON, livenessProcessingFragment.getContext(), livenessProcessingFragment.retryButton);
				// The cancel view is styled only when it is an ImageButton; null views and views
				// of other types are skipped.
				View view = livenessProcessingFragment.cancelButton;
				if (view instanceof ImageButton) {
					styleResolver2.applyImageButtonIcon((ImageButton) view, livenessProcessingFragment.getResources(), IconKey.PROCESSING_SCREEN_CLOSE_BUTTON);
				}
				// The success screen's background and image are styled last.
				ButtonStyleKey buttonStyleKey8 = ButtonStyleKey.SUCCESS_SCREEN_BACKGROUND;
				livenessProcessingFragment.verifiedLayout2.setBackgroundColor(styleResolver2.resolveColor(buttonStyleKey8, livenessProcessingFragment.getResources()));
				IconKey iconKey = IconKey.SUCCESS_SCREEN_IMAGE;
				ImageView imageView = livenessProcessingFragment.successImage;
				styleResolver2.applyImageIcon(imageView, livenessProcessingFragment.getResources(), iconKey);
				return;
		}
	}
}
