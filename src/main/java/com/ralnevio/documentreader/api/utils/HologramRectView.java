package com.ralnevio.documentreader.api.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/** Overlay that outlines the document areas checked in hologram mode. */
public class HologramRectView extends View {
    private final Paint paint = new Paint();
    private final ArrayList<Rect> rects = new ArrayList<>();

    public HologramRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(Color.WHITE);
    }

    public void setDocLivenessRects(ArrayList docRects) {
        rects.clear();
        for (Object rect : docRects) {
            if (rect instanceof Rect) rects.add((Rect) rect);
        }
        invalidate();
    }

    public void clear() {
        rects.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Rect rect : rects) canvas.drawRect(rect, paint);
    }
}
