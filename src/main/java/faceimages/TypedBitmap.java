package faceimages;

import android.graphics.Bitmap;

import facetypes.ImageType;

/**
 * One face image of a match request with its source.
 */
public final class TypedBitmap {
    public final Bitmap bitmap;
    public final ImageType imageType;

    public TypedBitmap(Bitmap bitmap, ImageType imageType) {
        this.bitmap = bitmap;
        this.imageType = imageType;
    }
}
