/*
 * Shows bitmaps and their captions as rows in a RecyclerView. onCreateViewHolder inflates a row
 * and wraps it in a GraphicResultViewHolder. onBindViewHolder sets the caption and image for a
 * position, and resizes wide, short images when scaleMode is 1. It also attaches a click listener
 * built from the adapter and position, and hides the divider on the last row. The row count comes
 * from itemCount, not from the list sizes, so callers must keep them in step.
 */
package app.results;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnevio.documentreader.R;

import app.util.SdkUtils;

import java.util.ArrayList;
import java.util.List;

public final class GraphicResultsAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Only the value 1 turns on the image sizing in onBindViewHolder; any other value leaves the
     * view's sizing untouched.
     */
    public final int scaleMode;
    public List bitmaps;
    public List captions;
    /**
     * Must not exceed the sizes of bitmaps or captions, because onBindViewHolder indexes both
     * lists by position.
     */
    public int itemCount;
    public final ResultsListener clickListener;

    public GraphicResultsAdapter(Context context, int i, ResultsListener resultsListener) {
        this.context = context;
        this.scaleMode = i;
        this.bitmaps = new ArrayList();
        this.captions = new ArrayList();
        this.itemCount = 0;
        this.clickListener = resultsListener;
    }

    @Override
    public final int getItemCount() {
        return this.itemCount;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int i) {
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.results_graphics_row, recyclerView, false);
        return new GraphicResultViewHolder(viewGroup);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder h1Var, int i) {
        boolean z;
        GraphicResultViewHolder graphicResultViewHolder = (GraphicResultViewHolder) h1Var;
        graphicResultViewHolder.resultText.setText((CharSequence) this.captions.get(i));
        // A null bitmap is still handed to the loader, but it skips the sizing block below.
        Bitmap bitmap = (Bitmap) this.bitmaps.get(i);
        Context context = this.context;
        ImageView imageView = graphicResultViewHolder.resultImage;
        SdkUtils.loadBitmapInto(context, bitmap, imageView);
        if (this.scaleMode == 1 && bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float f = context.getResources().getDisplayMetrics().density;
            // 200 dp in pixels, rounded: at density 2.0 this is (int) 400.5 = 400.
            int i2 = (int) ((200 * f) + 0.5f);
            // Wide, low images get a minimum height instead of being scaled by their bounds
            if (((double) width) / height > 1.42d) {
                z = true;
            } else {
                z = false;
            }
            // A 600x300 bitmap at density 2.0 has ratio 2.0, above 1.42, and height 300 under 400,
            // so it gets a 66 dp (132 px) minimum height with bound adjustment off. A 300x300
            // bitmap fails the ratio test and takes the adjust-bounds branch.
            if (height < i2 && z && height < width) {
                imageView.setMinimumHeight((int) ((66 * f) + 0.5f));
                imageView.setAdjustViewBounds(false);
            } else {
                imageView.setAdjustViewBounds(true);
            }
        }
        imageView.setOnClickListener(new ItemClickListener(this, i, 1));
        int i3 = this.itemCount - 1;
        View view = graphicResultViewHolder.divider;
        // Visibility 8 is GONE and 0 is VISIBLE, so only the last row loses its divider; rebinding
        // restores it on recycled views.
        if (i == i3) {
            view.setVisibility(8);
        } else {
            view.setVisibility(0);
        }
    }
}
