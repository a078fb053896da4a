/*
 * Processing and retry screen built on facesdk_fragment_liveness_processing. The base onCreateView
 * calls bindViews, which fills the processing, result and retry texts from string resources, keeps
 * the sections and their controls in fields, and registers stateObserver on the LivenessManager
 * dispatcher registry. onCreateView then looks up the subject and environment texts and the
 * progress bar from the root view. showErrorLabels decides which retry hints show, and onReset
 * removes the observer again.
 */
package app.liveness.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnevio.documentreader.R;

import app.liveness.LivenessManager;
import app.ui.StateObserver;
import logging.Logger2;

public final class LivenessProcessingFragment extends BaseLivenessFragment {
    public View cancelButton;
    public TextView environmentText;
    public View processingLayout2;
    public TextView processingProgressText;
    public ProgressBar progressBar;
    public TextView resultTitle;
    public View resultLayout2;
    public TextView guidelinesText;
    public ImageButton exitButton;
    public ImageView successImage;
    public Button retryButton;
    public TextView subjectText;
    /**
     * Separate from the camera fragment's observer; it is added in bindViews and removed in
     * onReset.
     */
    public final StateObserver stateObserver = new StateObserver(this, 4);
    public View verifiedLayout2;

    @Override
    public final View findExitButton(View view) {
        return view.findViewById(R.id.exitBtn);
    }

    // Shows the hint for the reported error only, or both hints when the error is unknown or combined.
    @Override
    public final void showErrorLabels(int[] errorLabels) {
        View hiddenView;
        // Null counts as an undefined error: both hint ids are used and the case is logged.
        if (errorLabels == null) {
            errorLabels = new int[]{R.string.livenessRetry_text_environment, R.string.livenessRetry_text_subject};
            ((Logger2) LivenessManager.getInstance().logger).error("Not defined error caught");
        }
        // With exactly one id, the environment string shows the environment hint and hides the
        // subject hint; any other single id, e.g. the subject string, shows the subject hint and
        // hides the environment hint. Zero or several ids, such as the null default, show both.
        if (errorLabels.length == 1) {
            View environmentView = this.environmentText;
            if (errorLabels[0] == R.string.livenessRetry_text_environment) {
                environmentView.setVisibility(View.VISIBLE);
                hiddenView = this.subjectText;
            } else {
                this.subjectText.setVisibility(View.VISIBLE);
                hiddenView = environmentView;
            }
            // GONE rather than INVISIBLE, so the hidden hint takes no space.
            hiddenView.setVisibility(View.GONE);
        } else {
            this.subjectText.setVisibility(View.VISIBLE);
            this.environmentText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final View findCancelButton(View view) {
        return view.findViewById(R.id.cancelBtn);
    }

    @Override
    public final View findProcessingLayout(View view) {
        return view.findViewById(R.id.processingLayout);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.facesdk_fragment_liveness_processing;
    }

    @Override
    public final View findRetryButton(View view) {
        return view.findViewById(R.id.retryBtn);
    }

    @Override
    public final View findResultLayout(View view) {
        return view.findViewById(R.id.resultLayout);
    }

    @Override
    public final View findVerifiedLayout(View view) {
        return view.findViewById(R.id.verifiedLayout);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // super inflates and runs bindViews before these lookups, so the subjectText set there
        // from the result section is replaced by the root-view lookup.
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        if (view == null) {
            return null;
        }
        this.subjectText = (TextView) view.findViewById(R.id.subjectTextView);
        this.environmentText = (TextView) view.findViewById(R.id.environmentTextView);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        return view;
    }

    @Override
    public final void bindViews(View view) {
        // super wires the exit, retry and cancel clicks and stores the base layout fields first.
        super.bindViews(view);
        this.processingLayout2 = view.findViewById(R.id.processingLayout);
        // Only this progress text is null-checked. resultLayout, verifiedLayout and the title,
        // guidelines, subject, environment and retry views below must exist in the layout, or a
        // NullPointerException is thrown.
        TextView progressText = (TextView) this.processingLayout2.findViewById(R.id.livenessProgressTv);
        this.processingProgressText = progressText;
        if (progressText != null) {
            LivenessManager.getInstance().getClass();
            progressText.setText(view.getContext().getString(R.string.livenessProcessing_title_processing));
        }
        View findViewById = view.findViewById(R.id.resultLayout);
        this.resultLayout2 = findViewById;
        TextView titleText = (TextView) findViewById.findViewById(R.id.textView);
        LivenessManager.getInstance().getClass();
        // Every label here comes from string resources, read through the inflated view's context.
        titleText.setText(view.getContext().getString(R.string.livenessRetry_title_tryAgain));
        TextView guidelines = (TextView) this.resultLayout2.findViewById(R.id.guidelinesTxt);
        LivenessManager.getInstance().getClass();
        guidelines.setText(view.getContext().getString(R.string.livenessRetry_text_guidelines));
        TextView subject = this.subjectText = (TextView) this.resultLayout2.findViewById(R.id.subjectTextView);
        LivenessManager.getInstance().getClass();
        subject.setText(view.getContext().getString(R.string.livenessRetry_text_subject));
        TextView environment = (TextView) this.resultLayout2.findViewById(R.id.environmentTextView);
        LivenessManager.getInstance().getClass();
        environment.setText(view.getContext().getString(R.string.livenessRetry_text_environment));
        Button button = (Button) this.resultLayout2.findViewById(R.id.retryBtn);
        this.retryButton = button;
        LivenessManager.getInstance().getClass();
        button.setText(view.getContext().getString(R.string.livenessRetry_action_retry));
        this.exitButton = (ImageButton) this.resultLayout2.findViewById(R.id.exitBtn);
        this.resultTitle = (TextView) this.resultLayout2.findViewById(R.id.textView);
        this.guidelinesText = (TextView) this.resultLayout2.findViewById(R.id.guidelinesTxt);
        this.verifiedLayout2 = view.findViewById(R.id.verifiedLayout);
        this.successImage = (ImageView) this.verifiedLayout2.findViewById(R.id.image_success);
        this.cancelButton = view.findViewById(R.id.cancelBtn);
        // Registered each time bindViews runs, with this fragment as owner; onReset removes it.
        LivenessManager.getInstance().getDispatcher().getRegistry().observe(this, this.stateObserver);
    }

    @Override
    public final void onReset() {
        // Unregisters only the observer; views and fields stay as bound.
        LivenessManager.getInstance().getDispatcher().getRegistry().removeObserver(this.stateObserver);
    }
}
