package request;

import android.graphics.Bitmap;

import app.result.model.ImageResult;

/**
 * The reader's input for a picked file under a scenario: one bitmap, several bitmaps, or a PDF's
 * bytes. The reader takes the first of them that is set.
 */
public final class ProcessingRequestBuilder {
    public final String scenario;
    public Bitmap bitmap;
    public Bitmap[] bitmaps;
    public byte[] data;

    public ProcessingRequestBuilder(String scenario) {
        this.scenario = scenario;
    }

    public ImageResult build() {
        return new ImageResult(scenario, bitmap, bitmaps, null, data, null, null, null, null);
    }
}
