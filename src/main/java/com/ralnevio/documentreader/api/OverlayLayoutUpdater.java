/*
 * Computes the frame size on the main thread from a cached base size and ratios that depend on
 * sizeMode. It stores the size both in the frame's layout params and in the fragment's maskWidth
 * and maskHeight, then rebuilds the stroked border and the mask radii. All of this state lives on
 * the DocumentCaptureFragment, whose fields it reads and writes directly.
 */
package com.ralnevio.documentreader.api;

import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.view.View;

import app.geometry.DocPoint;
import androidx.constraintlayout.widget.ConstraintLayout;
import app.support3.AppResourceHelper;
import app.camera.DocumentUtils;

/**
 * Resizes the document frame overlay and draws its border.
 * <ul>
 *   <li>Mode 0 posts mode 1 to the frame view, so it runs after layout.</li>
 *   <li>Any other mode recomputes the frame size and vertical bias, shows the logo when enabled,
 *   and applies the border drawable, the corner radii and the layout change listener.</li>
 * </ul>
 */
public final class OverlayLayoutUpdater implements Runnable {

    public final int mode;
    public final DocumentCaptureFragment owner;
    public final String sizeMode;
    public final int color;

    public OverlayLayoutUpdater(DocumentCaptureFragment owner, String sizeMode, int color, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.sizeMode = sizeMode;
        this.color = color;
    }

    @Override
    public final void run() {
        String sizeMode = this.sizeMode;
        DocumentCaptureFragment owner = this.owner;
        switch (mode) {
            case 0: {
                Object lock = DocumentCaptureFragment.stateLock;
                // A new updater with the same size mode and color carries the work, and View.post
                // queues it on the frame view's UI thread.
                owner.overlayFrameLayout.post(new OverlayLayoutUpdater(owner, sizeMode, this.color, 1));
                return;
            }
            default: {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) owner.overlayFrameLayout.getLayoutParams();
                // The base size is read from the frame only while either cached value is 0. Later
                // runs keep it, so the frame this method has already resized is not measured again
                // as the base.
                if (owner.rotationAngle == 0 || owner.sideMargin == 0) {
                    owner.rotationAngle = owner.overlayFrameLayout.getWidth();
                    owner.sideMargin = owner.overlayFrameLayout.getHeight();
                }
                double heightRatio = AppResourceHelper.getHeightRatio(sizeMode, owner.autoCaptureEnabled, owner.detectionListener);
                double widthRatio = AppResourceHelper.getWidthRatio(sizeMode, owner.autoCaptureEnabled, owner.detectionListener);
                // The result is a DocPoint whose x is the width and y the height, used for both
                // the layout and the shape.
                DocPoint p = DocumentUtils.calculateScaledSize(sizeMode, owner.orientation, owner.rotationAngle, owner.sideMargin, owner.offsetX, owner.offsetY, heightRatio, widthRatio, owner.frameSpacing, owner.zoomLevel);
                layoutParams.width = p.x;
                owner.maskWidth = p.x;
                layoutParams.height = p.y;
                owner.maskHeight = p.y;
                // For orientation 0 outside max mode, the bias is cropRatio halved; for example,
                // cropRatio 0.6 gives 0.3, which sits above centre. All other cases stay centred
                // at 0.5.
                if (owner.orientation == 0 && !sizeMode.equals("max")) {
                    layoutParams.verticalBias = (float) ((owner.cropRatio * 50.0d) / 100.0d);
                } else {
                    layoutParams.verticalBias = 0.5f;
                }
                owner.overlayFrameLayout.setLayoutParams(layoutParams);
                // This step only shows the logo; it does not hide it when the setting is off.
                if (DocumentReaderImpl.getInstance().state.showLogo) {
                    owner.logoLayout.setVisibility(0);
                }
                float s = owner.borderWidth;
                // All eight entries equal borderWidth, so the mask gets the same value at every
                // position.
                float[] radii4 = new float[8];
                radii4[0] = s;
                radii4[1] = s;
                radii4[2] = s;
                radii4[3] = s;
                radii4[4] = s;
                radii4[5] = s;
                radii4[6] = s;
                radii4[7] = s;
                Shape shape = DocumentUtils.createShape(owner.displayMode, s, owner.accentColor, p.x, p.y);
                View view = owner.overlayFrameLayout;
                LayerDrawable drawable = null;
                // In none mode the background is set to null, which removes any border.
                if (!sizeMode.equals("none")) {
                    Paint.Cap cap = owner.strokeCap;
                    int side = owner.cardSide;
                    ShapeDrawable sd = new ShapeDrawable(shape);
                    Paint paint = sd.getPaint();
                    if (cap != null) {
                        paint.setStrokeCap(cap);
                    }
                    // Paints the stroke in the given color regardless of the source color
                    float[] matrix = new float[]{
                            0.0f, 0.0f, 0.0f, 0.0f, ((int) ((16711680 & color) / 65535)),
                            0.0f, 0.0f, 0.0f, 0.0f, ((int) ((color & 65280) / 255)),
                            0.0f, 0.0f, 0.0f, 0.0f, (color & 255),
                            0.0f, 0.0f, 0.0f, 1.0f, 0.0f
                    };
                    // The first three rows have zero weights and take each channel from color
                    // through the offset column, while the last row keeps the source alpha. For
                    // example, with color 0xFF3366 the red offset is 0xFF0000 / 65535 = 255.
                    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColorFilter(filter);
                    paint.setStrokeWidth(side);
                    int half = side / 2;
                    drawable = new LayerDrawable(new Drawable[]{sd});
                    // The stroke is centred on the shape's edge, so insetting the layer by half of
                    // cardSide on every side keeps the whole stroke inside the view. A cardSide of
                    // 8 gives an inset of 4.
                    drawable.setLayerInset(0, half, half, half, half);
                }
                view.setBackground(drawable);
                owner.maskView.setRadius(radii4);
                // Adds touchListener as a layout change listener on every run of this branch.
                owner.overlayFrameLayout.addOnLayoutChangeListener(owner.touchListener);
                return;
            }
        }
    }
}
