/*
 * Pager adapter whose tabs are registered with addTab, each as a numeric id plus a title kept in
 * two parallel lists. createFragment turns the id at a position into a new fragment. Only the
 * verification tab receives showMetadata, passed as an argument.
 */
package app.results;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.ui.ResultsAuthTabFragment;
import app.ui.ResultsListFragment2;
import app.ui.ResultsOverallFragment;
import app.ui.RecyclerResultsFragment;
import app.ui.RfidDataFragment;
import app.ui.VerificationResultsFragment;

import java.util.ArrayList;

public final class TabsPagerAdapter extends FragmentStateAdapter {

    public final ArrayList titles;
    public final boolean showMetadata;
    public final ArrayList tabIds;

    /**
     * Both lists grow together, so titles at index i is the title of the tab whose id is at index
     * i of tabIds.
     */
    public final void addTab(int id, String title) {
        titles.add(title);
        tabIds.add(id);
    }

    @Override
    public Fragment createFragment(int position) {
        Fragment fragment;
        // Ids 10 to 60 in steps of 10 each pick a fragment, and any other id yields an empty
        // Fragment. For example, if addTab(60, ...) is the first call, position 0 becomes a
        // VerificationResultsFragment with SHOW_METADATA set.
        int id = (Integer) tabIds.get(position);
        switch (id) {
            case 10:
                fragment = new ResultsOverallFragment();
                break;
            case 20:
                fragment = new ResultsListFragment2();
                break;
            case 30:
                fragment = new RecyclerResultsFragment();
                break;
            case 40:
                fragment = new RfidDataFragment();
                break;
            case 50:
                fragment = new ResultsAuthTabFragment();
                break;
            case 60:
                fragment = new VerificationResultsFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("SHOW_METADATA", showMetadata);
                fragment.setArguments(bundle);
                break;
            default:
                fragment = new Fragment();
        }

        return fragment;
    }

    @Override
    public int getItemCount() {
        return tabIds.size();
    }

    public TabsPagerAdapter(FragmentActivity fragmentManager, boolean showMetadata) {
        super(fragmentManager);

        titles = new ArrayList();
        tabIds = new ArrayList();
        this.showMetadata = showMetadata;
    }
}
