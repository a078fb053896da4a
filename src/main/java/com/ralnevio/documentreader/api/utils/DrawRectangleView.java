/*
 * Draws the camera guide frame over a preview: a rounded rectangle or four corner marks, an
 * optional custom image and logo inside it, and a translucent black mask over everything outside
 * it. Callers set limits with setMaxSize and style through the setters, then call applyFrameMode
 * or centerFrame. Both post their work so it runs once the view is measured, and each ends in
 * setFrameWithFade. That method turns the outer rectangle into the stroke-centred frame fields and
 * the clippingRect that onDraw reads. Setters only store values, so their changes show on the next
 * invalidate.
 */
package com.ralnevio.documentreader.api.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.support.Logger2;
import app.camera.DocumentUtils;
import com.ralnevio.documentreader.R;

public class DrawRectangleView extends View {

    /**
     * Reused for the mask outline; onDraw resets it before each use.
     */
    private final Path framePath;
    private Rect clippingRect;
    private RectF clippingRectF;
    /**
     * Width over height of the document frame when orientation is not 1 or 2; a value of 0 makes
     * the document modes fall back to max mode.
     */
    private double docFrameRatio;
    /**
     * Delay in milliseconds before clearColorTask hides the border after a fading frame change.
     */
    private int fadeDelay;
    private int strokeWidth;
    /**
     * These, together with frameWidth and frameHeight, describe the centre line of the stroke,
     * inset from the requested rectangle by padding plus half the stroke.
     */
    private int frameTop, frameLeft;
    /**
     * Upper bounds for the frame, set by setMaxSize and also changed by max mode.
     */
    private int maxWidth, maxHeight;
    private int drawingColor;
    private int frameHeight, frameWidth;
    private int frameWidthOffset;
    /**
     * Scales the centred top of the frame in the non-rotated document layout when it is above 0.
     */
    private double framePositionMultiplier;
    private int cameraFrameLineLength;
    private float cornerRadius;
    private final Handler handler;
    private final Paint paint, maskPaint;
    /**
     * 0 draws a rectangle, 1 draws corner marks, and any other value draws no border.
     */
    private int shapeType;
    private boolean showLogo;
    private int logoMargin;
    /**
     * Opacity from 0 to 255 of the black mask outside the frame.
     */
    private int alpha;
    /**
     * Values 1 and 2 select the rotated layouts in document mode and in drawing; max mode instead
     * tests the absolute value against 1.
     */
    private int orientation;
    private Drawable customDrawable;

    public DrawRectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePath = new Path();

        drawingColor = Color.WHITE;
        strokeWidth = 10;
        handler = new Handler(Looper.getMainLooper());

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);

        //mask
        maskPaint = new Paint();
        maskPaint.setColor(Color.TRANSPARENT);

        shapeType = 0;
        // Dimension resources are read in pixels and truncated to int.
        cameraFrameLineLength = (int)context.getResources().getDimension(R.dimen.frameLineLength);
        logoMargin = (int) context.getResources().getDimension(R.dimen.logoMargin);

        clippingRect = new Rect();
        clippingRectF = new RectF(clippingRect);

        setCornerRadius(10f);
    }

    /**
     * Builds four L-shaped marks, one per corner, each with two arms of length len meeting at the
     * corner. Each moveTo starts a new mark so it is not joined to the previous one. For (0, 0,
     * 100, 50, 10) the top-left mark runs from (0, 10) to (0, 0) to (10, 0).
     */
    private Path createCornerPath(int x_left, int y_top, int x_right, int y_bottom, int len) {
        Path p = new Path();
        p.moveTo(x_left, y_top + len);
        p.lineTo(x_left, y_top);
        p.lineTo(x_left + len, y_top);
        p.moveTo(x_right - len, y_top);
        p.lineTo(x_right, y_top);
        p.lineTo(x_right, y_top + len);
        p.moveTo(x_left, y_bottom - len);
        p.lineTo(x_left, y_bottom);
        p.lineTo(x_left + len, y_bottom);
        p.moveTo(x_right - len, y_bottom);
        p.lineTo(x_right, y_bottom);
        p.lineTo(x_right, y_bottom - len);
        return p;
    }

    /**
     * Rectangle in frame coordinates, corresponding to the rectangle drawn on the screen.
     *
     * @return Rect
     */
    public Rect getClippingRect() {
        // setFrameWithFade replaces this object rather than changing it, so a reference kept by a
        // caller holds the rectangle as it was when fetched.
        return clippingRect;
    }

    /**
     * Hides only the border by making its colour transparent. The mask is still drawn, and the
     * border stays hidden until setDrawingColor is called again.
     */
    private Runnable clearColorTask = new Runnable() {
        @Override
        public void run() {
            setDrawingColor(Color.TRANSPARENT);
            invalidate();
        }
    };

    /**
     * Move frame to the center of window.
     * Must be used with {@link #setMaxSize(int, int)} to update maxWidth/maxHeight of frame.
     * This method works asynchronously.
     */
    public void centerFrame(final int top, final int bottom) {
        // Posting defers the work until the view has been measured. For a 1080 by 1920 view, max
        // size 1000 by 1600, top 100 and bottom 50, the frame gets left 40, top 160 + 100 = 260,
        // width 1000 and height 1600 - 150 = 1450.
        DrawRectangleView.this.post(new Runnable() {
            @Override
            public void run() {
                int left = (DrawRectangleView.this.getMeasuredWidth() - maxWidth) / 2;
                int topResult = ((DrawRectangleView.this.getMeasuredHeight() - maxHeight) / 2) + top;
                setFrameRect(left, topResult, maxWidth, (maxHeight - top - bottom));
            }
        });
    }

    /**
     * Change frame drawn on the screen without fading.
     */
    public void setFrameRect(int left, int top, int width, int height) {
        setFrameWithFade(left, top, width, height, false);
    }

    /**
     * Change frame drawn on the screen with option to fade after {@link #setFadeAfter(int)} ms.
     */
    public void setFrameWithFade(int left, int top, int width, int height, boolean fade) {
        // Example with strokeWidth 10, padding 8 and input (40, 100, 1000, 600): frameLeft = 40 +
        // 5 + 8 = 53 and frameWidth = 1000 - 10 - 16 = 974. clippingRect adds back half the
        // stroke, giving left 48 and right 1032, which is the input rectangle inset by padding
        // alone, so it covers the stroke's outer edge. Half the stroke uses integer division, so a
        // stroke of 11 counts as 5 on each side.
        float padding = getResources().getDimension(R.dimen.framePadding);

        frameLeft = (int) (left + strokeWidth / 2 + padding);
        frameTop = (int) (top + strokeWidth / 2 + padding);
        frameWidth = (int) (width - strokeWidth - padding * 2);
        frameHeight = (int) (height - strokeWidth - padding * 2);

        clippingRect = new Rect(frameLeft - strokeWidth / 2,
                frameTop - strokeWidth / 2,
                frameLeft + frameWidth + strokeWidth / 2,
                frameTop + frameHeight + strokeWidth / 2);

        clippingRectF = new RectF(clippingRect);
        // Any pending fade is cancelled first, so a new frame restarts the timer and an older fade
        // cannot fire on the new frame.
        handler.removeCallbacks(clearColorTask);

        if (fade)
            handler.postDelayed(clearColorTask, fadeDelay);

        invalidate();
    }

    /**
     * Main method for applying predefined behaviour for specified mode.
     * @param mode max/none/document/id1
     * @param orientationSet Device orientation
     * @param t top bar height
     * @param b bottom bar height
     * @param l additional top offset of the frame in document mode
     */
    public void applyFrameMode(final String mode, int orientationSet, final int t, final int b, final int l) {
        // The orientation is stored at once, so onDraw uses it even before the posted layout runs.
        this.orientation = orientationSet;
        post(new Runnable() {
            @Override
            public void run() {
                switch (mode) {
                    case "none":
                    case "max": {
                        // Orientations other than 1 and -1 narrow maxWidth by frameWidthOffset on
                        // each side and take the full view height; for 1 and -1 only maxHeight is
                        // narrowed. The subtraction works on the current maxWidth, so each
                        // repeated call without setMaxSize narrows it again.
                        if (Math.abs(orientation) != 1) {
                            maxWidth = maxWidth - frameWidthOffset * 2;
                            maxHeight = DrawRectangleView.this.getMeasuredHeight();
                        } else {
                            maxHeight = DrawRectangleView.this.getMeasuredHeight() - frameWidthOffset * 2;
                        }
                        // centerFrame posts once more, so the frame is set only after a second
                        // message-loop turn.
                        centerFrame(t, b);
                        break;
                    }
                    case "id1":
                    case "document": {
                        // Orientations 1 and 2 lay the frame out with its axes swapped:
                        // virtualMaxWidth ends up as the frame height, and virtualMaxHeight is the
                        // view width times docFrameRatio.
                        if (orientation == 1 || orientation == 2) {
                            int topOffset = 0;
                            int virtualMaxWidth = maxHeight;
                            int virtualMaxHeight = (int) (getMeasuredWidth() * docFrameRatio);
                            int actualMaxWidth = getMeasuredWidth();

                            // With no ratio, the max layout is posted. The frame set at the end of
                            // this branch applies first and is replaced when that posted layout
                            // runs.
                            if (docFrameRatio == 0) {
                                maxHeight = DrawRectangleView.this.getMeasuredHeight();
                                applyFrameMode("max", orientation, t, b, l);
                                virtualMaxWidth = virtualMaxHeight;
                            } else if (virtualMaxWidth > 0 && virtualMaxHeight > virtualMaxWidth && virtualMaxWidth < DrawRectangleView.this.getMeasuredHeight()) {
                                actualMaxWidth = (int) (virtualMaxWidth / docFrameRatio);
                                topOffset = (int) DrawRectangleView.this.getY() / 2;
                            } else if (virtualMaxWidth <= 0 || virtualMaxHeight <= DrawRectangleView.this.getMeasuredHeight()) {
                                virtualMaxWidth = (int) (maxWidth * docFrameRatio);
                                actualMaxWidth = maxWidth;
                            } else {
                                // Here the frame takes the full view height. Example: view 1080 by
                                // 1500, maxHeight 2000, maxWidth 900, ratio 1.58. The width 1500 /
                                // 1.58 = 949 exceeds 900 by 49, so the width becomes 900 and the
                                // height 1500 - 49 × 1.58 = 1422.
                                virtualMaxWidth = DrawRectangleView.this.getMeasuredHeight();
                                actualMaxWidth = (int) (virtualMaxWidth / docFrameRatio);
                                if (actualMaxWidth > maxWidth) {
                                    // shrink the height by the part of the width that does not fit
                                    int excessWidth = actualMaxWidth - maxWidth;
                                    actualMaxWidth = maxWidth;
                                    virtualMaxHeight = (int) (virtualMaxWidth - excessWidth * docFrameRatio);
                                    virtualMaxWidth = virtualMaxHeight;
                                }
                            }
                            int left = (DrawRectangleView.this.getMeasuredWidth() - actualMaxWidth) / 2;
                            int top = topOffset + ((DrawRectangleView.this.getMeasuredHeight() - virtualMaxWidth) / 2);
                            setFrameRect(left, top, actualMaxWidth, virtualMaxWidth);
                        } else {
                            // Other orientations use docFrameRatio as width over height; the first
                            // guess is the view width less frameWidthOffset on each side.
                            int topOffset = 0;
                            int actualMaxWidth = getMeasuredWidth() - (frameWidthOffset * 2);
                            int actualHeight = (int) (actualMaxWidth / docFrameRatio);
                            // As in the rotated case, the max layout is posted and replaces the
                            // frame set below when it runs.
                            if (docFrameRatio == 0) {
                                applyFrameMode("max", orientation, t, b, l);
                            } else if (maxWidth > 0 && DrawRectangleView.this.getMeasuredWidth() > maxWidth) {
                                actualMaxWidth = maxWidth - (frameWidthOffset * 2);
                                actualHeight = (int) (maxWidth / docFrameRatio);
                            } else if (actualHeight > maxHeight) {
                                actualHeight = maxHeight;
                                actualMaxWidth = (int) (actualHeight * docFrameRatio);
                            }
                            // The extra offset l applies only when the view is taller than
                            // maxHeight.
                            if (DrawRectangleView.this.getMeasuredHeight() > maxHeight)
                                topOffset = l;
                            int top = ((DrawRectangleView.this.getMeasuredHeight() - actualHeight) / 2);
                            // A multiplier above 0 scales the centred top, so a top of 200 with
                            // multiplier 0.5 becomes 100 and the frame moves up; 0 or less leaves
                            // it centred. The offset l is added after scaling.
                            if (framePositionMultiplier > 0) {
                                top = (int) (top * framePositionMultiplier);
                            }
                            top += topOffset;
                            int left = (DrawRectangleView.this.getMeasuredWidth() - actualMaxWidth) / 2;
                            DrawRectangleView.this.setFrameRect(left, top, actualMaxWidth, actualHeight);
                        }
                        break;
                    }
                    // Unknown modes leave the frame unchanged.
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Sets maximum size of the frame.
     *
     * @param width   maximum width of the frame.
     * @param height  maximum height of the frame.
     */
    public void setMaxSize(int width, int height) {
        // Only stored; the frame moves on the next centerFrame or applyFrameMode call.
        maxWidth = width;
        maxHeight = height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Colour and width are refreshed on each draw, so setDrawingColor, setStrokeWidth and the
        // fade take effect on the next invalidate.
        paint.setColor(drawingColor);
        paint.setStrokeWidth(strokeWidth);
        if (canvas == null)
            return;

        // Any exception in this block, for example when no custom drawable is set, is logged, and
        // the logo, border and mask are still drawn.
        try {
            // imageRatio is frame height over width for orientations 1 and 2, and width over
            // height otherwise. drawableRatio is the drawable's minimum width over height. The
            // comparison picks which frame side the scaled drawable fills.
            double imageRatio = (double) (orientation == 1 || orientation == 2 ? frameHeight : frameWidth) / (double) (orientation == 1 || orientation == 2 ? frameWidth : frameHeight);
            double drawableRatio = ((double) customDrawable.getMinimumWidth() / (double) customDrawable.getMinimumHeight());
            int newWidth, newHeight;
            if (imageRatio > drawableRatio) {
                if (orientation == 1 || orientation == 2) {
                    newWidth = frameWidth;
                    newHeight = (int) (newWidth * drawableRatio);
                } else {
                    newHeight = frameHeight;
                    newWidth = (int) (newHeight * drawableRatio);
                }
            } else {
                if (orientation == 1 || orientation == 2) {
                    newHeight = frameHeight;
                    newWidth = (int) (newHeight / drawableRatio);
                } else {
                    newWidth = frameWidth;
                    newHeight = (int) (newWidth / drawableRatio);
                }
            }

            // For orientations 1 and 2 the bounds are computed with axes swapped and offset by
            // frameTop and frameLeft, because the canvas is rotated before drawing. Otherwise the
            // image is centred in the frame.
            switch (orientation) {
                case 1:
                    customDrawable.setBounds((frameWidth - newHeight) / 2 + frameTop, (frameHeight - newWidth) / 2 - frameLeft, (frameWidth - newHeight) / 2 + frameTop + newHeight, (frameHeight - newWidth) / 2 + newWidth - frameLeft);
                    break;
                case 2:
                    customDrawable.setBounds((frameWidth - newHeight) / 2 - frameTop, (frameHeight - newWidth) / 2 + frameLeft, (frameWidth - newHeight) / 2 - frameTop + newHeight, (frameHeight - newWidth) / 2 + newWidth + frameLeft);
                    break;
                default:
                    customDrawable.setBounds(frameLeft + (frameWidth - newWidth) / 2, frameTop + (frameHeight - newHeight) / 2, frameLeft + (frameWidth - newWidth) / 2 + newWidth, frameTop + (frameHeight - newHeight) / 2 + newHeight);
                    break;
            }
            canvas.save();
            // The rotation pivots on half the frame size without the frame offset, and
            // save/restore keeps the rotation from affecting the logo and border.
            canvas.rotate(DocumentUtils.getRotationDegrees(orientation), frameWidth/2, frameHeight/2);
            customDrawable.draw(canvas);
            canvas.restore();
        } catch (Exception e) {
            Logger2.exception(e);
        }
        if (showLogo) {
            // The logo layout is inflated, measured at its wanted size and laid out on every draw,
            // because it is never added to the view tree.
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.logo, null);
            inflate.measure(View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED));
            inflate.layout(0, 0, inflate.getMeasuredWidth(), inflate.getMeasuredHeight());
            canvas.save();
            // The logo sits inside the frame near a corner, inset by logoMargin, the stroke and,
            // along one axis, half the corner radius; the default case places it at the bottom
            // right. For orientations 1 and 2 its measured width and height trade places because
            // it is drawn rotated.
            switch (orientation) {
                case 1:
                    canvas.translate(frameLeft + inflate.getMeasuredHeight() + logoMargin + strokeWidth, frameTop + frameHeight - inflate.getMeasuredWidth() - logoMargin - cornerRadius / 2 - strokeWidth);
                    break;
                case 2:
                    canvas.translate(frameLeft + frameWidth - inflate.getMeasuredHeight() - logoMargin - strokeWidth, frameTop + inflate.getMeasuredWidth() + logoMargin + cornerRadius / 2 + strokeWidth);
                    break;
                default:
                    canvas.translate(frameLeft + frameWidth - inflate.getMeasuredWidth() - logoMargin - cornerRadius / 2 - strokeWidth, frameTop + frameHeight - inflate.getMeasuredHeight() - logoMargin - strokeWidth);
                    break;
            }
            canvas.rotate(DocumentUtils.getRotationDegrees(orientation));
            inflate.draw(canvas);
            canvas.restore();
        }

        framePath.reset();

        int left = frameLeft;
        int top = frameTop;
        int right = frameLeft + frameWidth;
        int bottom = frameTop + frameHeight;
        switch (shapeType) {
            case 0:
                // The float drawRoundRect overload needs API 21, so older versions get square
                // corners.
                if (Build.VERSION.SDK_INT >= 21) {
                    canvas.drawRoundRect(left, top,right, bottom, cornerRadius, cornerRadius, paint);
                } else {
                    canvas.drawRect(left, top,right, bottom, paint);
                }
                break;
            case 1:
                // Corner marks need a positive line length; otherwise shape 1 draws no border.
                if (cameraFrameLineLength > 0) {
                    // Without a radius, or below API 21 where the float drawArc is missing, plain
                    // L-shaped marks are drawn. Otherwise each corner gets an arc, and straight
                    // arms run from the arc's end out to the line length, drawn only when that
                    // length exceeds the radius.
                    if (!(cornerRadius > 0) || Build.VERSION.SDK_INT < 21) {
                        canvas.drawPath(createCornerPath(left, top, right, bottom, cameraFrameLineLength), paint);
                    } else {
                        // left top
                        if (cameraFrameLineLength > cornerRadius) {
                            canvas.drawLine(left + cornerRadius, top, left + cameraFrameLineLength, top, paint);
                            canvas.drawLine(left, top + cornerRadius, left, top + cameraFrameLineLength, paint);
                            // left bottom
                            canvas.drawLine(left + cornerRadius, top + frameHeight, left + cameraFrameLineLength, top + frameHeight, paint);
                            canvas.drawLine(left, top + frameHeight - cornerRadius, left, top + frameHeight - cameraFrameLineLength, paint);
                            // right top
                            canvas.drawLine(left + frameWidth - cameraFrameLineLength, top, left + frameWidth - cornerRadius, top, paint);
                            canvas.drawLine(left + frameWidth, top + cornerRadius, left + frameWidth, top + cameraFrameLineLength, paint);
                            // right bottom
                            canvas.drawLine(left + frameWidth - cameraFrameLineLength, top + frameHeight, left + frameWidth - cornerRadius, top + frameHeight, paint);
                            canvas.drawLine(left + frameWidth, top + frameHeight - cameraFrameLineLength, left + frameWidth, top + frameHeight - cornerRadius, paint);
                        }

                        // left top
                        canvas.drawArc(left, top, left + cornerRadius * 2, top + cornerRadius * 2, 180, 90, false, paint);
                        // left bottom
                        canvas.drawArc(left, top + frameHeight - cornerRadius * 2, left + cornerRadius * 2, top + frameHeight, 90, 90, false, paint);
                        // right top
                        canvas.drawArc(left + frameWidth - cornerRadius * 2, top, left + frameWidth, top + cornerRadius * 2, 270, 90, false, paint);
                        // right bottom
                        canvas.drawArc(left + frameWidth - cornerRadius * 2, top + frameHeight - cornerRadius * 2, left + frameWidth, top + frameHeight, 0, 90, false, paint);
                    }
                }
                break;
        }

        // Equals the corner radius plus half the stroke, so the hole follows the stroke's outer
        // curve: radius 10 and stroke 10 give (1 + 0.5) × 10 = 15. Math.max keeps the result at
        // least the radius.
        float maskRadius = Math.max((1 + (strokeWidth / cornerRadius) / 2) * cornerRadius, cornerRadius);
        framePath.addRoundRect(clippingRectF, maskRadius, maskRadius, Path.Direction.CW);
        // INVERSE_EVEN_ODD makes the path cover everything outside the rounded rectangle. After
        // clipping to it, drawColor darkens only the area around the frame with the mask alpha.
        // Drawing the path with the transparent mask paint leaves no visible mark.
        framePath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        canvas.drawPath(framePath, maskPaint);
        canvas.clipPath(framePath);
        canvas.drawColor(Color.argb(alpha, 0, 0, 0));
    }

    /**
     * Set transparency for mask
     *
     * @param alpha transparency
     */
    @Override
    public void setAlpha(float alpha) {
        // Overrides View.setAlpha but changes only the mask opacity, not the view's own alpha; for
        // example, 0.5 becomes 127. No redraw is requested.
        this.alpha = (int) (alpha * 255);
    }

    @SuppressWarnings("SameParameterValue")
    public void setAlpha(int alpha) {
        // Takes the mask opacity directly on the 0 to 255 scale.
        this.alpha = alpha;
    }

    /**
     * Sets End cap to define shape of end of the corner lines when the shape is set as specific corners.
     *
     * @param join cap style of the corner lines
     */
    public void setCameraFrameLineCap(Paint.Cap join) {
        paint.setStrokeCap(join);
    }

    /**
     * Sets length of corner line.
     *
     * @param cameraFrameLineLength int value for the length of the corner lines. Affect only when shape is set as specific corners.
     */
    public void setCameraFrameLineLength(int cameraFrameLineLength) {
        this.cameraFrameLineLength = cameraFrameLineLength;
    }

    /**
     * Sets corner radius.
     *
     * @param cornerRadius float value for the corner radius of the shape.
     */
    public void setCornerRadius(float cornerRadius) {
        // Also sets the arc size of the corner marks and, together with the stroke, the radius of
        // the mask hole. A value of 0 in corner mode gives straight L marks.
        this.cornerRadius = cornerRadius;
    }

    /**
     * Sets image to be drawn on camera screen inside the frame
     * @param customDrawable image to draw
     */
    public void setCustomDrawable(Drawable customDrawable) {
        this.customDrawable = customDrawable;
    }

    public void setDocFrameRatio(double ratio) {
        this.docFrameRatio = ratio;
    }

    /**
     * Sets color of the border.
     *
     * @param color int value for color of the border which surrounds the shape.
     */
    public void setDrawingColor(int color) {
        this.drawingColor = color;
    }

    /**
     * In milliseconds; used only by setFrameWithFade calls with fade set to true.
     */
    public void setFadeAfter(int fadeAfter) {
        this.fadeDelay = fadeAfter;
    }

    /**
     * Set offset for top margin of the frame by the multiplier formula
     *
     * @param framePositionMultiplier multiplier
     */
    public void setFramePositionMultiplier(double framePositionMultiplier) {
        this.framePositionMultiplier = framePositionMultiplier;
    }

    /**
     * Set gap between the frame and the sides of the container
     *
     * @param widthOffset gap
     */
    public void setFrameWidthOffset(int widthOffset) {
        // Read only by applyFrameMode, so set it before that call.
        this.frameWidthOffset = widthOffset;
    }

    /**
     * Sets shape type of the frame.
     *
     * @param shape int value of the following: 0 for rect | 1 for corners. Default is 0
     */
    public void setShapeType(int shape) {
        this.shapeType = shape;
    }

    /**
     * When true, the logo layout is inflated and drawn on every draw of this view.
     */
    public void setShowLogo(boolean b) {
        this.showLogo = b;
    }

    /**
     * Sets width of the border surrounding the shape.
     *
     * @param strokeWidth int value for the width border surrounding the shape.
     */
    public void setStrokeWidth(int strokeWidth) {
        // The frame inset depends on this width, so the new value reaches the frame geometry only
        // on the next setFrameWithFade; line thickness and mask radius change on the next draw.
        this.strokeWidth = strokeWidth;
    }
}
