/*
 * Abstract base holding the options shared by FullOptions and ResultOptions and writing them to a
 * Parcel; each subclass calls super.writeToParcel first and then appends its own fields. Booleans
 * are written as the strings true or false, and the write order differs from the constructor's
 * parameter order.
 */
package app.options;

import android.os.Parcel;

import app.types.OptionFlag;

public abstract class ScanOptions extends ParcelableBase {
    public final boolean allowFlip;
    public final boolean allowRotate;
    public final boolean autoCrop;
    public final int mode;
    public final int pageCount;
    public final Class resultClass;
    public final boolean showBorders;
    public final boolean showHints;
    public final boolean skipIntro;
    public final OptionFlag[] sideKinds;

    public ScanOptions(int mode, boolean autoCrop, Class resultClass, boolean allowFlip, boolean allowRotate, boolean showHints, OptionFlag[] sideKinds, boolean showBorders, boolean skipIntro, int pageCount) {
        this.mode = mode;
        this.autoCrop = autoCrop;
        this.allowFlip = allowFlip;
        this.allowRotate = allowRotate;
        this.resultClass = resultClass;
        this.showHints = showHints;
        this.sideKinds = sideKinds;
        this.showBorders = showBorders;
        this.skipIntro = skipIntro;
        this.pageCount = pageCount;
    }

    public void writeToParcel(Parcel dest, int flags) {
        int[] ordinals;
        dest.writeInt(this.mode);
        dest.writeString(String.valueOf(this.autoCrop));
        dest.writeString(String.valueOf(this.allowFlip));
        dest.writeString(String.valueOf(this.allowRotate));
        dest.writeString(String.valueOf(this.showHints));
        // A Class value is Serializable, so it can go through writeSerializable.
        dest.writeSerializable(this.resultClass);
        OptionFlag[] kinds = this.sideKinds;
        // A null sideKinds is written as count 0 and an empty array. writeIntArray also records
        // its own length, so for two flags the parcel holds 2, then the array length 2, then both
        // ordinals.
        dest.writeInt(kinds != null ? kinds.length : 0);
        if (kinds == null) {
            ordinals = new int[0];
        } else {
            ordinals = new int[kinds.length];
            for (int index = 0; index < kinds.length; index++) {
                ordinals[index] = kinds[index].ordinal();
            }
        }
        dest.writeIntArray(ordinals);
        dest.writeString(String.valueOf(this.showBorders));
        dest.writeInt(this.pageCount);
        dest.writeString(String.valueOf(this.skipIntro));
    }
}
