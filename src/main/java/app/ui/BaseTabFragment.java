package app.ui;

import android.view.View;

import androidx.fragment.app.u_2;

public abstract class BaseTabFragment extends u_2 {
    public abstract void loadContent();

    /**
     * Subclasses that override M must call loadContent themselves.
     */
    @Override
    public void M(View view) {
        loadContent();
    }
}
