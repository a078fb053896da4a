package com.ralnevio.documentreader.api.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DocReaderBitmapTest {

    private static DocReaderBitmap of(byte[] data) {
        DocReaderBitmap image = new DocReaderBitmap() { };
        image.data = data;
        return image;
    }

    @Test
    public void decodesImageDataOnceAndEncodesItAsOneBase64Line() {
        Bitmap source = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.PNG, 100, png);
        DocReaderBitmap image = of(png.toByteArray());

        Bitmap bitmap = image.getBitmap();
        assertNotNull(bitmap);
        assertEquals(4, bitmap.getWidth());
        assertEquals(3, bitmap.getHeight());
        assertEquals(Color.RED, bitmap.getPixel(1, 1));
        assertEquals(bitmap, image.getBitmap());
        assertEquals(Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP), image.getDataBase64());
    }

    @Test
    public void noDataGivesNoBitmapAndNoBase64() {
        assertNull(of(new byte[0]).getBitmap());
        assertNull(of(null).getDataBase64());
    }
}
