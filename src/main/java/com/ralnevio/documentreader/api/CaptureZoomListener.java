/*
 * Turns pinch gestures on the capture screen into camera zoom steps and shows the new zoom ratio.
 * Each scale event converts the detector's scale factor and the current zoom level into a new zoom
 * index, applies it, then reads the ratio for that level back from the camera to build a message
 * such as "Zoom: 2.5x".
 */
package com.ralnevio.documentreader.api;

import android.view.ScaleGestureDetector;

import app.preview.CameraFragment;
import app.support3.AppResourceHelper;

import java.util.List;

public final class CaptureZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	public final CaptureActivity3 activity;
	
	public CaptureZoomListener(CaptureActivity3 activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final boolean onScale(ScaleGestureDetector detector) {
		CameraFragment camera = this.activity.camera;
		// The new index depends on the current zoomLevel, so each event zooms relative to where
		// the previous one stopped.
		camera.applyZoom(AppResourceHelper.getScaledZoomIndex(camera, detector.getScaleFactor(), camera.zoomLevel));
		StringBuilder builder = new StringBuilder("Zoom: ");
		CameraFragment currentCamera = this.activity.camera;
		List zoomRatios = currentCamera.zoomRatios;
		float scale;
		if (zoomRatios != null && zoomRatios.size() != 0) {
			// Ratios are whole percentages, for example 250 becomes 2.5; with no ratio list the
			// message falls back to 1.0.
			scale = ((Integer) currentCamera.zoomRatios.get(currentCamera.zoomLevel)).intValue() / 100.0F;
		} else {
			scale = 1.0F;
		}
		builder.append(scale);
		builder.append("x");
		String message = builder.toString();
		this.activity.showInfoMessage(message);
		
		// Returning true makes the detector start the next scale factor from this event, so
		// factors do not build up across events.
		return true;
	}
}
