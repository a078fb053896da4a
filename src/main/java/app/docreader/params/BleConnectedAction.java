package app.docreader.params;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.widget.ImageView;

import org.json.JSONObject;

/**
 * The reader's customization (DocumentReaderImpl.currentStatus): hints, help animation and the
 * capture screen's animation timings in seconds, and the capture screen's look (status texts,
 * colours as "#RRGGBB" strings, typefaces, text sizes, frame and mask, button and animation
 * images). A null member leaves the screen's default. Callers edit a copy and apply it.
 */
public class BleConnectedAction {
    public String mainStatus;
    public String hint;
    public boolean topVisible = true;
    public boolean bottomVisible = true;
    public JSONObject customJson;
    public String colorText;
    public Typeface mainTypeface;
    public Integer mainTextSize;
    public String background;
    public String secondaryColor;
    public Typeface secondaryTypeface;
    public Integer secondaryTextSize;
    public String secondaryBackground;
    public String accent;
    public Integer accentSize;
    public int hintDelay;
    public String skipTextColor;
    public Typeface skipTypeface;
    public Integer skipTextSize;
    public Float cropRatio;
    public Float cardScale;
    public Drawable backgroundImage;
    /** Images replacing the screens' defaults, by customization.ScreenImageType. */
    public final java.util.HashMap images = new java.util.HashMap<>();
    public ImageView.ScaleType backgroundScaleType;
    public Matrix backgroundMatrix;
    public SpannableString customStatus;
    public Float customStatusVisible;
    public boolean showBackgroundMask = true;
    public Float maskAlpha;
    public String maskColor;
    public Float borderWidth;
    public Paint.Cap strokeCap;
    public Integer offsetY;
    public Float frameRatio;
    public Integer thickness;
    public Float minRatio;
    public Float maxRatio;
    public Integer displayMode;
    public Drawable exitImage;
    public Drawable swapImage;
    public Drawable captureImage;
    public Float buttonSize;
    public Drawable changeFrameMax;
    public Drawable changeFrameMin;
    public Drawable hologramImage;
    public Float hologramScale;
    public ImageView.ScaleType hologramScaleType;
    public Matrix hologramMatrix;
    public String frameValidColor;
    public boolean showIntroAnimation;
    public Drawable introImage;
    public ImageView.ScaleType introScaleType;
    public Matrix introMatrix;
    public String previewBackground;
    public boolean showNextPageAnimation = true;
    public Drawable nextPageFrontImage;
    public ImageView.ScaleType nextPageFrontScaleType;
    public Matrix nextPageFrontMatrix;
    public Drawable nextPageBackImage;
    public ImageView.ScaleType nextPageBackScaleType;
    public Matrix nextPageBackMatrix;
    public Float h0;
    public Float animationStartDelay;
    public Float animationEndDelay;
    public Float animationPauseDelay;
    public Float animationBeforeDelay;
}
