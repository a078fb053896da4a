/*
 * Runs one of several UI tasks picked by the mode given at construction, on a target whose type
 * depends on that mode. Mode 0 shows the Bluetooth help dialog on a BaseBleActivity, mode 1 clears
 * the camera connection state through a DeviceEventHandler's owner, mode 2 places the crop polygon
 * over a CropImageFragment's image, and any other mode starts and loops the RFID hint animations
 * of an RfidActivity. The target is cast without checks, so mode and target type must match or run
 * throws ClassCastException.
 */
package com.ralnevio.documentreader.api;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.api.utils.crop.PolygonView;

import app.result.DocumentResult;
import logging.Logger2;

import java.util.HashMap;
import java.util.Map;

public final class ActivityTaskRunnable implements Runnable {
	/**
	 * Selects the branch in run; values outside 0 to 2 all take the RFID animation branch.
	 */
	public final int mode;
	/**
	 * Cast in run to the type its mode needs; RfidAnimationRunnable also reads it to reach the
	 * RfidActivity.
	 */
	public final Object target;
	
	public ActivityTaskRunnable(Object target, int mode) {
		this.mode = mode;
		this.target = target;
	}
	
	@Override
	public final void run() {
		switch (this.mode) {
			case 0: {
				BaseBleActivity activity = (BaseBleActivity) this.target;
				// While the activity is not resumed, only a flag is set and no dialog is shown.
				if (!activity.resumed) {
					activity.pendingBleCheck = true;
				} else {
					// The dialog fragment is created once and then reused on later runs.
					if (activity.fragment == null) {
						activity.fragment = new HelpBluetoothDialogFragment();
					}
					
					// Skipping a dialog that is already added or visible keeps a repeated check
					// from showing it twice.
					if (!activity.fragment.isAdded() && !activity.fragment.isVisible()) {
						DialogFragment dialog = activity.fragment;
						FragmentManager manager = activity.getSupportFragmentManager();
						// shows the dialog at once, without adding it to the back stack
						dialog.showNow(manager, "");
					}
				}
				break;
			}
			case 1: {
				// The target here is the event handler, not the activity; its owner is cast to the
				// capture screen.
				CaptureActivity3 activity = (CaptureActivity3) ((DeviceEventHandler) this.target).owner;
				if (activity.cameraReady) {
					activity.cameraUi.setConnectionState(false);
				}
				break;
			}
			case 2: {
				CropImageFragment fragment = (CropImageFragment) this.target;
				fragment.progressBar.setVisibility(View.GONE);
				if (fragment.getContext() != null && fragment.sourceBitmap != null) {
					Bitmap bitmap = fragment.sourceBitmap;
					Resources resources = fragment.getResources();
					// Scale maps view pixels to bitmap pixels, for example a 2000 px wide bitmap
					// in a 1000 px wide view gives scaleX 2.0.
					fragment.scaleX = (float) bitmap.getWidth() / (float) fragment.sourceImageView.getWidth();
					fragment.scaleY = (float) bitmap.getHeight() / (float) fragment.sourceImageView.getHeight();
					Map<Integer, PointF> map = null;
					
					try {
						// Corners come from the first field of the current results; a null results
						// object throws here and is only logged, leaving the map null.
						if (DocumentReaderImpl.getInstance().results.fieldList.size() > 0) {
							map = fragment.getScaledCorners((DocumentResult) DocumentReaderImpl.getInstance().results.fieldList.get(0));
						}
					} catch (NullPointerException e) {
						((Logger2) DocumentReaderImpl.getInstance().logger).logException(e);
					}
					
					// without four detected corners the whole image is used
					boolean cornersScaled = map != null && map.size() == 4;
					
					if (!cornersScaled) {
						// Fallback corners span the whole bitmap in the order top-left, top-right,
						// bottom-left, bottom-right under keys 0 to 3.
						HashMap<Integer, PointF> pointFMap = new HashMap<>();
						pointFMap.put(0, new PointF(0.0f, 0.0f));
						pointFMap.put(1, new PointF(bitmap.getWidth(), 0.0f));
						pointFMap.put(2, new PointF(0.0f, bitmap.getHeight()));
						pointFMap.put(3, new PointF(bitmap.getWidth(), bitmap.getHeight()));
						map = pointFMap;
					}
					
					PolygonView view = fragment.polygonView;
					float x = fragment.scaleX;
					float y = fragment.scaleY;
					view.setScale(x, y);
					view.setPoints(map);
					fragment.polygonView.setVisibility(View.VISIBLE);
					int padding = (int) resources.getDimension(R.dimen.crop_padding);
					// The polygon view is the image size plus the crop padding on each side, so
					// handles at the image edge stay inside it.
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(padding * 2 + fragment.sourceImageView.getWidth(), padding * 2 + fragment.sourceImageView.getHeight());
					// 17 is Gravity.CENTER, which centres the enlarged polygon over the image.
					params.gravity = 17;
					fragment.polygonView.setLayoutParams(params);
				}
				break;
			}
			default: {
				RfidActivity activity = (RfidActivity) this.target;
				// Each animation is posted to its view rather than run directly, so it runs later
				// on the UI thread and reads view heights then.
				activity.nfcAnimationBack.post(new RfidAnimationRunnable(this, 0));
				activity.nfcAnimationFront.post(new RfidAnimationRunnable(this, 1));
				// At its end the hand animation plays again; RfidActivity removes this listener before
				// cancelling, which ends the loop.
				AnimatorListenerAdapter animListener = new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						animation.removeListener(this);
						ActivityTaskRunnable.this.run();
					}
				};
				// fadeAnimator is the set that mode 1 of RfidAnimationRunnable plays, so the front
				// animation ending restarts both animations.
				activity.fadeAnimator.addListener(animListener);
			}
		}
	}
}
