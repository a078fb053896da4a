/*
 * ViewPager adapter for teaser pages that can loop and advance automatically. With two or more
 * items it reports one extra page at each end, which TeaserPageListener swaps for the matching
 * real page when scrolling stops. A Handler posts autoScrollTask after autoScrollDelay, and the
 * listener cancels that post during drags. instantiateItem inflates teaser_item and checks its
 * child views, throwing a NullPointerException that names the first missing id.
 */
package app.results;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.menu.AttachStateChangeListener;
import com.ralnevio.documentreader.R;
import app.activity.ActivityUtils;
import kotlin.jvm.internal.Intrinsics;
import tasks.ActionRunnable;

import java.util.ArrayList;
import java.util.List;

public final class TeaserPagerAdapter extends PagerAdapter {

    public final boolean autoAdvance;

    public final ViewPager viewPager;

    /**
     * Gates the pause-on-drag and resume logic in TeaserPageListener.
     */
    public final boolean autoScroll = true;

    public final List items;

    /**
     * Turned off in the constructor when there are fewer than two items, so a single page neither
     * loops nor gets end copies.
     */
    public boolean loopEnabled;

    public final long autoScrollDelay;
    public final Handler handler;
    public final ActionRunnable autoScrollTask;

    public TeaserPagerAdapter(ArrayList arrayList, ViewPager viewPager) {
        this.items = arrayList;
        this.viewPager = viewPager;
        this.autoAdvance = true;
        // Delay in milliseconds before each automatic advance, here five seconds.
        this.autoScrollDelay = 5000L;
        this.loopEnabled = true;
        // The no-argument Handler binds to the calling thread's Looper, so the adapter must be
        // constructed on a thread that has one.
        Handler handler = new Handler();
        this.handler = handler;
        if (arrayList.size() < 2) {
            this.loopEnabled = false;
        }
        TeaserPageListener pageChangeListener = new TeaserPageListener(this);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.addOnAttachStateChangeListener(new AttachStateChangeListener(this, 2));
        this.autoScrollTask = new ActionRunnable(this, 1);
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int position, Object obj) {
        Intrinsics.checkNotNullParameter(viewGroup, "vg");
        Intrinsics.checkNotNullParameter(obj, "any");
        viewGroup.removeView((View) obj);
    }

    @Override
    public final int getCount() {
        int size = this.items.size();
        // looping adds a wrap-around page at each end
        if (this.loopEnabled) {
            // For example, 3 items give 5 pages: 0 and 4 are wrap-around copies and 1 to 3 are the
            // real items.
            return size + 2;
        }
        return size;
    }

    @Override
    public final int getItemPosition(Object obj) {
        Intrinsics.checkNotNullParameter(obj, "any");
        // -2 is POSITION_NONE, so every notifyDataSetChanged makes the pager drop and rebuild each
        // page.
        return -2;
    }

    @Override
    public final Object instantiateItem(ViewGroup parent, int i) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View viewInflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.teaser_item, parent, false);
        parent.addView(viewInflate);
        // i2 tracks the id under check, so the exception below names the first missing child.
        int i2 = R.id.description;
        TextView textView = (TextView) ViewBindings.findChildViewById(viewInflate, R.id.description);
        if (textView != null) {
            i2 = R.id.image;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(viewInflate, R.id.image);
            if (imageView != null) {
                i2 = R.id.includedPlans;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(viewInflate, R.id.includedPlans);
                if (textView2 != null) {
                    ConstraintLayout constraintLayout = (ConstraintLayout) viewInflate;
                    i2 = R.id.title;
                    TextView textView3 = (TextView) ViewBindings.findChildViewById(viewInflate, R.id.title);
                    if (textView3 != null) {
                        viewbinding.TeaserItemBinding binding = new viewbinding.TeaserItemBinding(constraintLayout, textView, imageView, textView2, constraintLayout, textView3, 5);
                        if (this.loopEnabled) {
                            // map the page position to an item index
                            if (i == 0) {
                                // With 3 items (count 5), page 0 maps to index 2, page 4 maps to
                                // index 0, and page 2 maps to index 1.
                                i = (getCount() - 1) - 2;
                            } else if (i > getCount() - 2) {
                                i = 0;
                            } else {
                                i--;
                            }
                        }
                        ActivityUtils.checkItem(this.items.get(i));
                        Intrinsics.checkNotNullExpressionValue(binding.getRoot().getContext(), "binding.root.context");
                        throw null;
                    }
                }
            }
        }
        String resourceName = viewInflate.getResources().getResourceName(i2);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(obj, "any");
        // Pages are keyed by their view object itself, which destroyItem also relies on when it
        // casts obj to View.
        return Intrinsics.areEqual(view, obj);
    }

    /**
     * Removing the pending post before posting again means repeated calls, such as one per
     * onPageSelected, push the next advance back instead of queuing several posts.
     */
    public final void scheduleAutoScroll() {
        if (this.autoAdvance) {
            this.handler.removeCallbacks(this.autoScrollTask);
            this.handler.postDelayed(this.autoScrollTask, this.autoScrollDelay);
        }
    }
}
