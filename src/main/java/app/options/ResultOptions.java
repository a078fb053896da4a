/*
 * Immutable result options built from a ResultOptionsBuilder. The base ScanOptions slots are
 * filled by position, so builder.skipScan lands in showHints, enableExtra in showBorders, fallback
 * in skipIntro and timeout in pageCount, while builder.showHints becomes enabled. writeToParcel
 * writes the base fields first and then this class's own fields in a fixed order.
 */
package app.options;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreator;

import app.menu.EnumUtils;

import model.FeatureType;
import model.ScanState;

import org.json.JSONObject;

public final class ResultOptions extends ScanOptions {
    public static final Parcelable.Creator<ResultOptions> CREATOR = new ParcelCreator(22);
    public final boolean enabled;
    public final int flags;
    public final JSONObject json;
    public final boolean loaded;
    public final int docType;
    public final FeatureType[] features;
    public final Class secondaryClass;
    public final ScanState state;
    public final String title;

    public ResultOptions(ResultOptionsBuilder builder) {
        super(builder.mode, builder.autoCrop, builder.resultClass, builder.allowFlip, builder.allowRotate, builder.skipScan, builder.sideKinds, builder.enableExtra, builder.fallback, builder.timeout);
        this.flags = builder.flags;
        this.enabled = builder.showHints;
        this.secondaryClass = builder.secondaryClass;
        this.docType = builder.docType;
        this.title = builder.title;
        this.features = builder.features;
        this.state = builder.state;
        this.json = builder.json;
        this.loaded = builder.finished;
    }

    @Override // app.options.ScanOptions
    public final void writeToParcel(Parcel dest, int flags) {
        int[] ordinals;
        super.writeToParcel(dest, flags);
        // this.flags is the field; the parameter of the same name only goes to the base call.
        dest.writeInt(this.flags);
        dest.writeString(String.valueOf(this.enabled));
        dest.writeSerializable(this.secondaryClass);
        // The docType int is written as the name EnumUtils.uploadModeName returns, not as the
        // number.
        dest.writeString(EnumUtils.uploadModeName(this.docType));
        dest.writeString(this.title);
        FeatureType[] featureList = this.features;
        // The count goes before the ordinal array; ordinals follow FeatureType declaration order,
        // so reordering that enum changes what a stored parcel means, and a null element throws.
        dest.writeInt(featureList != null ? featureList.length : 0);
        if (featureList == null) {
            ordinals = new int[0];
        } else {
            ordinals = new int[featureList.length];
            for (int index = 0; index < featureList.length; index++) {
                ordinals[index] = featureList[index].ordinal();
            }
        }
        dest.writeIntArray(ordinals);
        // state must be non-null here or name() throws; the builder default is ACTIVE.
        dest.writeString(this.state.name());
        dest.writeString(String.valueOf(this.loaded));
        JSONObject extraJson = this.json;
        dest.writeString(extraJson != null ? extraJson.toString() : null);
    }
}
