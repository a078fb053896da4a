/*
 * Kind 0 writes the touch point to the fragment's focusX and focusY. Any other kind casts the
 * owner to CaptureOverlayFragment and writes focusLeft and focusTop instead. In both cases the
 * event is passed to the host, cast to CaptureActivity3, when a host is set.
 */
package com.ralnevio.documentreader.api;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stores the touch coordinates on the capture fragment and forwards the event
 * to the hosting {@link CaptureActivity3}.
 */
public final class TouchTracker implements View.OnTouchListener {
    public final int kind;
    public final DocumentCaptureFragment owner;

    public TouchTracker(DocumentCaptureFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int kind = this.kind;
        DocumentCaptureFragment owner = this.owner;
        switch (kind) {
            case 0: {
                // The cast truncates toward zero, so a touch at x 12.7 stores 12.
                owner.focusX = (int) motionEvent.getX();
                owner.focusY = (int) motionEvent.getY();
                MarkerInterface markerInterface = owner.host;
                if (markerInterface != null) {
                    ((CaptureActivity3) markerInterface).handleTouchEvent(motionEvent);
                }
                // Returns true even with no host, so the view consumes the touch either way.
                return true;
            }
            default: {
                // The cast fails for an owner that is a plain DocumentCaptureFragment.
                CaptureOverlayFragment overlay = (CaptureOverlayFragment) owner;
                overlay.focusLeft = (int) motionEvent.getX();
                overlay.focusTop = (int) motionEvent.getY();
                MarkerInterface markerInterface2 = overlay.host;
                if (markerInterface2 != null) {
                    ((CaptureActivity3) markerInterface2).handleTouchEvent(motionEvent);
                }
                return true;
            }
        }
    }
}
