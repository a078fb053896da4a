/*
 * Immutable holder for an image result: the base class keeps a name and front and back bitmaps,
 * and this class adds a main image, per-page bitmaps with their input data, portrait and RFID
 * image bytes, and a capture-source flag. The constructor only stores the references.
 */
package app.result.model;

import android.graphics.Bitmap;

import com.ralnevio.documentreader.api.params.ImageInputData;

public final class ImageResult extends ImageResultBase {
    /**
     * A boxed Boolean, so it can be null as well as true or false.
     */
    public final Boolean fromCamera;
    public final Bitmap mainImage;
    public final ImageInputData[] pageInputData;
    public final Bitmap[] pages;
    public final byte[] portrait;
    public final byte[] rfidImage;

    public ImageResult(String name, Bitmap mainImage, Bitmap[] pages, ImageInputData[] pageInputData, byte[] portrait, Boolean fromCamera, Bitmap frontImage, Bitmap backImage, byte[] rfidImage) {
        super(name, frontImage, backImage);
        this.mainImage = mainImage;
        this.pages = pages;
        this.pageInputData = pageInputData;
        this.portrait = portrait;
        this.fromCamera = fromCamera;
        this.rfidImage = rfidImage;
    }
}
