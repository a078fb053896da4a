/*
 * Parcelable base reporting 0 from describeContents; writeToParcel writes nothing unless
 * overridden.
 */
package app.options;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ParcelableBase implements Parcelable {
    public final int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
    }
}
