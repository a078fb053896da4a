package com.ralnevio.documentreader.api.utils.crop;

import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Drags an edge handle: both corners it lies between move with it, as long as both stay inside
 * the view. PolygonView re-centres the edge handle when it redraws.
 */
public final class EdgeTouchListener implements View.OnTouchListener {
    private final PolygonView polygonView;
    private final Paint paint;
    private final ImageView first;
    private final ImageView second;
    private float lastX, lastY;

    public EdgeTouchListener(PolygonView polygonView, Paint paint, ImageView first, ImageView second) {
        this.polygonView = polygonView;
        this.paint = paint;
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - lastX;
                float dy = event.getRawY() - lastY;
                lastX = event.getRawX();
                lastY = event.getRawY();
                if (inside(first, dx, dy) && inside(second, dx, dy)) {
                    first.setX(first.getX() + dx);
                    first.setY(first.getY() + dy);
                    second.setX(second.getX() + dx);
                    second.setY(second.getY() + dy);
                    polygonView.invalidate();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private boolean inside(ImageView handle, float dx, float dy) {
        float x = handle.getX() + dx;
        float y = handle.getY() + dy;
        return x >= 0 && y >= 0 && x <= polygonView.getWidth() - handle.getWidth()
                && y <= polygonView.getHeight() - handle.getHeight();
    }
}
