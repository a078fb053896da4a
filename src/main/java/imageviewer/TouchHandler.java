/*
 * Turns raw touch events on the image into drags and flings on the shared ImageViewerController.
 * It also owns the ScaleGestureDetector whose listener zooms through the scale controller, and
 * here it only checks whether a pinch is in progress. One active pointer is tracked, and once the
 * finger passes the touch slop each move's delta translates the controller's matrix. A fast enough
 * release starts a FlingRunner bounded by the displayed image's size. The pointer index for
 * reading coordinates is worked out at the end of each event and used by the next.
 */
package imageviewer;

import android.content.Context;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.OverScroller;

import fling.FlingRunner;

public final class TouchHandler {
    public final float minFlingVelocity;
    public final float touchSlop;
    public final ScaleController scaleController;
    public final ScaleGestureDetector scaleDetector;
    public VelocityTracker velocityTracker;
    public boolean isDragging;
    public float lastX;
    public float lastY;
    public int activePointerId = -1;
    /**
     * Index of the active pointer as found at the end of the previous event, or -1 when
     * findPointerIndex did not find it. getActiveX and getActiveY fall back to the index-free
     * getter if reading at this index throws.
     */
    public int pointerIndex = 0;

    public TouchHandler(Context context, ScaleController scaleController) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
        this.scaleController = scaleController;
        final ScaleListener scaleListener = new ScaleListener(this);
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
    }

    public void onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(event);
                }
                lastX = getActiveX(event);
                lastY = getActiveY(event);
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = getActiveX(event);
                final float y = getActiveY(event);
                final float dx = x - lastX;
                final float dy = y - lastY;

                if (!isDragging) {
                    // The slop is measured from the down point because lastX and lastY do not move
                    // until dragging starts. With a slop of 8, a move of (5, 6) is about 7.8 and
                    // still waits, while (6, 6) is about 8.5 and starts the drag, translating by
                    // the whole (6, 6).
                    isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (isDragging) {
                    final ImageViewerController attacher = scaleController.attacher;
                    // No translation happens while a pinch is in progress, though the last
                    // position still advances so the drag resumes without a jump.
                    if (!attacher.touchHandler.scaleDetector.isInProgress()) {
                        attacher.transformMatrix.postTranslate(dx, dy);
                        attacher.applyMatrix();
                        ViewParent parent = attacher.imageView.getParent();
                        if (attacher.allowParentIntercept && !attacher.touchHandler.scaleDetector.isInProgress()
                                && !attacher.blockParentIntercept) {
                            // scrollEdge: 0 = left, 1 = right, 2 = both
                            int edge = attacher.scrollEdge;
                            // The parent may take over only when the image sits at an edge and the
                            // finger moves away from it. That means the left edge with dx of at
                            // least 1, the right edge with dx of at most -1, or either way when
                            // both edges are reached.
                            if ((edge == 2 || edge == 0 && dx >= 1f || edge == 1 && dx <= -1f) && parent != null) {
                                parent.requestDisallowInterceptTouchEvent(false);
                            }
                        } else if (parent != null) {
                            // When interception is not allowed or is blocked, the parent is told
                            // to leave this gesture to the image.
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    lastX = x;
                    lastY = y;
                    if (null != velocityTracker) {
                        velocityTracker.addMovement(event);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                if (isDragging) {
                    if (null != velocityTracker) {
                        lastX = getActiveX(event);
                        lastY = getActiveY(event);

                        velocityTracker.addMovement(event);
                        // Units of 1000 give velocities in pixels per second, the same unit as the
                        // minimum fling velocity.
                        velocityTracker.computeCurrentVelocity(1000);

                        final float vX = velocityTracker.getXVelocity();
                        final float vY = velocityTracker.getYVelocity();

                        if ((Math.max(Math.abs(vX), Math.abs(vY))) >= minFlingVelocity) {
                            final ImageViewerController attacher = scaleController.attacher;
                            FlingRunner animator = new FlingRunner(attacher, attacher.imageView.getContext());
                            attacher.flingRunner = animator;
                            View view = attacher.imageView;
                            int viewWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
                            int viewHeight = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
                            // Negated because the scroller tracks how far the view is scrolled
                            // into the image, which shrinks as the finger moves right or down.
                            int velocityX = (int) -vX;
                            int velocityY = (int) -vY;
                            RectF rect1 = attacher.getDisplayRect();
                            if (null != rect1) {
                                // Offsets run from 0 to the overflow when the image is larger than
                                // the view, and otherwise are pinned to the start. For a rect at
                                // left -200 with width 1000 in a 600-wide view, startX is 200 and
                                // the range is 0 to 400.
                                int startX = Math.round(-rect1.left);
                                int minX, maxX, minY, maxY;
                                if (viewWidth < rect1.width()) {
                                    minX = 0;
                                    maxX = Math.round(rect1.width() - viewWidth);
                                } else {
                                    minX = maxX = startX;
                                }
                                int startY = Math.round(-rect1.top);
                                if (viewHeight < rect1.height()) {
                                    minY = 0;
                                    maxY = Math.round(rect1.height() - viewHeight);
                                } else {
                                    minY = maxY = startY;
                                }

                                animator.currentX = startX;
                                animator.currentY = startY;

                                // The fling is skipped only when the start equals the maximum on
                                // both axes; the runner is posted either way.
                                if (startX != maxX || startY != maxY) {
                                    ((OverScroller) animator.scroller).fling(startX, startY, velocityX, velocityY,
                                            minX, maxX, minY, maxY, 0, 0);
                                }
                            }

                            view.post(attacher.flingRunner);
                        }

                    }
                }
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // When the tracked finger lifts, the other of the first two pointers takes
                    // over. The last position jumps to that pointer so the next move's delta
                    // starts from it, not from the lifted finger.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newPointerIndex);
                    lastX = event.getX(newPointerIndex);
                    lastY = event.getY(newPointerIndex);
                }
                break;

        }
        // With no active pointer, id 0 is looked up instead, so the next event still has an index
        // to try.
        int pointerId = activePointerId == MotionEvent.INVALID_POINTER_ID ? 0 : activePointerId;

        pointerIndex = event.findPointerIndex(pointerId);

    }

    private float getActiveX(MotionEvent ev) {
        try {
            return ev.getX(pointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    private float getActiveY(MotionEvent ev) {
        try {
            return ev.getY(pointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }
}
