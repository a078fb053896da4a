package previews;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/** A dialog previewing one image: a progress bar while the image loads, then the image. */
public class ImagePreviewDialog extends Dialog {
    public final ProgressBar progressBar;
    public final ImageView photoView;

    public ImagePreviewDialog(Context context) {
        super(context);
        FrameLayout root = new FrameLayout(context);
        photoView = new ImageView(context);
        photoView.setAdjustViewBounds(true);
        root.addView(photoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        progressBar = new ProgressBar(context);
        root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
    }
}
