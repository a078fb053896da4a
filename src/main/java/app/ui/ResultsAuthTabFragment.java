/*
 * Shows a results tab with a pager, a progress container, tabs and a toolbar, all bound by hand
 * from results_auth_tab_fragment. When the view is created, loadContent shows the progress
 * container and runs ResultsViewModel.loadResults on a background thread. Then resultsData is
 * observed for the view's lifetime through ObserverCallback. binding exists only between
 * onCreateView and onDestroyView, and loadContent must run inside that window.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.viewpager2.widget.ViewPager2;

import bindings.ItemSwitchBinding;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import app.observer.ObserverCallback;
import app.results.ChecksPagerAdapter;
import androidx.viewbinding.ViewBindings;
import app.viewmodel.ResultsViewModel;

import com.google.android.material.tabs.TabLayout;
import com.ralnevio.documentreader.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ResultsAuthTabFragment extends BaseTabFragment {
    
    public static final int IDLE_STATE = 0;

    public ItemSwitchBinding binding;

    /**
     * Lazy: ViewModelInitializer first runs on getValue(), which first happens in loadContent
     * during onViewCreated.
     */
    public final Lazy viewModel;

    public ChecksPagerAdapter resultsAdapter;

    public ResultsAuthTabFragment() {
        ViewModelInitializer initializer = new ViewModelInitializer(this, 0);
        viewModel = LazyKt.lazy(initializer);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.results_auth_tab_fragment, container, false);
        // id follows each lookup, so the exception names the first missing view.
        int id = R.id.pager;
        ViewPager2 viewPager2 = (ViewPager2)ViewBindings.findChildViewById(view, R.id.pager);
        if (viewPager2 != null) {
            id = R.id.progressBar;
            ConstraintLayout constraintLayout = (ConstraintLayout)ViewBindings.findChildViewById(view, R.id.progressBar);
            if (constraintLayout != null) {
                id = R.id.tabLayout;
                TabLayout tabLayout = (TabLayout)ViewBindings.findChildViewById(view, R.id.tabLayout);
                if (tabLayout != null) {
                    id = R.id.toolBar;
                    Toolbar toolbar = (Toolbar)ViewBindings.findChildViewById(view, R.id.toolBar);
                    if (toolbar != null) {
                        // secondView is the progressBar container that loadContent makes visible.
                        binding = new ItemSwitchBinding((ConstraintLayout)view, viewPager2, constraintLayout, tabLayout, toolbar, 15);
                        ConstraintLayout constraintLayout1 = (ConstraintLayout) binding.getRoot();
                        Intrinsics.checkNotNullExpressionValue(constraintLayout1, "binding.root");
                        return constraintLayout1;
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // After this, loadContent fails at checkNotNull until a new view is created.
        binding = null;
    }

    /**
     * Replaces BaseTabFragment.onViewCreated without calling super, so loadContent runs once per
     * view, before the observer is registered.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        loadContent();
        LiveData liveData = ((ResultsViewModel) viewModel.getValue()).resultsData;
        // Observing with the view's lifecycle owner removes the observer at onDestroyView, so a
        // recreated view does not also keep the old view's observer.
        LifecycleOwner owner = getViewLifecycleOwner();
        if (owner == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
        }

        ObserverCallback observerCallback = new ObserverCallback(this, 1);
        liveData.observe(owner, new LiveDataObserver(observerCallback));
    }

    @Override
    public final void loadContent() {
        ItemSwitchBinding binding = this.binding;
        // Throws NullPointerException when there is no view.
        Intrinsics.checkNotNull(binding);
        ((ConstraintLayout)binding.secondView).setVisibility(View.VISIBLE);
        final ResultsViewModel viewModel = (ResultsViewModel) this.viewModel.getValue();
        // getClass() throws NullPointerException if the lazy value is null, before any thread is
        // created.
        viewModel.getClass();
        // Each call makes a new single-thread executor. shutdown() accepts no further tasks but
        // lets loadResults finish, and then the thread ends. Two calls can run loadResults at the
        // same time.
        final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
        backgroundExecutor.execute(viewModel::loadResults);
        backgroundExecutor.shutdown();
    }
}
