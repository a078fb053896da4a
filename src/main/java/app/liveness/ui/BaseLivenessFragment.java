/*
 * Base for the post-capture screens. onCreateView inflates the subclass layout and hands it to
 * bindViews, which wires the exit, retry and cancel buttons and keeps the processing, result and
 * verified sections in fields. LivenessProcessingFragment overrides bindViews and calls super
 * first, so these links exist before its own lookups.
 */
package app.liveness.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnevio.documentreader.api.ClickHandler;

public abstract class BaseLivenessFragment extends BaseUiFragment<LivenessCaptureHost> {
    public static final int DEFAULT_CODE;
    public View processingLayout;
    public View resultLayout;
    public View verifiedLayout;

    static {
      DEFAULT_CODE = 0;
    }

    public abstract View findCancelButton(View view);

    public abstract View findProcessingLayout(View view);

    public abstract View findResultLayout(View view);

    public abstract View findRetryButton(View view);

    public abstract View findVerifiedLayout(View view);

    public abstract int getLayoutId();

    /**
     * Receives the string resource ids of the retry hints to show; LivenessProcessingFragment also
     * accepts null.
     */
    public abstract void showErrorLabels(int[] errorLabels);

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(getLayoutId(), viewGroup, false);
        bindViews(view);
        return view;
    }

    public void bindViews(View view) {
        View findExitButton = findExitButton(view);
        if (findExitButton != null) {
            findExitButton.setOnClickListener(new ClickHandler(this, 18));
        }
        View findRetryButton = findRetryButton(view);
        if (findRetryButton != null) {
            // Retry is action 0 and cancel is action 1 of ProcessingClickListener; any button the
            // layout lacks is skipped.
            findRetryButton.setOnClickListener(new ProcessingClickListener(this, 0));
        }
        View findCancelButton = findCancelButton(view);
        if (findCancelButton != null) {
            findCancelButton.setOnClickListener(new ProcessingClickListener(this, 1));
        }
        this.processingLayout = findProcessingLayout(view);
        this.resultLayout = findResultLayout(view);
        this.verifiedLayout = findVerifiedLayout(view);
    }

    /**
     * No-op hook; LivenessProcessingFragment uses it to unregister its state observer.
     */
    public void onReset() {
    }
}
