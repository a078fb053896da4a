package com.ralnevio.documentreader.api.utils.crop;

import android.view.MotionEvent;
import android.view.View;

/** Drags one corner handle of the crop polygon, kept inside the view. */
public final class CornerTouchListener implements View.OnTouchListener {
    private final PolygonView polygonView;
    private float downX, downY, startX, startY;

    public CornerTouchListener(PolygonView polygonView) {
        this.polygonView = polygonView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = v.getX();
                startY = v.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = startX + event.getRawX() - downX;
                float y = startY + event.getRawY() - downY;
                v.setX(Math.max(0, Math.min(x, polygonView.getWidth() - v.getWidth())));
                v.setY(Math.max(0, Math.min(y, polygonView.getHeight() - v.getHeight())));
                polygonView.invalidate();
                break;
            default:
                break;
        }
        return true;
    }
}
