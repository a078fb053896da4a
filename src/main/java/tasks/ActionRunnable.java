package tasks;

import app.results.TeaserPagerAdapter;

/** Runnable lambda group (owner, kind). Kind 1: one auto-scroll step of the teaser pager. */
public final class ActionRunnable implements Runnable {
    public final Object owner;
    public final int kind;

    public ActionRunnable(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            default: {
                // Next page, back to the first after the last; the page listener schedules the
                // next step when the page is selected.
                TeaserPagerAdapter adapter = (TeaserPagerAdapter) owner;
                int count = adapter.getCount();
                if (count > 0) {
                    adapter.viewPager.setCurrentItem((adapter.viewPager.getCurrentItem() + 1) % count, true);
                }
            }
        }
    }
}
