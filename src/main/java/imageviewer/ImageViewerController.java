package imageviewer;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import fling.FlingRunner;

/**
 * Zoom and pan for one ImageView: the image is fitted into the view (base matrix) and the user's
 * zoom and drag are kept in transformMatrix, which is always pulled back inside the view.
 */
public final class ImageViewerController implements View.OnTouchListener, View.OnLayoutChangeListener {
    public final ImageView imageView;
    public final Matrix baseMatrix = new Matrix();
    public final Matrix drawMatrix = new Matrix();
    public final Matrix transformMatrix = new Matrix();
    public final RectF displayRect = new RectF();
    public final float[] matrixValues = new float[9];
    public float minScale = 1f;
    public float midScale = 1.75f;
    public float maxScale = 3f;
    public int animationDuration = 200;
    public Interpolator interpolator = new AccelerateDecelerateInterpolator();
    public boolean allowParentIntercept = true;
    public boolean blockParentIntercept;
    // 0 = left, 1 = right, 2 = both, -1 = neither edge is reached
    public int scrollEdge = 2;
    public final ScaleController scaleController;
    public final TouchHandler touchHandler;
    public final GestureDetector gestureDetector;
    public FlingRunner flingRunner;
    public View.OnClickListener clickListener;
    public View.OnLongClickListener onLongClickListener;

    public ImageViewerController(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        scaleController = new ScaleController(this);
        touchHandler = new TouchHandler(imageView.getContext(), scaleController);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener());
        gestureDetector.setOnDoubleTapListener(new DoubleTapListener(this));
    }

    public float getScale() {
        transformMatrix.getValues(matrixValues);
        return (float) Math.sqrt(matrixValues[Matrix.MSCALE_X] * matrixValues[Matrix.MSCALE_X] + matrixValues[Matrix.MSKEW_Y] * matrixValues[Matrix.MSKEW_Y]);
    }

    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        if (animate) {
            imageView.post(new ZoomAnimator(this, getScale(), scale, focalX, focalY));
        } else {
            transformMatrix.setScale(scale, scale, focalX, focalY);
            applyMatrix();
        }
    }

    public Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(transformMatrix);
        return drawMatrix;
    }

    public RectF getDisplayRect() {
        checkBounds();
        return getDisplayRect(getDrawMatrix());
    }

    private RectF getDisplayRect(Matrix matrix) {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(displayRect);
        return displayRect;
    }

    /** Pulls the image back so that it fills the view or is centred in it, then shows it. */
    public void applyMatrix() {
        if (checkBounds()) {
            imageView.setImageMatrix(getDrawMatrix());
        }
    }

    private boolean checkBounds() {
        RectF rect = getDisplayRect(getDrawMatrix());
        if (rect == null) {
            return false;
        }
        float deltaX = 0, deltaY = 0;
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        if (rect.height() <= viewHeight) {
            deltaY = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        if (rect.width() <= viewWidth) {
            deltaX = (viewWidth - rect.width()) / 2 - rect.left;
            scrollEdge = 2;
        } else if (rect.left > 0) {
            deltaX = -rect.left;
            scrollEdge = 0;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
            scrollEdge = 1;
        } else {
            scrollEdge = -1;
        }
        transformMatrix.postTranslate(deltaX, deltaY);
        return true;
    }

    /** Fits the drawable into the view and drops any zoom, as for a new image or a new size. */
    public void update() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return;
        }
        float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        transformMatrix.reset();
        applyMatrix();
    }

    /** Tap hooks: the viewer has no tap callbacks besides clickListener. */
    public void onTap(float x, float y) {
    }

    public void onImageTap(float xRatio, float yRatio) {
    }

    public void onOutsidePhotoTap() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (imageView.getDrawable() == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = v.getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // A new touch stops a running fling.
                if (flingRunner != null) {
                    flingRunner.cancel();
                    flingRunner = null;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A pinch that ended outside the scale range springs back to the nearest bound.
                float bound = getScale() < minScale ? minScale : getScale() > maxScale ? maxScale : 0f;
                RectF rect = getDisplayRect();
                if (bound != 0f && rect != null) {
                    v.post(new ZoomAnimator(this, getScale(), bound, rect.centerX(), rect.centerY()));
                }
                break;
        }
        boolean wasScaling = touchHandler.scaleDetector.isInProgress();
        boolean wasDragging = touchHandler.isDragging;
        touchHandler.scaleDetector.onTouchEvent(event);
        touchHandler.onTouchEvent(event);
        // A touch that neither scales nor drags leaves the parent free to take the gesture.
        blockParentIntercept = !wasScaling && !touchHandler.scaleDetector.isInProgress() && !wasDragging && !touchHandler.isDragging;
        gestureDetector.onTouchEvent(event);
        // With an image shown, every touch belongs to the viewer.
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            update();
        }
    }
}
