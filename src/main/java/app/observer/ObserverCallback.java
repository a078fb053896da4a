package app.observer;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.ralnevio.documentreader.R;

import java.util.List;

import app.results.ChecksPagerAdapter;
import app.ui.ResultsAuthTabFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Observers of live data. Kind 1: the security-checks pages are loaded; the tab hides its
 * progress and pages through them, one tab per document page.
 */
public final class ObserverCallback implements Function1 {
    public final Object owner;
    public final int kind;

    public ObserverCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        switch (kind) {
            default: {
                ResultsAuthTabFragment fragment = (ResultsAuthTabFragment) owner;
                if (fragment.binding == null) {
                    return Unit.INSTANCE;
                }
                List pages = (List) value;
                ((ConstraintLayout) fragment.binding.secondView).setVisibility(View.GONE);
                ViewPager2 pager = (ViewPager2) fragment.binding.firstView;
                fragment.resultsAdapter = new ChecksPagerAdapter(fragment, pages);
                pager.setAdapter(fragment.resultsAdapter);
                new TabLayoutMediator((TabLayout) fragment.binding.thirdView, pager,
                        (tab, position) -> tab.setText(fragment.getString(R.string.strPage) + " " + (position + 1))).attach();
                return Unit.INSTANCE;
            }
        }
    }
}
