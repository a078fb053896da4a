package app.menu;

import android.view.View;

import app.results.TeaserPagerAdapter;

/** Attach listener lambda group (owner, kind). Kind 2: the teaser pager auto-scrolls only while attached. */
public final class AttachStateChangeListener implements View.OnAttachStateChangeListener {
    public final Object owner;
    public final int kind;

    public AttachStateChangeListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        switch (kind) {
            default:
                ((TeaserPagerAdapter) owner).scheduleAutoScroll();
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        switch (kind) {
            default: {
                TeaserPagerAdapter adapter = (TeaserPagerAdapter) owner;
                adapter.handler.removeCallbacks(adapter.autoScrollTask);
            }
        }
    }
}
