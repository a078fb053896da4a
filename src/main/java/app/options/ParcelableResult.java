/*
 * Holds a payload and a success flag copied from a MatchConfigBuilder's mode and released fields;
 * the cast throws ClassCastException when mode is not a PayloadType.
 */
package app.options;

import android.os.Parcelable;

import app.parcel.ParcelCreator;

import config.MatchConfigBuilder;

import facetypes.PayloadType;

public final class ParcelableResult extends ParcelableBase {
    public static final Parcelable.Creator<ParcelableResult> CREATOR = new ParcelCreator(23);
    public final PayloadType payload;
    public final boolean success;

    public ParcelableResult(MatchConfigBuilder action) {
        this.payload = (PayloadType) action.mode;
        this.success = action.released;
    }
}
