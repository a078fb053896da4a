/*
 * Base for tab fragments that calls the subclass's loadContent from onViewCreated, so content
 * loads each time a view is created.
 */
package app.ui;

import android.view.View;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public abstract class BaseTabFragment extends Fragment {
    public abstract void loadContent();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        loadContent();
    }
}
