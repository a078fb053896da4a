/*
 * Updates the capture mask after a layout pass, then removes a listener from the overlay layout.
 * Mode 0 sets the mask to the owner's frame rectangle and removes touchListener. Other modes cast
 * the owner to CaptureOverlayFragment and use that class's second mask view and layout. They
 * shrink the frame unless lastMessage is "none", pass extraOffset to any pending state callback,
 * and remove mainHandler.
 */
package com.ralnevio.documentreader.api;

import android.graphics.Rect;
import android.view.View;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {

    public final DocumentCaptureFragment owner;
    public final int mode;

    public LayoutChangeListener(DocumentCaptureFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (mode) {
            case 0:
                owner.maskView.setRect(owner.getFrameRect());
                owner.maskView.invalidate();
                owner.overlayFrameLayout.removeOnLayoutChangeListener(owner.touchListener);
                break;
            default:
                CaptureOverlayFragment owner1 = (CaptureOverlayFragment) owner;
                Rect rectFrame = owner1.getFrameRect();
                if (!"none".equals(owner1.lastMessage)) {
                    // Shrinks the frame by frameState on every side. For example, left 0, top 0,
                    // right 100, bottom 200 with frameState 10 becomes 10, 10, 90, 190.
                    rectFrame.bottom = rectFrame.bottom - owner1.frameState;
                    rectFrame.top = rectFrame.top + owner1.frameState;
                    rectFrame.right = rectFrame.right - owner1.frameState;
                    rectFrame.left = rectFrame.left + owner1.frameState;
                }
                owner1.previewMaskView2.setRect(rectFrame);
                owner1.previewMaskView2.invalidate();
                owner1.overlayFrameLayout2.getY();

                // The callback is cleared after it is called, so one assignment gets exactly one
                // call. rectPreview is filled, but only extraOffset is passed.
                if (owner1.stateCallback != null) {
                    Rect rectPreview = new Rect();
                    owner1.overlayFrameLayout2.getDrawingRect(rectPreview);
                    owner1.stateCallback.accept(owner1.extraOffset);
                    owner1.stateCallback = null;
                }

                owner1.overlayFrameLayout2.removeOnLayoutChangeListener(owner1.mainHandler);
                break;
        }
    }
}
