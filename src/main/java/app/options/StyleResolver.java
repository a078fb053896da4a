/*
 * Applies style overrides, looked up by style key, to buttons, image views and text views. Each
 * apply method returns at once when the view or its resources or context is null, prefers a ready
 * Drawable or Typeface from one map, and otherwise falls back to a resource id from another map,
 * where 0 or a missing entry means no override. The seven maps are never created here, so a caller
 * must assign every map an apply method reads before calling it.
 */
package app.options;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

import androidx.core.graphics.drawable.DrawableCompat;

import androidx.core.content.res.ResourcesCompat;

import app.style.ButtonStyleKey;
import app.style.IconKey;
import app.style.TextStyleKey;

public final class StyleResolver {
    /**
     * Values are Long: either a resource id of type color or drawable, or a raw colour used as is;
     * resolveColor and applyButtonBackground tell them apart by resource type name.
     */
    public HashMap buttonColorIds;
    public HashMap buttonDrawables;
    public HashMap iconIds;
    public HashMap iconDrawables;
    public HashMap typefaceIds;
    public HashMap typefaces;
    /**
     * Values are Integer sizes passed to setTextSize, which treats them as sp; only positive
     * values are applied.
     */
    public HashMap textSizes;

    /**
     * Returns 0 when no entry exists. A color resource id is resolved to its colour value; any
     * other stored value, such as a raw ARGB value that is not a resource id and so makes
     * getResourceTypeName throw NotFoundException, is returned as is. For example a stored
     * 0xFFFF0000L becomes -65536 through intValue, which is the same ARGB red.
     */
    public final int resolveColor(ButtonStyleKey buttonStyleKey, Resources resources) {
        Long serializedColourId = (Long) this.buttonColorIds.get(buttonStyleKey);
        long resolutionResult = 0;
        if (serializedColourId != null) {
            int color_id_int = serializedColourId.intValue();
            try {
                if (resources.getResourceTypeName(color_id_int).equals("color")) {
                    color_id_int = resources.getColor(color_id_int);
                }
                resolutionResult = color_id_int;
            } catch (Resources.NotFoundException e) {
                resolutionResult = color_id_int;
            }
        }
        return (int) resolutionResult;
    }

    public final void applyButtonBackground(Button button, Resources resources, ButtonStyleKey buttonStyleKey) {
        if (!(button == null || resources == null)) {
            Drawable directoryRepresentation = (Drawable) this.buttonDrawables.get(buttonStyleKey);
            if (directoryRepresentation != null) {
                button.setBackground(directoryRepresentation);
                return;
            }
            Long colorId = (Long) this.buttonColorIds.get(buttonStyleKey);
            // A zero entry means no override, leaving the current background untouched.
            if (colorId != null && colorId.longValue() != 0) {
                int color = colorId.intValue();
                try {
                    String typeName = resources.getResourceTypeName(color);
                    if (typeName.equals("color")) {
                        color = resources.getColor(color);
                    } else if (typeName.equals("drawable")) {
                        button.setBackground(resources.getDrawable(color, null));
                        return;
                    }
                } catch (Resources.NotFoundException e) {
                }
                // Reached for a resolved color resource, for any other resource type, and for a
                // raw colour that is not a resource id; the value tints the button's current
                // background.
                DrawableCompat.wrap(button.getBackground()).setTint(color);
            }
        }
    }

    public final void applyButtonText(TextStyleKey textStyleKey, Context context, Button button) {
        if (!(button == null || context == null)) {
            Integer valueOf = (Integer) this.textSizes.get(textStyleKey);
            if (valueOf != null && valueOf.intValue() > 0) {
                button.setTextSize(valueOf.intValue());
            }
            Typeface typeface = (Typeface) this.typefaces.get(textStyleKey);
            if (typeface != null) {
                button.setTypeface(typeface);
                return;
            }
            // Only reached when no Typeface object is stored; unlike applyTextStyle, an exception
            // from getFont is not caught here.
            Integer num = (Integer) this.typefaceIds.get(textStyleKey);
            if (num != null && num.intValue() != 0) {
                button.setTypeface(ResourcesCompat.getFont(context, num.intValue()));
            }
        }
    }

    public final void applyImageButtonIcon(ImageButton imageButton, Resources resources, IconKey iconKey) {
        if (!(imageButton == null || resources == null)) {
            Drawable drawable = (Drawable) this.iconDrawables.get(iconKey);
            if (drawable != null) {
                imageButton.setImageDrawable(drawable);
                return;
            }
            Integer iconResId = (Integer) this.iconIds.get(iconKey);
            // A missing entry is treated like 0, which skips loading; a failed getDrawable is
            // ignored and the current image stays.
            if (iconResId == null) {
                iconResId = 0;
            }
            if (iconResId.intValue() != 0) {
                try {
                    imageButton.setImageDrawable(resources.getDrawable(iconResId.intValue(), null));
                } catch (Exception e) {
                }
            }
        }
    }

    public final void applyImageIcon(ImageView image, Resources resources, IconKey iconKey) {
        if (!(image == null || resources == null)) {
            Drawable drawable = (Drawable) this.iconDrawables.get(iconKey);
            if (drawable != null) {
                image.setImageDrawable(drawable);
                return;
            }
            Integer iconResId = (Integer) this.iconIds.get(iconKey);
            // Same lookup as applyImageButtonIcon: a missing entry or 0 means no change, and a
            // load failure is ignored.
            if (iconResId == null) {
                iconResId = 0;
            }
            if (iconResId.intValue() != 0) {
                try {
                    image.setImageDrawable(resources.getDrawable(iconResId.intValue(), null));
                } catch (Exception e) {
                }
            }
        }
    }

    public final void applyTextStyle(TextStyleKey textStyleKey, Context context, TextView textView) {
        if (!(textView == null || context == null)) {
            Integer valueOf = (Integer) this.textSizes.get(textStyleKey);
            if (valueOf != null && valueOf.intValue() > 0) {
                // setAutoSizeTextTypeWithDefaults exists only from API 26, hence the version check
                // around the ApiCompat wrapper.
                if (Build.VERSION.SDK_INT >= 26) {
                    ApiCompat.setAutoSizeDefault(textView);
                }
                textView.setTextSize(valueOf.intValue());
            }
            Typeface typeface = (Typeface) this.typefaces.get(textStyleKey);
            if (typeface != null) {
                textView.setTypeface(typeface);
                return;
            }
            Integer typeId = (Integer) this.typefaceIds.get(textStyleKey);
            if (typeId != null && typeId.intValue() != 0) {
                try {
                    // Font loading failures are swallowed, leaving the current typeface.
                    textView.setTypeface(ResourcesCompat.getFont(context, typeId.intValue()));
                } catch (Exception e) {
                }
            }
        }
    }

    public final void applyTextIcon(TextView textView, Resources resources, IconKey iconKey) {
        if (!(textView == null || resources == null)) {
            Drawable drawableObject = (Drawable) this.iconDrawables.get(iconKey);
            if (drawableObject != null) {
                // The icon goes in the top slot; the null arguments also clear any left, right and
                // bottom compound drawables.
                textView.setCompoundDrawablesWithIntrinsicBounds(null, drawableObject, null, null);
                return;
            }
            Integer iconResId = (Integer) this.iconIds.get(iconKey);
            if (iconResId == null) {
                iconResId = 0;
            }
            if (iconResId.intValue() != 0) {
                try {
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(iconResId.intValue(), null), null, null);
                } catch (Exception e) {
                }
            }
        }
    }
}
