/*
 * Sets up a screen of tabs over a ViewPager2. onCreateView inflates the layout and stores the tab
 * strip and the pager in a Candidate binding. onViewCreated needs that binding: it gives the pager
 * a MainPagerAdapter and links the tabs to it through a TabLayoutMediator. The mediator's tab
 * setup comes from RfidReadTask.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.ralnevio.documentreader.R;

import app.util2.Candidate;
import app.remoteconfig.RfidReadTask;

public final class RfidDataGroupsFragment extends Fragment {
    public static final int DEFAULT_TAB;
    public Candidate binding;

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Inflated with a null parent, so the root's layout attributes from XML are not resolved
        // against a container.
        final View inflate = layoutInflater.inflate(R.layout.settings_rfid_datagroups_layout, null, false);
        // id tracks which required view is being checked, so the exception names the missing one:
        // tabs if the tab layout is absent, otherwise viewPager.
        int id = R.id.tabs;
        final TabLayout tabLayout = (TabLayout)ViewBindings.findChildViewById(inflate, R.id.tabs);
        if (tabLayout != null) {
            final int id2 = R.id.viewPager;
            final ViewPager2 viewPager2 = (ViewPager2)ViewBindings.findChildViewById(inflate, R.id.viewPager);
            if (viewPager2 != null) {
                this.binding = new Candidate((ConstraintLayout)inflate, tabLayout, viewPager2, 14);
                final ConstraintLayout root = this.binding.getRoot();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(root, "binding.root");
                return root;
            }
            else {
                id = id2;
            }
        }
        final String resourceName = inflate.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onViewCreated(final View view, Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        final MainPagerAdapter adapter = new MainPagerAdapter(this);
        final Candidate binding = this.binding;
        // A null binding here means onCreateView has not run. The uninitialized-property exception
        // is raised and the method throws NullPointerException.
        if (binding != null) {
            ((ViewPager2)binding.secondChild).setAdapter(adapter);
            final Candidate binding2 = this.binding;
            if (binding2 != null) {
                final TabLayout tabLayout = (TabLayout)binding2.firstChild;
                final ViewPager2 viewPager2 = (ViewPager2)binding2.secondChild;
                // RfidReadTask with kind 4 is the mediator's tab configuration strategy, called
                // for each page to set up its tab.
                final RfidReadTask task = new RfidReadTask(this, 4);
                // The adapter must already be set at this point, because TabLayoutMediator.attach
                // throws IllegalStateException when the ViewPager2 has no adapter.
                final TabLayoutMediator tabMediator = new TabLayoutMediator(tabLayout, viewPager2, task);
                tabMediator.attach();
                return;
            }
            else {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    static {
        DEFAULT_TAB = 0;
    }
}
