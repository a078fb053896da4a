/*
 * Classifies a one-finger gesture on the enlarged image and writes the result into the view's
 * swipeDirection. The first move past the touch slop fixes a direction from its angle. A release
 * or cancel without one records 1 for no swipe, then the state is cleared for the next gesture.
 */
package imageviewer;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import geometry.Angles;

public final class TouchState {
    public final EnlargedImageView view;
    public final int touchSlop;
    public float downX;
    public float downY;
    public boolean isSwiping;

    public TouchState(EnlargedImageView view, Context context) {
        this.view = view;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void onTouchEvent(MotionEvent event) {
        // getAction is not masked, so pointer-down and pointer-up events for extra fingers match
        // no case.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!isSwiping) {
                    final float x = event.getX(0) - downX;
                    final float y = event.getY(0) - downY;
                    double touchMovement = 0;
                    touchMovement += Math.sqrt(x * x + y * y);
                    if (touchMovement > touchSlop) {
                        isSwiping = true;
                        float swipeXDelta = event.getX() - downX;
                        float swipeYDelta = event.getY() - downY;

                        // Convert the angle to 0-360 degrees value
                        // I add Pi to the angle value to represent a positive arc
                        double theta = Math.atan2(-swipeYDelta, swipeXDelta);
                        // The sum is theta in degrees plus 360, so the modulo gives 0 to 360 with
                        // 90 pointing up, because screen y was negated. A straight upward swipe
                        // with dx 0 and dy -50 gives theta 90 degrees and arc 90, which falls in
                        // the up band.
                        double arc = ((theta + Math.PI) * 180 / Math.PI + 180) % 360;
                        if (Angles.isBetween(arc, 45, 135)) {
                            // up
                            view.swipeDirection = 2;
                        } else if (Angles.isBetween(arc, 0, 45) || Angles.isBetween(arc, 315, 360)) {
                            // right
                            view.swipeDirection = 5;
                        } else if (Angles.isBetween(arc, 225, 315)) {
                            // down
                            view.swipeDirection = 3;
                        } else {
                            // left
                            view.swipeDirection = 4;
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (!isSwiping) {
                    view.swipeDirection = 1;
                }
                downX = downY = 0;
                isSwiping = false;
                break;
            }
        }
    }

}
