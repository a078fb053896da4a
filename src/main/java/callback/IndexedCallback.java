package callback;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.results.TabsPagerAdapter;

/**
 * Callbacks that get an index. Kind 5 names the results tabs: each tab takes its title from the
 * pager adapter at its position.
 */
public final class IndexedCallback implements TabLayoutMediator.TabConfigurationStrategy {
    public final Object owner;
    public final int kind;

    public IndexedCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        switch (kind) {
            case 5:
                tab.setText((CharSequence) ((TabsPagerAdapter) owner).titles.get(position));
                return;
        }
    }
}
