/*
 * A frame layout of eight draggable handle images that outline a quadrilateral. Four corner
 * handles define the shape. On each draw, dispatchDraw joins the corner centers with lines and
 * then re-centers the four edge handles on those sides. Corner handles get a CornerTouchListener.
 * Each edge handle gets an EdgeTouchListener given this view, the paint and the two corners of its
 * side. Points enter through setPoints and leave through getPoints, keyed 0 top-left, 1 top-right,
 * 2 bottom-left, 3 bottom-right, and getPoints multiplies them by the scale from setScale.
 */
package com.ralnevio.documentreader.api.utils.crop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralnevio.documentreader.R;

import java.util.HashMap;
import java.util.Map;

public class PolygonView extends FrameLayout {

    protected Context context;

    /**
     * Multipliers used only in getPoints; the default of 1 leaves handle positions unchanged.
     */
    private float scaleX = 1;
    private float scaleY = 1;

    /**
     * Line paint, also handed to each edge-handle listener.
     */
    protected Paint paint;
    /**
     * Corner handles; the top-left position of each image is what getPoints reports.
     */
    private ImageView topLeftHandle;
    private ImageView topRightHandle;
    private ImageView bottomLeftHandle;
    private ImageView bottomRightHandle;
    /**
     * Edge handles; dispatchDraw recomputes their positions, so positions set elsewhere last only
     * until the next draw.
     */
    private ImageView leftMidHandle;
    private ImageView topMidHandle;
    private ImageView bottomMidHandle;
    private ImageView rightMidHandle;

    public PolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initHandles();
    }

    @SuppressLint("ClickableViewAccessibility")
    private ImageView createHandle(int x, int y) {

        ImageView imageView = new ImageView(context);
        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(layoutParams);

        imageView.setImageResource(R.drawable.reg_crop_handle);
        imageView.setX(x);
        imageView.setY(y);
        imageView.setOnTouchListener(new CornerTouchListener(this));

        return imageView;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initHandles() {
        // Must run first, because the edge listeners created below receive paint, which would
        // still be null.
        initPaint();

        // Corner positions here are only starting values; setPoints replaces them.
        topLeftHandle = createHandle(0, 0);
        topRightHandle = createHandle(getWidth(), 0);
        bottomLeftHandle = createHandle(0, getHeight());
        bottomRightHandle = createHandle(getWidth(), getHeight());

        // Edge handles move the two corners they lie between
        leftMidHandle = createHandle(0, getHeight() / 2);
        leftMidHandle.setOnTouchListener(new EdgeTouchListener(this, paint, topLeftHandle, bottomLeftHandle));
        topMidHandle = createHandle(0, getWidth() / 2);
        topMidHandle.setOnTouchListener(new EdgeTouchListener(this, paint, topLeftHandle, topRightHandle));
        bottomMidHandle = createHandle(0, getHeight() / 2);
        bottomMidHandle.setOnTouchListener(new EdgeTouchListener(this, paint, bottomLeftHandle, bottomRightHandle));
        rightMidHandle = createHandle(0, getHeight() / 2);
        rightMidHandle.setOnTouchListener(new EdgeTouchListener(this, paint, topRightHandle, bottomRightHandle));

        // A child added later draws above an earlier one and receives its touches first, so the
        // bottom corners sit above the edge handles and the top corners sit below them.
        addView(topLeftHandle);
        addView(topRightHandle);
        addView(leftMidHandle);
        addView(topMidHandle);
        addView(bottomMidHandle);
        addView(rightMidHandle);
        addView(bottomLeftHandle);
        addView(bottomRightHandle);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.polygonLine));
        // Stroke width is in raw pixels.
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);
    }

    /**
     * Expects keys 0 to 3; a missing key makes get return null and the .x access throw.
     * Coordinates are applied as view positions without any scaling.
     */
    private void setPointsCoordinates(Map<Integer, PointF> points) {
        topLeftHandle.setX(points.get(0).x);
        topLeftHandle.setY(points.get(0).y);
        topRightHandle.setX(points.get(1).x);
        topRightHandle.setY(points.get(1).y);
        bottomLeftHandle.setX(points.get(2).x);
        bottomLeftHandle.setY(points.get(2).y);
        bottomRightHandle.setX(points.get(3).x);
        bottomRightHandle.setY(points.get(3).y);
    }

    @Override
    protected void attachViewToParent(View child, int index, ViewGroup.LayoutParams params) {
        super.attachViewToParent(child, index, params);
    }

    /**
     * Checks only the count, not which keys are present; null gives false.
     */
    public boolean hasFourPoints(Map<Integer, PointF> points) {
        return points != null && points.size() == 4;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the lines lie over the handle images.
        super.dispatchDraw(canvas);

        // Each side joins two image centers, found as position plus half the size; the integer
        // halving turns a 25-pixel handle into an offset of 12.
        canvas.drawLine(topLeftHandle.getX() + topLeftHandle.getWidth() / 2,
                topLeftHandle.getY() + topLeftHandle.getHeight() / 2,
                bottomLeftHandle.getX() + bottomLeftHandle.getWidth() / 2,
                bottomLeftHandle.getY() + bottomLeftHandle.getHeight() / 2, paint);
        canvas.drawLine(topLeftHandle.getX() + topLeftHandle.getWidth() / 2,
                topLeftHandle.getY() + topLeftHandle.getHeight() / 2,
                topRightHandle.getX() + topRightHandle.getWidth() / 2,
                topRightHandle.getY() + topRightHandle.getHeight() / 2, paint);
        canvas.drawLine(topRightHandle.getX() + topRightHandle.getWidth() / 2,
                topRightHandle.getY() + topRightHandle.getHeight() / 2,
                bottomRightHandle.getX() + bottomRightHandle.getWidth() / 2,
                bottomRightHandle.getY() + bottomRightHandle.getHeight() / 2, paint);
        canvas.drawLine(bottomLeftHandle.getX() + bottomLeftHandle.getWidth() / 2,
                bottomLeftHandle.getY() + bottomLeftHandle.getHeight() / 2,
                bottomRightHandle.getX() + bottomRightHandle.getWidth() / 2,
                bottomRightHandle.getY() + bottomRightHandle.getHeight() / 2, paint);

        // Keep the edge handles centered between their corners
        leftMidHandle.setX(bottomLeftHandle.getX() - (bottomLeftHandle.getX() - topLeftHandle.getX()) / 2);
        // Each coordinate is b - (b - a) / 2, the average of the two corners; bottom-left y 500
        // and top-left y 100 give 500 - 200 = 300.
        leftMidHandle.setY(bottomLeftHandle.getY() - (bottomLeftHandle.getY() - topLeftHandle.getY()) / 2);
        rightMidHandle.setX(bottomRightHandle.getX() - (bottomRightHandle.getX() - topRightHandle.getX()) / 2);
        rightMidHandle.setY(bottomRightHandle.getY() - (bottomRightHandle.getY() - topRightHandle.getY()) / 2);
        bottomMidHandle.setX(bottomRightHandle.getX() - (bottomRightHandle.getX() - bottomLeftHandle.getX()) / 2);
        bottomMidHandle.setY(bottomRightHandle.getY() - (bottomRightHandle.getY() - bottomLeftHandle.getY()) / 2);
        topMidHandle.setX(topRightHandle.getX() - (topRightHandle.getX() - topLeftHandle.getX()) / 2);
        topMidHandle.setY(topRightHandle.getY() - (topRightHandle.getY() - topLeftHandle.getY()) / 2);
    }

    /**
     * Only stored here; it takes effect on the next getPoints call.
     */
    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }


    /**
     * Returns a new map on each call, built from each handle's top-left rather than its center,
     * scaled per axis: x 120 with scaleX 2.5 gives 300.
     */
    public Map<Integer, PointF> getPoints() {
        Map<Integer, PointF> points = new HashMap<>();
        points.put(0, new PointF(topLeftHandle.getX() * scaleX, topLeftHandle.getY() * scaleY));
        points.put(1, new PointF(topRightHandle.getX() * scaleX, topRightHandle.getY() * scaleY));
        points.put(2, new PointF(bottomLeftHandle.getX() * scaleX, bottomLeftHandle.getY() * scaleY));
        points.put(3, new PointF(bottomRightHandle.getX() * scaleX, bottomRightHandle.getY() * scaleY));
        return points;
    }


    public void setPoints(Map<Integer, PointF> pointMap) {
        // Maps of any other size are ignored without notice, and a null map throws here.
        if (pointMap.size() == 4) {
            setPointsCoordinates(pointMap);
        }
    }
}
