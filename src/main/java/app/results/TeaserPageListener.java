/*
 * Page change listener for TeaserPagerAdapter. It stops the auto-scroll timer while the user
 * drags, restarts it after the drag, and restarts it on every page selection. When looping is on,
 * it jumps off the wrap-around end pages without animation once scrolling settles.
 */
package app.results;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

public final class TeaserPageListener implements ViewPager.OnPageChangeListener {

    public final TeaserPagerAdapter adapter;

    /**
     * True from the start of a drag until the next non-dragging state, so the cancel and the
     * reschedule each happen once per drag.
     */
    public boolean dragging;

    public TeaserPageListener(TeaserPagerAdapter pagerAdapter) {
        this.adapter = pagerAdapter;
    }

    @Override
    public final void onPageScrolled(int i, float f, int pixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int scrollState) {
        TeaserPagerAdapter pagerAdapter = this.adapter;
        if (pagerAdapter.autoScroll) {
            // pause auto-scrolling while the user drags
            if (scrollState == ViewPager.SCROLL_STATE_DRAGGING && !this.dragging) {
                pagerAdapter.handler.removeCallbacks(pagerAdapter.autoScrollTask);
                this.dragging = true;
            } else if (scrollState != ViewPager.SCROLL_STATE_DRAGGING && this.dragging) {
                pagerAdapter.scheduleAutoScroll();
                this.dragging = false;
            }
        }
        if (pagerAdapter.loopEnabled && scrollState == ViewPager.SCROLL_STATE_IDLE) {
            // jump from the wrap-around pages to the matching real page
            int currentItem = pagerAdapter.viewPager.getCurrentItem();
            TeaserPagerAdapter pagerAdapter2 = this.adapter;
            List list = pagerAdapter2.items;
            // Positions 0 and size+1 are the wrap-around copies. For example, with 3 items,
            // settling on page 0 jumps to page 3 and settling on page 4 jumps to page 1.
            if (currentItem == 0) {
                int size = list.size();
                pagerAdapter.viewPager.setCurrentItem(size, false);
            } else if (pagerAdapter2.viewPager.getCurrentItem() == pagerAdapter2.items.size() + 1) {
                pagerAdapter.viewPager.setCurrentItem(1, false);
            }
        }
    }

    @Override
    public final void onPageSelected(int i) {
        this.adapter.scheduleAutoScroll();
    }
}
