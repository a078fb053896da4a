/*
 * Base for the camera-screen UI of a liveness capture. It inflates a layout named by the subclass,
 * takes the swap-camera, light, notification and exit views from it through abstract finders, and
 * wires their clicks. Swap and light clicks go to ControlClickListener, which calls back into the
 * host activity held in uiListener. Hint text is shown and cleared through showHint and clearHint.
 * State changes arrive through stateObserver, which is registered on the LivenessManager
 * dispatcher registry with this fragment as owner.
 */
package app.liveness.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.api.ClickHandler;
import com.ralnevio.facesdk.view.NotificationTextView;

import app.liveness.LivenessBaseActivity;
import app.liveness.LivenessManager;
import app.options.StyleResolver;
import app.ui.StateObserver;
import logging.Logger2;

public abstract class AbstractLivenessUiFragment extends BaseUiFragment<CameraUiListener> {
    public static final int DEFAULT_CODE;
    /**
     * Style source for theming. It may stay null, in which case DefaultUiFragment falls back to
     * fixed resource colours.
     */
    public StyleResolver themeManager;
    public TextView notificationText;
    public final StateObserver stateObserver = new StateObserver(this, 3);
    public View swapCameraView;
    public View lightView;
    public View exitView;

    static {
      DEFAULT_CODE = 0;
    }

    public abstract View findLightButton(View view);

    public abstract TextView findNotificationText(View view);

    public abstract View findSwapCameraButton(View view);

    public abstract int getLayoutId();

    /**
     * Final, so subclasses can't hook the pause step.
     */
    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * The attached activity must be a LivenessBaseActivity, since the listener is cast to it. With
     * no listener attached, the request is only logged.
     */
    public void setLightEnabled(boolean z) {
        if (this.uiListener == null) {
            ((Logger2) LivenessManager.getInstance().logger).error("BaseUiFragment#UiListener interface is not implemented in Activity");
            return;
        }
        ((LivenessBaseActivity) ((CameraUiListener) this.uiListener)).setTorchEnabled(z);
    }

    /**
     * No-op here; DefaultUiFragment overrides it to tint the controls and style the hint.
     */
    public void applyTheme(boolean z) {
    }

    public final void setLightVisibility(int i) {
        View view = this.lightView;
        if (view != null) {
            view.setVisibility(i);
        }
    }

    /**
     * A NotificationTextView takes the text through setHintText, and its visibility is not touched
     * here. A plain TextView is filled and made VISIBLE (0).
     */
    public final void showHint(String text) {
        TextView textView = this.notificationText;
        if (textView != null) {
            if (textView instanceof NotificationTextView) {
                ((NotificationTextView) textView).setHintText(text);
                return;
            }
            textView.setText(text);
            this.notificationText.setVisibility(0);
        }
    }

    /**
     * Mirror of showHint: a plain TextView is emptied and set to GONE (8), so it no longer takes
     * space.
     */
    public final void clearHint() {
        TextView textView = this.notificationText;
        if (textView != null) {
            if (textView instanceof NotificationTextView) {
                ((NotificationTextView) textView).setHintText((String) null);
                return;
            }
            textView.setText((CharSequence) null);
            this.notificationText.setVisibility(8);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false, so the container only supplies layout params and the fragment
        // manager adds the view itself.
        View inflate = layoutInflater.inflate(getLayoutId(), viewGroup, false);
        if (inflate != null) {
            this.swapCameraView = findSwapCameraButton(inflate);
            this.lightView = findLightButton(inflate);
            TextView findNotificationText = findNotificationText(inflate);
            this.notificationText = findNotificationText;
            LivenessManager livenessManager = LivenessManager.getInstance();
            Context context = inflate.getContext();
            livenessManager.getClass();
            // The notification text starts with the preparing-service string until a hint replaces
            // it.
            findNotificationText.setText(context.getString(R.string.faceLivenessCameraLayoutPreparingService));
            this.exitView = findExitButton(inflate);
        }
        View findExitButton = findExitButton(inflate);
        if (findExitButton != null) {
            findExitButton.setOnClickListener(new ClickHandler(this, 18));
        }
        View swapView = this.swapCameraView;
        if (swapView != null) {
            swapView.setOnClickListener(new ControlClickListener(this, 0));
        }
        View lightButton = this.lightView;
        if (lightButton != null) {
            lightButton.setOnClickListener(new ControlClickListener(this, 1));
        }
        LivenessManager.getInstance().getDispatcher().getRegistry().observe(this, this.stateObserver);
        return inflate;
    }
}
