/*
 * Sizes and places the capture overlay frame. It caches the container size and the frame's
 * starting offset in the fragment, gets a frame size from the mode's ratios, draws a stroked
 * outline as the background and rounds the preview mask to match. It then shifts or re-constrains
 * the frame and nearby views along the long axis: orientation 0 works on Y, while 1 and 2 work on
 * X, with 1 flipping the sign. Values written back (previewWidth/Height, cropMargin, extraOffset)
 * are read by later runs, so a run after a shift takes other branches. Measured sizes and
 * positions are read, so views must already be laid out.
 */
package com.ralnevio.documentreader.api;

import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.view.View;

import com.ralnevio.documentreader.R;

import app.support3.AppResourceHelper;
import app.geometry.DocPoint;
import androidx.constraintlayout.widget.ConstraintLayout;
import app.camera.DocumentUtils;

public final class CropFrameUpdater implements Runnable {
    public final CaptureOverlayFragment host;
    public final String mode;
    public final int color;
    public final boolean inset;

    public CropFrameUpdater(CaptureOverlayFragment host, String mode, int color, boolean inset) {
        this.host = host;
        this.mode = mode;
        this.color = color;
        this.inset = inset;
    }

    @Override
    public final void run() {
        CaptureOverlayFragment item = host;
        String frameMode = mode;
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) item.overlayFrameLayout2.getLayoutParams();
        // Captured only while either value is still 0, so later runs keep measuring against the
        // first laid-out size even after the frame has been resized.
        if (item.reservedWidth == 0 || item.reservedHeight == 0) {
            item.reservedWidth = item.overlayFrameLayout2.getWidth();
            item.reservedHeight = item.overlayFrameLayout2.getHeight();
        }
        // -1 marks the offset as unset; it stores the starting Y in portrait and the starting X
        // otherwise, and the shift below is applied relative to this value.
        if (item.frameOffset == -1.0f) {
            item.frameOffset = item.orientation2 == 0 ? item.overlayFrameLayout2.getY() : item.overlayFrameLayout2.getX();
        }
        double heightRatio = AppResourceHelper.getHeightRatio(frameMode, item.focused, item.livenessListener);
        double widthRatio = AppResourceHelper.getWidthRatio(frameMode, item.focused, item.livenessListener);
        DocPoint frameSize = DocumentUtils.calculateScaledSize(frameMode, item.orientation2, item.reservedWidth, item.reservedHeight, item.alignStart, item.alignEnd, heightRatio, widthRatio, item.frameSpacing2, item.statusOffset);
        // Each size is stored in both the layout params and the fragment, because the offset maths
        // below uses previewWidth/previewHeight.
        layoutParams.width = frameSize.x;
        item.previewWidth = frameSize.x;
        layoutParams.height = frameSize.y;
        item.previewHeight = frameSize.y;
        boolean biasApplied = false;

        double scale = item.hologramScale;
        // Applies only in portrait for a scale within 0..2 that isn't "max". The bias is scale /
        // 2, so 1.0 gives 0.5 (centred between guideline and buttons) and 2.0 gives 1.0 (against
        // the buttons).
        if (scale != -1.0d && scale >= 0.0d && scale <= 2.0d && item.orientation2 == 0 && !frameMode.equals("max")) {
            layoutParams.verticalBias = (float) (item.hologramScale * 50.0d / 100.0d);
            layoutParams.topToTop = item.uiGuideline2.getId();
            layoutParams.bottomToTop = item.buttonsLayout2.getId();
            item.overlayFrameLayout2.setLayoutParams(layoutParams);
            biasApplied = true;
        }
        // A cropMargin of 0 means no shift has been applied yet, so the new size is pushed to the
        // view here.
        if (item.cropMargin == 0) {
            item.overlayFrameLayout2.setLayoutParams(layoutParams);
        }
        if (DocumentReaderImpl.getInstance().settings.showLogo) {
            item.logoLayout2.setVisibility(View.VISIBLE);
        }
        // Half the frame thickness, used to trim the stroke width and the mask radius.
        int halfThickness = (int) item.getResources().getDimension(R.dimen.reg_crop_frame_thickness_new) / 2;
        Shape frameShape = DocumentUtils.createShape(item.orientationMode, item.strokeRadius, item.cardAngle, frameSize.x, frameSize.y);
        item.overlayFrameLayout2.setAlpha(1.0f);
        // The boolean is turned into 0 or 1 so it can multiply halfThickness in the radius
        // formula.
        int insetFlag = this.inset ? 1 : 0;
        LayerDrawable background;
        // Mode "none" removes any outline background.
        if (frameMode.equals("none")) {
            background = null;
        } else {
            Paint.Cap strokeCap = item.strokeCap2;
            int frameWidth = item.frameState;
            ShapeDrawable shapeDrawable = new ShapeDrawable(frameShape);
            Paint paint = shapeDrawable.getPaint();
            if (strokeCap != null) {
                paint.setStrokeCap(strokeCap);
            }
            int frameColor = this.color;
            // Color matrix that paints the stroke with the RGB channels of frameColor
            float[] colorMatrix = {0.0f, 0.0f, 0.0f, 0.0f, (frameColor & 0xff0000) / 65535, 0.0f, 0.0f, 0.0f, 0.0f, (frameColor & 0xff00) / 255,
                    0.0f, 0.0f, 0.0f, 0.0f, frameColor & 0xff, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f};
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            paint.setStyle(Paint.Style.STROKE);
            // Without inset the stroke is thinned by half the thickness: frameState 10 and
            // halfThickness 3 give 7. With inset it stays 10.
            float strokeWidth = insetFlag == 0 ? frameWidth - halfThickness : frameWidth;
            paint.setStrokeWidth(strokeWidth);
            paint.setColorFilter(filter);
            background = new LayerDrawable(new Drawable[]{shapeDrawable});
            // The stroke is centred on the shape edge, so each side is inset by half of it,
            // rounded up (7 becomes 4), to keep it inside the bounds.
            int layerInset = (int) Math.ceil(strokeWidth / 2.0f);
            background.setLayerInset(0, layerInset, layerInset, layerInset, layerInset);
        }
        item.overlayFrameLayout2.setBackground(background);
        // Mode 1 subtracts frameState plus halfThickness when inset; other modes subtract half of
        // frameState. With strokeRadius 20, frameState 10, halfThickness 3 and inset, that is 20 −
        // 13 = 7, otherwise 20 − 5 = 15.
        float radius = (int) (item.strokeRadius - (item.orientationMode == 1 ? halfThickness * insetFlag + item.frameState : item.frameState / 2.0f));
        // Eight values give an x and y radius for each of the four corners.
        item.previewMaskView2.setRadius(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        int buttonHeight = item.exitButton2.getHeight();
        int orientation = item.orientation2;

        // Half the leftover container along the long axis: reservedHeight 1000 and previewHeight
        // 600 give 200.
        int sideOffset;
        if (orientation == 0) {
            sideOffset = (item.reservedHeight - item.previewHeight) / 2;
        } else if (orientation == 1 || orientation == 2) {
            sideOffset = (item.reservedWidth - item.previewWidth) / 2;
        } else {
            sideOffset = 0;
        }

        // Gap between the guideline and the buttons; orientation 1 measures from the buttons' far
        // edge, and abs keeps both landscape cases positive.
        int availableSpace;
        if (orientation == 0) {
            availableSpace = (int) (item.buttonsLayout2.getY() - item.uiGuideline2.getY());
        } else if (orientation == 1) {
            availableSpace = (int) Math.abs(item.buttonsLayout2.getX() + item.buttonsLayout2.getWidth() - item.uiGuideline2.getX());
        } else if (orientation == 2) {
            availableSpace = (int) Math.abs(item.buttonsLayout2.getX() - item.uiGuideline2.getX());
        } else {
            availableSpace = 0;
        }

        // Space left on the long axis after subtracting the buttons' and guideline's positions;
        // half of it becomes the default negative shift.
        int maxSide = Math.max(item.reservedWidth, item.reservedHeight);
        int remainingSpace;
        if (orientation == 0) {
            remainingSpace = (int) (maxSide - item.buttonsLayout2.getY() - item.uiGuideline2.getY());
        } else if (orientation == 1) {
            remainingSpace = (int) Math.abs(item.buttonsLayout2.getX() + item.buttonsLayout2.getWidth() - (maxSide - item.uiGuideline2.getX()));
        } else if (orientation == 2) {
            remainingSpace = (int) (maxSide - item.buttonsLayout2.getX() - item.uiGuideline2.getX());
        } else {
            remainingSpace = 0;
        }

        int previewSpan = item.orientation2 == 0 ? item.previewHeight : item.previewWidth;

        // The shift runs only without bias, while the frame's recorded coordinate still equals the recorded offset,
        // and when the preview fits the available space.
        if (!biasApplied && item.frameOffset == (item.orientation2 == 0 ? item.overlayFrameLayout2.getY() : item.overlayFrameLayout2.getX()) && availableSpace > previewSpan) {
            float offset = sideOffset;
            // In portrait the shift is capped by 2.3 button heights. With buttons 100 tall the
            // limit is 230, so an offset of 300 gives cropMargin −70, moving the frame up by 70.
            float limit = buttonHeight * 2.3f;
            if (item.orientation2 == 0 && !frameMode.equals("max") && !frameMode.equals("none") && offset > limit) {
                item.cropMargin = (int) -(offset - limit);
                item.extraOffset = item.cropMargin;
            } else {
                item.cropMargin = (-remainingSpace) / 2;
                item.extraOffset = item.cropMargin;
            }
            // Half of the free space between the gap and the frame is passed on to place the
            // status below the card.
            item.adjustStatusBelowCard((availableSpace - previewSpan) / 2);
            int currentOrientation = item.orientation2;
            int margin = item.cropMargin;
            if (currentOrientation == 0) {
                item.overlayFrameLayout2.setY(item.frameOffset + margin);
                item.shiftStatusText(currentOrientation, margin);
                // The loading indicator follows the frame only while cropOffset is unset (-1).
                if (item.cropOffset == -1.0d && currentOrientation == 0) {
                    item.loadingProgress.setY(((int) item.loadingProgress.getY()) + margin);
                }
                // The flip views move with the frame so they stay over the card.
                int flipOutY = (int) item.flipOutView2.getY();
                int flipInY = (int) item.flipInView2.getY();
                item.flipOutView2.setY(flipOutY + margin);
                item.flipInView2.setY(flipInY + margin);
            } else if (currentOrientation == 1) {
                // Orientation 1 negates both offset and margin, and the status text gets the
                // mirrored shift.
                item.overlayFrameLayout2.setX(-(item.frameOffset + margin));
                item.shiftStatusText(currentOrientation, -margin);
            } else if (currentOrientation == 2) {
                item.overlayFrameLayout2.setX(item.frameOffset + margin);
                item.shiftStatusText(currentOrientation, margin);
            }
            if (currentOrientation == 0) {
                item.hologramAnimationView2.setY(item.hologramAnimationView2.getY() + margin);
            }
        } else if (item.orientation2 == 0 && item.cropMargin == 0 && frameMode.equals("max") && availableSpace < previewSpan) {
            ConstraintLayout.LayoutParams cp = (ConstraintLayout.LayoutParams) item.overlayFrameLayout2.getLayoutParams();
            cp.height = 0;
            cp.topToTop = item.uiGuideline2.getId();
            cp.bottomToTop = item.buttonsLayout2.getId();
            item.extraOffset = (-remainingSpace) / 2;
            item.adjustStatusBelowCard((availableSpace - previewSpan) / 2);
        } else if (item.orientation2 == 1 && item.cropMargin == 0 && !frameMode.equals("none")) {
            ConstraintLayout.LayoutParams cp2 = (ConstraintLayout.LayoutParams) item.overlayFrameLayout2.getLayoutParams();
            if (availableSpace < previewSpan) {
                cp2.startToEnd = item.buttonsLayout2.getId();
                cp2.endToEnd = item.uiGuideline2.getId();
                cp2.startToStart = -1;
                cp2.width = 0;
                item.overlayFrameLayout2.setLayoutParams(cp2);
                item.extraOffset = (-remainingSpace) / 2;
            }
        } else if (item.orientation2 == 2 && item.cropMargin == 0 && !frameMode.equals("none")) {
            ConstraintLayout.LayoutParams cp2 = (ConstraintLayout.LayoutParams) item.overlayFrameLayout2.getLayoutParams();
            if (availableSpace < previewSpan) {
                cp2.endToEnd = -1;
                cp2.startToStart = item.uiGuideline2.getId();
                cp2.endToStart = item.buttonsLayout2.getId();
                cp2.width = 0;
                item.overlayFrameLayout2.setLayoutParams(cp2);
                item.extraOffset = (-remainingSpace) / 2;
            }
        } else if (item.orientation2 == 0 && frameMode.equals("none") && item.alignEnd > availableSpace) {
            ConstraintLayout.LayoutParams cp3 = (ConstraintLayout.LayoutParams) item.mainStatusText2.getLayoutParams();
            cp3.topToTop = -1;
            cp3.bottomToBottom = -1;
            cp3.bottomToTop = item.buttonsLayout2.getId();
            item.mainStatusText2.setLayoutParams(cp3);
        }
        // In portrait, after a "none" or "max" message, the skip button is placed above the status
        // text.
        if (("none".equals(item.lastMessage) || "max".equals(item.lastMessage)) && item.orientation2 == 0) {
            ConstraintLayout.LayoutParams cp4 = (ConstraintLayout.LayoutParams) item.skipPageButton2.getLayoutParams();
            cp4.bottomToTop = item.mainStatusText2.getId();
            item.skipPageButton2.setLayoutParams(cp4);
        }
        // Registers mainHandler on the frame so layout changes are reported to it after this
        // update.
        item.overlayFrameLayout2.addOnLayoutChangeListener(item.mainHandler);
    }
}
