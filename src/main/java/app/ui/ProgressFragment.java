/*
 * Binds the four views of main_progress_fragment by hand into an ItemSwitchBinding and switches
 * their visibility by state number in renderState. firstView is loadingHorizontal, secondView is
 * loadingPb, thirdView is progressPercent and fourthView is progressText. progressState is shared
 * between renderState and onResume, and binding exists only from onCreateView to onDestroyView.
 * State 4 also raises an indefinite error snackbar with a restart action.
 */
package app.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;

import bindings.ItemSwitchBinding;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.ralnevio.documentreader.api.ClickHandler;
import com.ralnevio.documentreader.R;

/**
 * Shows one of four progress layouts. A state requested before the fragment is resumed is only stored, and
 * onResume() renders it later.
 */
public class ProgressFragment extends StartupFragmentBase {

    public static final int IDLE_STATE = 0;

    /**
     * Null outside the view's lifetime; renderState reads it only while resumed, when the view
     * exists.
     */
    public ItemSwitchBinding binding;

    public int progressState = 1;

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.main_progress_fragment, container, false);
        // id follows each lookup, so the exception below names the first missing view, e.g.
        // R.id.loadingPb if only that one is absent.
        int id = R.id.loadingHorizontal;
        ProgressBar view1 = (ProgressBar) ViewBindings.findChildViewById(view, R.id.loadingHorizontal);
        if (view1 != null) {
            id = R.id.loadingPb;
            ProgressBar view2 = (ProgressBar) ViewBindings.findChildViewById(view, R.id.loadingPb);
            if (view2 != null) {
                id = R.id.progressPercent;
                TextView view3 = (TextView) ViewBindings.findChildViewById(view, R.id.progressPercent);
                if (view3 != null) {
                    id = R.id.progressText;
                    TextView view4 = (TextView) ViewBindings.findChildViewById(view, R.id.progressText);
                    if (view4 != null) {
                        // The argument order fixes the slot mapping that renderState relies on.
                        binding = new ItemSwitchBinding((ConstraintLayout)view, view1, view2, view3, view4, 12);
                        return binding.getRoot();
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        // Any missing child aborts creation with this message instead of binding partially.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Dropping the binding lets the destroyed view hierarchy be released while the fragment itself
     * lives on.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        binding = null;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Applies the last state stored by renderState; it starts at 1.
        renderState(progressState);
    }

    public final void renderState(int newProgressState) {
        // Before the fragment is resumed nothing is drawn, and the value is kept for onResume().
        boolean isCreated = isResumed();
        if (!isCreated) {
            progressState = newProgressState;
            return;
        }
        // IDLE_STATE (0) is rejected with a NullPointerException, but only here; if 0 is stored
        // earlier, onResume() throws later instead. Values above 4 draw nothing.
        if (newProgressState == 0) {
            throw null;
        }
        progressState = newProgressState;
        switch (newProgressState) {
            // State 1 shows only loadingPb.
            case 1:
                ((ProgressBar)binding.firstView).setVisibility(View.GONE);
                ((ProgressBar)binding.secondView).setVisibility(View.VISIBLE);
                ((TextView)binding.thirdView).setVisibility(View.GONE);
                ((TextView)binding.fourthView).setVisibility(View.GONE);
                break;
            // State 2 shows loadingPb plus progressText with strDonePleaseWait.
            case 2:
                ((ProgressBar)binding.firstView).setVisibility(View.GONE);
                ((ProgressBar)binding.secondView).setVisibility(View.VISIBLE);
                ((TextView)binding.thirdView).setVisibility(View.GONE);
                ((TextView)binding.fourthView).setVisibility(View.VISIBLE);
                ((TextView)binding.fourthView).setText(R.string.strDonePleaseWait);
                break;
            // State 3 shows the horizontal bar, progressPercent and progressText with
            // strDownloadingDatabase; this class never sets the percent text itself.
            case 3:
                ((ProgressBar)binding.firstView).setVisibility(View.VISIBLE);
                ((ProgressBar)binding.secondView).setVisibility(View.GONE);
                ((TextView)binding.thirdView).setVisibility(View.VISIBLE);
                ((TextView)binding.fourthView).setVisibility(View.VISIBLE);
                ((TextView)binding.fourthView).setText(R.string.strDownloadingDatabase);
                break;
            // State 4 hides all four views and reports the error only through the snackbar.
            case 4:
                ((ProgressBar)binding.firstView).setVisibility(View.GONE);
                ((ProgressBar)binding.secondView).setVisibility(View.GONE);
                ((TextView)binding.thirdView).setVisibility(View.GONE);
                ((TextView)binding.fourthView).setVisibility(View.GONE);

                View view = binding.getRoot();
                // -2 is Snackbar.LENGTH_INDEFINITE, so the bar stays until it is dismissed or its
                // action is used. Because onResume re-applies the stored state, each resume in
                // state 4 shows a new snackbar.
                final Snackbar bar = Snackbar.make(view, view.getResources().getText(R.string.messageUnknownError), -2);
                bar.setAction(getString(R.string.ui_Restart),
                        new ClickHandler(this, 5));
                final String s = "navigation_bar_height";
                final String navBarHeightResName = s;
                // The action text is set to white; child 0 of the snackbar layout is cast to
                // SnackbarContentLayout to reach it.
                final int textColor = getResources().getColor(android.R.color.white);
                final Snackbar.SnackbarLayout snackbarView = (Snackbar.SnackbarLayout) bar.getView();
                ((SnackbarContentLayout)snackbarView.getChildAt(0)).getActionView().setTextColor(textColor);
                int navigationBarId = 0;
                final Resources resources = getResources();
                // getIdentifier returns 0 when the platform has no such dimen, which leaves the
                // bottom margin at 0.
                final int navigationBarHeightResourceId = resources.getIdentifier(navBarHeightResName, "dimen", "android");
                if (navigationBarHeightResourceId > 0) {
                    navigationBarId = resources.getDimensionPixelSize(navigationBarHeightResourceId);
                }
                final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)snackbarView.getLayoutParams();
                // The bottom margin equals the navigation bar height in pixels, e.g. 48dp at
                // density 3 gives 144.
                params.setMargins(0, 0, 0, navigationBarId);
                snackbarView.setLayoutParams((ViewGroup.LayoutParams)params);
                bar.show();
                break;
        }
    }



}
