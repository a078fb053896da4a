/*
 * Parcelable wrapper for a single float score, which is -1.0 until it is set or read from a
 * parcel.
 */
package app.result.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreator;

public final class ScoreParcel implements Parcelable {
    public static final Creator<ScoreParcel> CREATOR = new ParcelCreator(20);
    public float score;

    public ScoreParcel() {
        this.score = -1.0f;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeFloat(this.score);
    }

    /**
     * Reads exactly the one float that writeToParcel writes, so the two methods must change
     * together; the -1.0 default is overwritten at once.
     */
    public ScoreParcel(Parcel in) {
        this.score = -1.0f;
        this.score = in.readFloat();
    }
}
