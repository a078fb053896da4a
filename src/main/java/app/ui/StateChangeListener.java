/*
 * LiveData observer in which the action code picks one of two reactions, casting the fragment and
 * two extras to match that code. Code 0 watches a Boolean for a ScanFragment. When the value is
 * false, it dismisses the progress dialog if one exists, marks a scan as in progress and starts
 * camera capture; when true, it does nothing. Any other code styles a ProcessingFragment,
 * colouring the given view's background and tinting the progress bar's spinner from the emitted
 * StyleResolver.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import app.result.model.PageImageResult;
import app.options.StyleResolver;
import liveness.ProcessingFragment;
import app.style.ButtonStyleKey;

import com.ralnevio.documentreader.api.DocumentReaderImpl;

public final class StateChangeListener implements Observer {
    public final int action;
    public final Fragment fragment;
    public final Object first;
    public final Object second;

    public StateChangeListener(Fragment fragment, Object first, Object second, int action) {
        this.action = action;
        this.fragment = fragment;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onChanged(Object value) {
        int action = this.action;
        Object second = this.second;
        Object first = this.first;
        Fragment fragment = this.fragment;

        switch (action)
        {
            case 0:
            {
                ScanFragment scanFragment = (ScanFragment) fragment;
                Context appContext = (Context) first;
                PageImageResult processedResult = (PageImageResult) second;
                Boolean valueResult = (Boolean) value;

                scanFragment.getClass();

                // Unboxing means a null emitted value would throw NullPointerException here.
                boolean livenessEnabled = valueResult;

                if (!livenessEnabled)
                {
                    boolean startCapture = true;

                    Dialog progressDialog = scanFragment.progressDialog;
                    if (progressDialog != null)
                    {
                        progressDialog.dismiss();
                    }

                    // The flag is set before capture starts. DialogActionListener code 0 clears
                    // the same flag when its dialog is cancelled.
                    scanFragment.scanInProgress = startCapture;

                    DocumentReaderImpl.getInstance().startCameraCapture(appContext, processedResult, scanFragment);
                }

                return;
            }

            default:
            {
                ProcessingFragment processingFragment = (ProcessingFragment) fragment;
                View view = (View) first;
                ProgressBar progressBar = (ProgressBar) second;
                StyleResolver styleResolver = (StyleResolver) value;

                ButtonStyleKey processingScreenBG = ButtonStyleKey.PROCESSING_SCREEN_BACKGROUND;
                // Fragment.getResources needs the fragment to be attached, so both colour lookups
                // assume it is.
                int problemColour = styleResolver.resolveColor(processingScreenBG, processingFragment.getResources());

                view.setBackgroundColor(problemColour);

                ButtonStyleKey progress = ButtonStyleKey.PROCESSING_SCREEN_PROGRESS;
                problemColour = styleResolver.resolveColor(progress, processingFragment.getResources());

                Drawable indeterminateDrawable = progressBar.getIndeterminateDrawable();
                PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;

                // SRC_ATOP keeps the drawable's shape and alpha while replacing its colour with
                // the resolved progress colour.
                indeterminateDrawable.setColorFilter(problemColour,mode);

                return;
            }
        }
    }
}
