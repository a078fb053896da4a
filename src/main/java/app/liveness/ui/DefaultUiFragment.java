/*
 * Concrete camera-screen UI built on facesdk_fragment_default_ui. Each finder also keeps its view
 * in a field here, so theming can reach the exit, swap, light and hint views later. Turning the
 * light on or off also swaps the light button icon. applyTheme tints the buttons, styles the hint
 * text and resolves its background, taking values from themeManager when one is set and from fixed
 * resources otherwise. z true selects the light-toolbar tint, the front hint colours and the dark
 * hint background.
 */
package app.liveness.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralnevio.documentreader.R;

import app.options.StyleResolver;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import app.style.ButtonStyleKey;
import app.style.IconKey;
import app.style.TextStyleKey;
import liveness.DispatchRunnable;

public class DefaultUiFragment extends AbstractLivenessUiFragment {
    public View exitBtn;
    public View lightBtn;
    public TextView notificationTv;
    public View swapCameraBtn;

    @Override
    public final View findExitButton(View view) {
        View findViewById = view.findViewById(R.id.exitBtn);
        this.exitBtn = findViewById;
        return findViewById;
    }

    @Override
    public final TextView findNotificationText(View view) {
        TextView textView = (TextView) view.findViewById(R.id.notificationTv);
        this.notificationTv = textView;
        return textView;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.facesdk_fragment_default_ui;
    }

    @Override
    public final View findLightButton(View view) {
        View findViewById = view.findViewById(R.id.lightBtn);
        this.lightBtn = findViewById;
        return findViewById;
    }

    @Override
    public final View findSwapCameraButton(View view) {
        View findViewById = view.findViewById(R.id.swapCameraBtn);
        this.swapCameraBtn = findViewById;
        return findViewById;
    }

    @Override
    public final void setLightEnabled(boolean z) {
        // super runs first, so the host gets the torch request even when the icon can't change.
        super.setLightEnabled(z);
        View view = this.lightBtn;
        if (view != null && this.themeManager != null) {
            // The icon is swapped only for an ImageButton, with a theme set and getContext() non-null.
            if ((view instanceof ImageButton) && getContext() != null) {
                // z true picks the light-on icon, false the light-off icon.
                this.themeManager.applyImageButtonIcon((ImageButton) this.lightBtn, getResources(), z ? IconKey.CAMERA_SCREEN_LIGHT_ON_BUTTON : IconKey.CAMERA_SCREEN_LIGHT_OFF_BUTTON);
            }
        }
    }

    @Override
    public final void applyTheme(boolean z) {
        // Without a theme, the tint is facesdk_close_button when z is true, else -1, which as an
        // ARGB int is opaque white. getResources() needs the fragment to be attached.
        int i;
        if (this.themeManager == null) {
            if (z) {
                i = getResources().getColor(R.color.facesdk_close_button);
            } else {
                i = -1;
            }
        } else {
            i = this.themeManager.resolveColor(z ? ButtonStyleKey.CAMERA_SCREEN_LIGHT_TOOLBAR_TINT : ButtonStyleKey.CAMERA_SCREEN_DARK_TOOLBAR_TINT, getResources());
        }
        View view = this.exitBtn;
        // Only ImageButtons are tinted, with SRC_ATOP so the colour covers just the icon's drawn
        // pixels.
        if (view != null && (view instanceof ImageButton)) {
            ((ImageButton) view).setColorFilter(i, PorterDuff.Mode.SRC_ATOP);
        }
        View swapButton = this.swapCameraBtn;
        if (swapButton != null && (swapButton instanceof ImageButton)) {
            ((ImageButton) swapButton).setColorFilter(i, PorterDuff.Mode.SRC_ATOP);
        }
        View lightButton = this.lightBtn;
        if (lightButton != null && (lightButton instanceof ImageButton)) {
            ((ImageButton) lightButton).setColorFilter(i, PorterDuff.Mode.SRC_ATOP);
        }
        Context context = getContext();
        // Hint text styling needs both the view and a theme. The colour is set after the text
        // style, so it stays even if the style sets one too.
        if (!(this.notificationTv == null || this.themeManager == null)) {
            int resolveColor = this.themeManager.resolveColor(z ? ButtonStyleKey.CAMERA_SCREEN_FRONT_HINT_LABEL_TEXT : ButtonStyleKey.CAMERA_SCREEN_BACK_HINT_LABEL_TEXT, getResources());
            this.themeManager.applyTextStyle(TextStyleKey.CAMERA_SCREEN_HINT_LABEL, getContext(), this.notificationTv);
            this.notificationTv.setTextColor(resolveColor);
        }
        // The hint background is built only while a context and a theme are available.
        if (context != null && this.themeManager != null) {
            StyleResolver styleResolver = this.themeManager;
            Drawable drawable;
            Resources resources;
            ButtonStyleKey styleKey;
            if (z) {
                drawable = ContextCompat.getDrawable(context, R.drawable.facesdk_notification_view_background_dark);
                resources = getResources();
                styleKey = ButtonStyleKey.CAMERA_SCREEN_FRONT_HINT_LABEL_BACKGROUND;
            } else {
                drawable = ContextCompat.getDrawable(context, R.drawable.facesdk_notification_view_background_white);
                resources = getResources();
                styleKey = ButtonStyleKey.CAMERA_SCREEN_BACK_HINT_LABEL_BACKGROUND;
            }
            styleResolver.getClass();
            // Custom drawable first, then a colour or drawable resource override, else the default background.
            resolve: {
                // With no default drawable or no resources, the background becomes null.
                if (drawable != null && resources != null) {
                    Drawable customDrawable = (Drawable) styleResolver.buttonDrawables.get(styleKey);
                    if (customDrawable != null) {
                        drawable = customDrawable;
                    } else {
                        // With no custom drawable, the code looks for an overriding resource id;
                        // if none is stored, the default background is kept untinted.
                        Long resourceId = (Long) styleResolver.buttonColorIds.get(styleKey);
                        if (resourceId != null) {
                            int intValue = resourceId.intValue();
                            try {
                                String resourceTypeName = resources.getResourceTypeName(intValue);
                                // A colour resource tints the wrapped default background, e.g. a
                                // red colour id gives the dark or white default shape in red.
                                if (resourceTypeName.equals("color")) {
                                    intValue = resources.getColor(intValue);
                                } else if (resourceTypeName.equals("drawable")) {
                                    // A drawable resource replaces the default outright, and the
                                    // break skips the tint step.
                                    drawable = resources.getDrawable(intValue, null);
                                    break resolve;
                                }
                            } catch (Resources.NotFoundException e) {
                            }
                            drawable = DrawableCompat.wrap(drawable);
                            drawable.setTint(intValue);
                        }
                    }
                } else {
                    drawable = null;
                }
            }
            View notificationView = this.notificationTv;
            if (notificationView != null) {
                // The resolved background, possibly null, goes to a DispatchRunnable posted on the
                // notification view's message queue rather than being applied in this call.
                notificationView.post(new DispatchRunnable(5, this, drawable));
            }
        }
    }
}
