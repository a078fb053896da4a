/*
 * Immutable scan options built from an OptionsBuilder: the shared fields go to ScanOptions,
 * positive width and height hints become boxed values, and any other hint becomes null.
 * writeToParcel appends those hints and two display flags after the base fields, so a reader must
 * take them in that order.
 */
package app.options;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreator;

public final class FullOptions extends ScanOptions {
    public static final Parcelable.Creator<FullOptions> CREATOR = new ParcelCreator(21);
    public final Float heightHint;
    public final boolean showGuides;
    public final boolean showLegend;
    public final Float widthHint;

    public FullOptions(OptionsBuilder builder) {
        super(builder.mode, builder.autoCrop, builder.resultClass, builder.allowFlip, builder.allowRotate, builder.showHints, builder.sideKinds, builder.showBorders, builder.skipIntro, builder.pageCount);
        Float width;
        // Only positive hints count: the builder default of -1.0, or 0.0, leaves widthHint null,
        // and heightHint below follows the same rule.
        if (builder.widthHint > 0.0f) {
            width = Float.valueOf(builder.widthHint);
        } else {
            width = null;
        }
        this.widthHint = width;
        this.heightHint = builder.heightHint > 0.0f ? Float.valueOf(builder.heightHint) : null;
        this.showLegend = builder.showLegend;
        this.showGuides = builder.showGuides;
    }

    @Override // app.options.ScanOptions
    public final void writeToParcel(Parcel dest, int flags) {
        // Null hints are written back as -1.0, the same value the builder uses for no hint.
        float height = -1.0f;
        super.writeToParcel(dest, flags);
        Float width = this.widthHint;
        dest.writeFloat(width != null ? width.floatValue() : -1.0f);
        Float boxedHeight = this.heightHint;
        if (boxedHeight != null) {
            height = boxedHeight.floatValue();
        }
        dest.writeFloat(height);
        dest.writeString(String.valueOf(this.showLegend));
        dest.writeString(String.valueOf(this.showGuides));
    }
}
