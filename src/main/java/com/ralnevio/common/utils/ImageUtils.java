package com.ralnevio.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.ralnevio.documentreader.api.utils.DocReaderBitmap;

import java.util.List;

public final class ImageUtils {
    public static Bitmap nativeBitmapToBitmap(DocReaderBitmap bitmap) {
        return bitmap.getBitmap();
    }

    /**
     * Outlines each rect on the bitmap with a red stroke of the given width; with copy set, on a
     * copy, leaving the source as it was. A null bitmap stays null.
     */
    public static Bitmap addRectanglesToBitmap(Bitmap bitmap, List<Rect> rects, int strokeWidth, boolean copy) {
        if (bitmap == null || rects.isEmpty()) {
            return bitmap;
        }
        Bitmap result = copy || !bitmap.isMutable() ? bitmap.copy(Bitmap.Config.ARGB_8888, true) : bitmap;
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.RED);
        Canvas canvas = new Canvas(result);
        for (Rect rect : rects) {
            canvas.drawRect(rect, paint);
        }
        return result;
    }
}
