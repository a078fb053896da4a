/*
 * Supplies a ViewPager2 hosted by a results tab fragment with one ResultsListFragment page per
 * entry in checksByPage.
 */
package app.results;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.ui.ResultsAuthTabFragment;
import app.ui.ResultsListFragment;

import java.util.List;

public final class ChecksPagerAdapter extends FragmentStateAdapter {
    public final List checksByPage;

    public ChecksPagerAdapter(ResultsAuthTabFragment fragment, List checksByPage) {
        super(fragment);
        this.checksByPage = checksByPage;
    }

    @Override
    public final int getItemCount() {
        return this.checksByPage.size();
    }

    @Override
    public final Fragment createFragment(int position) {
        // Only the page index goes into the fragment arguments, under page_index. The checksByPage
        // list itself is not handed to the fragment.
        Fragment fragment = new ResultsListFragment();
        Bundle args = new Bundle();
        args.putInt("page_index", position);
        fragment.setArguments(args);
        return fragment;
    }
}
