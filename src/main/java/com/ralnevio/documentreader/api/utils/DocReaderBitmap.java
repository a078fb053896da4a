package com.ralnevio.documentreader.api.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import androidx.annotation.Keep;

import java.io.ByteArrayOutputStream;

/**
 * Class for representing bitmap-like entities, providing method for obtaining bitmap object from raw data
 */
public abstract class DocReaderBitmap {
    /**
     * Decoded bitmap cache. It stays null until getBitmap first decodes data.
     */
    private Bitmap bitmap;
    @Keep
    protected byte[] data;

    /**
     * Returns bitmap instance represented by inner data
     * @return Bitmap object
     */
    public Bitmap getBitmap() {
        if (bitmap == null) {
            // On the first call the cache is empty, so recompress decodes data as is and the JPEG
            // and quality arguments are not used. Later calls return the cached object.
            bitmap = recompress(Bitmap.CompressFormat.JPEG, 100);
        }
        return bitmap;
    }

    /**
     * Reencode bitmap object with given parameters
     * @param compressFormat desired format
     * @param quality desired quality
     * @return bitmap object with reencoded data
     */
    public Bitmap recompress(Bitmap.CompressFormat compressFormat, int quality) {
        // With a cached bitmap, each call encodes and decodes again, so the result has that
        // format's loss and is a new object.
        if (bitmap != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(compressFormat, quality, bos);
            byte[] bArray = bos.toByteArray();

            return BitmapFactory.decodeByteArray(bArray, 0, bArray.length);
        } else if (data != null && data.length > 0) {
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } else {
            // Null or empty data gives a null bitmap.
            return null;
        }
    }

    /**
     * Provides bitmap data in Base64 encoding
     * @return bitmap data, presented as Base64 string
     */
    public String getDataBase64() {
        if (data != null && data.length > 0) {
            // NO_WRAP yields one line with no trailing newline.
            return Base64.encodeToString(data, Base64.NO_WRAP);
        }
        // Null, not an empty string, when there is no data.
        return null;
    }

    /**
     * Replaces the inner data; the bitmap decoded from the old data is dropped.
     */
    public void setData(byte[] data) {
        this.data = data;
        this.bitmap = null;
    }

    /**
     * The inner image data as stored, not a copy.
     */
    public byte[] getImageBytes() {
        return data;
    }
}
