/*
 * Hosts one zoomable photo with swipe-to-dismiss handling and routes each touch event between
 * them. On touch down the swipe direction and zoom flag reset. A pinch or multi-finger touch goes
 * to the photo's zoom handling, and a zoomed-in photo gets normal dispatch with paging off.
 * Otherwise TouchState classifies the gesture, and its direction picks the dismiss listener or the
 * photo handler.
 */
package imageviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.demo.photoview.PhotoView;

import enums.EnumUtils;
import listeners.OnDismissListener;
import listeners.OnScaledTouchListener;

public final class EnlargedImageView extends RelativeLayout implements OnDismissListener, GroupTitleHolder {
    public final Handler mainHandler = new android.os.Handler(Looper.getMainLooper());
    public boolean isZooming;
    public OnDismissListener dismissListener;
    public OnScaledTouchListener scaledTouchListener;
    // 0 = none, 1 = no swipe, 2 = up, 3 = down, 4 = left, 5 = right
    public int swipeDirection;
    public TouchState gestureTracker;
    public View backgroundView;
    public ViewGroup container;
    public PhotoView photoView;
    public ProgressBar progressBar;
    public GraphicsDiagnoseHolder dismissTouchListener;

    public EnlargedImageView(Context context) {
        super(context);
        inflate(getContext(), R.layout.enlarged_image_viewer, this);
        backgroundView = findViewById(R.id.backgroundView);
        container = findViewById(R.id.container);
        photoView = findViewById(R.id.imagePv);
        progressBar = findViewById(R.id.progressBar);
        dismissTouchListener = new GraphicsDiagnoseHolder(findViewById(R.id.dismissView), this, this);
        container.setOnTouchListener(dismissTouchListener);
        gestureTracker = new TouchState(this, getContext());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The dismiss listener sees the up event before any routing below, so it is told of the
        // release whichever branch takes the event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dismissTouchListener.onTouch(container, event);
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            swipeDirection = 0;
            isZooming = false;
            dismissTouchListener.onTouch(container, event);
        }

        // Zoom mode is only entered before a direction is set. Once entered, isZooming stays true
        // until the next down and keeps the dismiss branch below from taking events.
        if (swipeDirection == 0
                && (photoView.getAttacher().touchHandler.scaleDetector.isInProgress() || event.getPointerCount() > 1)) {
            isZooming = true;
            return photoView.getAttacher().onTouch(photoView, event);
        } else if (photoView.getScale() > 1f) {
            if (scaledTouchListener != null) {
                EnlargedImagePagerAdapter adapter = (EnlargedImagePagerAdapter) scaledTouchListener;
                if (adapter.pager != null)
                    adapter.pager.setPagingEnabled(false);
            }

            return super.dispatchTouchEvent(event);

        } else {
            // TouchState gets this event first so it can set swipeDirection, which is read right
            // after.
            gestureTracker.onTouchEvent(event);
            if (scaledTouchListener != null) {
                EnlargedImagePagerAdapter adapter = (EnlargedImagePagerAdapter) scaledTouchListener;
                if (adapter.pager != null)
                    adapter.pager.setPagingEnabled(true);
            }

            if (swipeDirection != 0) {
                // The ordinal EnumUtils returns for the direction code decides the route. Values 1
                // and 2 go to the dismiss listener unless a zoom began earlier in the gesture, 3
                // and 4 go to the photo's touch handling, and anything else falls through to
                // normal dispatch.
                switch (EnumUtils.ordinal(swipeDirection)) {
                    case 1:
                    case 2: {
                        if (!isZooming) {
                            return dismissTouchListener.onTouch(container, event);
                        }
                        break;
                    }
                    case 3:
                    case 4: {
                        return photoView.getAttacher().onTouch(photoView, event);
                    }
                }
            }
            return super.dispatchTouchEvent(event);
        }
    }

    /**
     * Callable from a worker thread, as the adapter does, since the update is posted to the main
     * looper; a null bitmap leaves the view as it was.
     */
    public void setBitmap(final Bitmap bitmap) {
        mainHandler.post(() -> {
            if (bitmap != null) {
                photoView.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                photoView.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    public void onDismiss() {
        if (dismissListener != null)
            dismissListener.onDismiss();
    }

    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setOnScaledTouchListener(OnScaledTouchListener scaledTouchListener) {
        this.scaledTouchListener = scaledTouchListener;
    }
}
