/*
 * Shared base that holds a name and front and back bitmaps; both result classes pass these three
 * values through super and then add their own fields.
 */
package app.result.model;

import android.graphics.Bitmap;

public abstract class ImageResultBase {
    public final Bitmap backImage;
    public final Bitmap frontImage;
    public final String name;

    public ImageResultBase(String str, Bitmap frontSideSrc, Bitmap backSideSrc) {
        this.name = str;
        this.frontImage = frontSideSrc;
        this.backImage = backSideSrc;
    }
}
