/*
 * Adds a page number to the base name and front and back images, which the constructor passes to
 * super unchanged.
 */
package app.result.model;

import android.graphics.Bitmap;

public final class PageImageResult extends ImageResultBase {
    public final int page;

    public PageImageResult(String str, int page, Bitmap frontSideSrc, Bitmap backSideSrc) {
        super(str, frontSideSrc, backSideSrc);
        this.page = page;
    }
}
