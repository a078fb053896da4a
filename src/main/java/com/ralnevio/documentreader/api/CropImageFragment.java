/*
 * Shows the source image for manual cropping and, when there are no page results yet, seeds a
 * default quad in the shared results. After the view exists a delayed task runs on the main
 * thread, and getScaledCorners turns a page's corners into view coordinates using the scale
 * factors.
 */
package com.ralnevio.documentreader.api;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.result.DocumentResult;
import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.api.utils.DocReaderBitmap;
import com.ralnevio.documentreader.api.utils.crop.PolygonView;
import app.geometry.DocPoint;

import java.util.HashMap;

public class CropImageFragment extends androidx.fragment.app.Fragment {

    public ImageView sourceImageView;
    /**
     * Main-thread handler for the delayed start task; it is cleared and dropped in onDestroy.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper());
    public Bitmap sourceBitmap;
    /**
     * Divisors applied by getScaledCorners; left at 1 they keep coordinates unchanged.
     */
    public float scaleX = 1, scaleY = 1;
    public PolygonView polygonView;
    public ProgressBar progressBar;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.crop_image_fragment, null);
        sourceImageView = view.findViewById(R.id.sourceImageView);
        polygonView = view.findViewById(R.id.polygonView);
        progressBar = view.findViewById(R.id.progressBar);
        DocReaderBitmap docReaderBitmap = DocumentReaderImpl.getInstance().results.findField(207, 1, 0, 6);
        // With no bitmap the view is returned empty and no default quad is added.
        if (docReaderBitmap == null) {
            return view;
        }
        sourceBitmap = docReaderBitmap.getBitmap();
        if (sourceBitmap == null) {
            return view;
        }
        // The default quad sits 20% in from each edge: for a 1000×500 bitmap, leftTop is (200,100)
        // and rightBottom (800,400).
        if (DocumentReaderImpl.getInstance().results.fieldList.size() == 0) {
            DocumentResult documentResult = new DocumentResult();
            documentResult.leftTop = new DocPoint((int) (sourceBitmap.getWidth() * 0.2), (int) (sourceBitmap.getHeight() * 0.2));
            documentResult.leftBottom = new DocPoint((int) (sourceBitmap.getWidth() * 0.2), sourceBitmap.getHeight() - (int) (sourceBitmap.getHeight() * 0.2));
            documentResult.rightTop = new DocPoint(sourceBitmap.getWidth() - (int) (sourceBitmap.getWidth() * 0.2), (int) (sourceBitmap.getHeight() * 0.2));
            documentResult.rightBottom = new DocPoint(sourceBitmap.getWidth() - (int) (sourceBitmap.getWidth() * 0.2), sourceBitmap.getHeight() - (int) (sourceBitmap.getHeight() * 0.2));
            DocumentReaderImpl.getInstance().results.fieldList.add(documentResult);
        }
        sourceImageView.setImageBitmap(sourceBitmap);
        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removing pending callbacks keeps the delayed task from running after destroy, and it
        // must happen before the handler is set to null.
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs action 2 of ActivityTaskRunnable after 300 ms, once the views exist.
        uiHandler.postDelayed(new ActivityTaskRunnable(this, 2), 300);
    }

    /**
     * Divides each corner by the scale factors and keys them 0 top-left, 1 top-right, 2
     * bottom-left, 3 bottom-right; with scaleX 2, x 400 becomes 200.
     */
    public final HashMap<Integer, PointF> getScaledCorners(DocumentResult page){
        float scaledTlX = page.leftTop.x / scaleX;
        float scaledTrX = page.rightTop.x / scaleX;

        float scaledBlX = page.leftBottom.x / scaleX;
        float scaledBrX = page.rightBottom.x / scaleX;

        float scaledTlY = page.leftTop.y / scaleY;
        float scaledTrY = page.rightTop.y / scaleY;

        float scaledBlY = page.leftBottom.y / scaleY;
        float scaledBrY = page.rightBottom.y / scaleY;

        HashMap<Integer, PointF> pointSourceMap = new HashMap<Integer, PointF>();

        pointSourceMap.put(0, new PointF(scaledTlX, scaledTlY));
        pointSourceMap.put(1, new PointF(scaledTrX, scaledTrY));
        pointSourceMap.put(2, new PointF(scaledBlX, scaledBlY));
        pointSourceMap.put(3, new PointF(scaledBrX, scaledBrY));
        return pointSourceMap;
    }
}
