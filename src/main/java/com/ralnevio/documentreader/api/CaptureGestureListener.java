/*
 * Gesture listener shared by two screens, chosen by mode: mode 0 handles taps on the capture
 * preview and mode 1 handles gestures on an ImageViewerController. Mode 0 turns a confirmed single
 * tap into a focus request at the touched point with a focus rectangle shown. Mode 1 declines
 * flings and forwards long presses to the viewer's long-click listener. Every other combination of
 * gesture and mode uses the default behaviour.
 */
package com.ralnevio.documentreader.api;

import android.graphics.Color;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ralnevio.documentreader.R;

import imageviewer.ImageViewerController;

public final class CaptureGestureListener extends GestureDetector.SimpleOnGestureListener {
	public final int mode;
	/**
	 * A CaptureActivity3 in mode 0 or an ImageViewerController in mode 1, cast without checks when
	 * a gesture needs it.
	 */
	public final Object target;
	
	public CaptureGestureListener(Object target, int mode) {
		super();
		this.mode = mode;
		this.target = target;
	}
	
	@Override
	public final boolean onDoubleTap(MotionEvent event) {
		switch (this.mode) {
			// Mode 0 has no body and falls into the default, so double taps keep their default
			// result.
			case 0: {
			
			}
			default: {
				return super.onDoubleTap(event);
			}
		}
	}
	
	@Override
	public final boolean onFling(MotionEvent event, MotionEvent event2, float velocityX, float velocityY) {
		switch (this.mode) {
			case 1: {
				// Returning false reports the fling as not handled by this listener.
				return false;
			}
			default: {
				return super.onFling(event, event2, velocityX, velocityY);
			}
		}
	}
	
	@Override
	public final void onLongPress(MotionEvent event) {
		switch (this.mode) {
			case 1: {
				ImageViewerController viewer = (ImageViewerController) this.target;
				View.OnLongClickListener listener = viewer.onLongClickListener;
				if (listener != null) {
					// The viewer's image view is passed as the clicked view, so the listener sees
					// a long click on the image.
					listener.onLongClick(viewer.imageView);
				}
				return;
			}
			default: {
				super.onLongPress(event);
			}
		}
	}
	
	@Override
	public final boolean onSingleTapConfirmed(MotionEvent event) {
		switch (this.mode) {
			case 0: {
				CaptureActivity3 captureActivity3 = (CaptureActivity3) this.target;
				float des = captureActivity3.getResources().getDimension(R.dimen.reg_auto_focus_square_size);
				// Touch coordinates are converted to camera coordinates; a null point skips both
				// the focus rectangle and the focus request.
				Point point = captureActivity3.convertTouchPoint(event.getX(), event.getY());
				
				if (point != null) {
					// The dimension is truncated to whole pixels for the rectangle size.
					captureActivity3.cameraUi.showFocusRect(false, Color.YELLOW, (int) des);
					captureActivity3.camera.focusAt(point, new CaptureCallbacks(captureActivity3, 5));
				}
			}
			// Mode 0 has no break and falls through here, so after focusing it returns the default
			// single-tap result.
			default: {
				return super.onSingleTapConfirmed(event);
			}
		}
	}
}
