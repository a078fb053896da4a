/*
 * Holds one image for the enlarged viewer: the reader's bitmap, region bounds to outline on it, a
 * page number and a title.
 */
package imageviewer;

import com.ralnevio.documentreader.api.utils.DocReaderBitmap;

import java.util.ArrayList;

import app.result.BoundsRect;

public final class ImageItem {
    public DocReaderBitmap bitmap;
    public ArrayList<BoundsRect> regions = new ArrayList<>();
    public int pageNumber;
    public String title;

    public ImageItem() {
    }

    public ImageItem(DocReaderBitmap bitmap) {
        this.bitmap = bitmap;
    }
}
