/*
 * Supplies ViewPager pages for a list of image items shown in a dialog. Each page is inflated from
 * a layout and holds a zoomable EnlargedImageView and a title. The page view is also the key
 * object the pager tracks, so removal and matching work on that same view. The bitmap is converted
 * and marked up off the main thread, and the image view posts the result back to the main thread.
 * A dismiss from any page closes the dialog.
 */
package imageviewer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.demo.photoview.PhotoViewPager;

import java.util.ArrayList;
import java.util.List;

import listeners.OnDismissListener;
import listeners.OnScaledTouchListener;
import app.result.BoundsRect;
import com.ralnevio.common.utils.ImageUtils;

public final class EnlargedImagePagerAdapter extends PagerAdapter implements OnDismissListener, OnScaledTouchListener {
    public final Context context;
    public final List<ImageItem> items;
    public final Dialog dialog;
    public final PhotoViewPager pager;

    public EnlargedImagePagerAdapter(Context context, List<ImageItem> items, Dialog dialog, PhotoViewPager pager) {
        this.context = context;
        this.items = items;
        this.dialog = dialog;
        this.pager = pager;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((ViewGroup) view);
    }

    @Override
    public int getCount() {
        // A null list counts as no pages, so no position in it is ever requested.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageItem item = items.get(position);

        ViewGroup consentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.results_enlarge_swipe_image_dialog_item, container, false);
        // Added to the container here, and the same view is returned as the key that isViewFromObject() compares
        // against.
        container.addView(consentView);

        final EnlargedImageView contentView = new EnlargedImageView(context);
        // Region bounds are copied into Rects on the calling thread before the worker starts,
        // skipping null entries; the worker only reads the finished list.
        ArrayList<Rect> regionRects = new ArrayList<>();
        if (!item.regions.isEmpty()) {
            for (BoundsRect boundsRect : item.regions) {
                if (boundsRect != null) regionRects.add(new Rect(boundsRect.left, boundsRect.top, boundsRect.right, boundsRect.bottom));
            }
        }
        // Conversion and drawing run on a new thread for each page; when the item has no bitmap,
        // the image view is never given one.
        new Thread(() -> {
            if (item.bitmap != null) {
                Bitmap bitmap = ImageUtils.nativeBitmapToBitmap(item.bitmap);
                Bitmap bitmapWithMarks = ImageUtils.addRectanglesToBitmap(bitmap, regionRects, 4, true);
                contentView.setBitmap(bitmapWithMarks);
            }
        }).start();
        // The adapter is registered as the scaled-touch listener so the image view can reach the
        // pager through it and switch paging on or off.
        contentView.setOnDismissListener(this);
        contentView.setOnScaledTouchListener(this);
        ((RelativeLayout) consentView.findViewById(R.id.itemImage)).addView(contentView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        TextView titleText = consentView.findViewById(R.id.itemTitle);
        titleText.setText(item.title);

        return consentView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onDismiss() {
        if (dialog != null)
            dialog.dismiss();
    }
}
