/*
 * Supplies the pages for a ViewPager2, with the page set fixed by the constructor that was used.
 * An adapter built from a Fragment has mode 0 and four pages: ChipDataFragment,
 * DataFilesFragment4, EdlFragment and DataGroupsFragment. One built from a BaseActivity has mode 1
 * and two pages: ProcedureListFragment and RfidDataGroupsFragment. Both getItemCount and
 * createFragment switch on the same mode, so the page count and the fragments returned always
 * agree.
 */
package app.ui;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.ui.BaseActivity;

public final class MainPagerAdapter extends FragmentStateAdapter {

    /**
     * Set only by the constructors, to 0 or 1; any other value would reach only the default
     * branches below.
     */
    public final int mode;

    public MainPagerAdapter(Fragment fragment) {
        super(fragment);
        mode = 0;
    }

    public MainPagerAdapter(BaseActivity activity) {
        super(activity);
        mode = 1;
    }

    @Override
    public final int getItemCount() {
        switch (mode) {
            case 0: {
                return 4;
            }
            default: {
                return 2;
            }
        }
    }

    @Override
    public final Fragment createFragment(int position) {
        switch (mode) {
            case 0: {
                switch (position) {
                    case 0: {
                        return new ChipDataFragment();
                    }
                    case 1: {
                        return new DataFilesFragment4();
                    }
                    case 2: {
                        return new EdlFragment();
                    }
                    case 3: {
                        return new DataGroupsFragment();
                    }
                    // Positions past the last page return an empty Fragment rather than null. In
                    // mode 0, getItemCount is 4, so positions 0 to 3 map to the cases above.
                    default: {
                        return new Fragment();
                    }
                }
            }
            default: {
                switch (position) {
                    case 0: {
                        return new ProcedureListFragment();
                    }
                    case 1: {
                        return new RfidDataGroupsFragment();
                    }
                    default: {
                        return new Fragment();
                    }
                }
            }
        }
    }
}
