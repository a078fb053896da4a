/*
 * Hosts a CropImageFragment where the user places four corner points on a source bitmap and then
 * starts recognition of that page. The crop button checks that exactly four points exist and
 * stores them as the document position in the reader singleton's shared session params. It then
 * sends a copy of the bitmap to the reader's engine with a callback that finishes this activity
 * with the outcome. Back and close both end through the reader with code 3. The cropInProgress
 * flag keeps repeated taps from starting a second recognition.
 */
package com.ralnevio.documentreader.api;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import app.preview.ImageHolder;
import app.support3.AppResourceHelper;
import app.request.OneShotRequest;
import app.request.ScanParams;
import app.result.DocumentResult;
import app.geometry.DocPoint;
import app.camera.DocumentUtils;
import callbacks.ResultCallback;

import com.ralnevio.documentreader.R;

import java.util.Map;

public class CropImageActivity extends ImageHolder {
    public CropImageFragment cropFragment;
    /**
     * Set when the crop button is handled and cleared here only when the points are rejected.
     * After a submit it stays set, so further taps return at once.
     */
    public boolean cropInProgress;
    /**
     * Made visible just before recognition is prepared.
     */
    public View loadingView;

    @Override
    public final void onBackPressed() {
        CropImageActivity.super.onBackPressed();
        // The same code 3 is passed by the close button below, so both exits report the same way.
        DocumentReaderImpl.getInstance().finishWithError(3, null);
    }

    public void onCloseButtonClicked(View view) {
        DocumentReaderImpl.getInstance().finishActivity(this, 3, null);
    }

    @Override
    public final void onCreate(Bundle mainView) {
        super.onCreate(mainView);
        this.setContentView(R.layout.crop_image_activity);
        this.loadingView = findViewById(R.id.loadingLt);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(AppResourceHelper.getForegroundColor(this, false), PorterDuff.Mode.SRC_ATOP);
        // Only a positive dimension overrides the spinner size; 0 or a negative value keeps the
        // size from the layout.
        final int scannerHeight = AppResourceHelper.getDimensionPx(this);

        if (scannerHeight > 0) {
            final RelativeLayout.LayoutParams progressLayoutParams = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
            progressLayoutParams.width = scannerHeight;
            progressLayoutParams.height = scannerHeight;
            progressBar.setLayoutParams(progressLayoutParams);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After the activity is recreated, the fragment manager already holds the tagged fragment,
        // so it is reused instead of a second one being added.
        this.cropFragment = (CropImageFragment)fragmentManager.findFragmentByTag("cropFragmentTag");
        if(this.cropFragment == null) {
            this.cropFragment = new CropImageFragment();
            androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.content, this.cropFragment, "cropFragmentTag");
            fragmentTransaction.commit();
        }
    }

    public void onCropButtonClicked(View cropButton) {
        if (cropInProgress)
            return;

        cropInProgress = true;

        // Points are keyed by corner index 0 to 3, which are read by index below.
        Map<Integer, PointF> points = cropFragment.polygonView.getPoints();

        boolean correctPoints = true;

        // A null map, or any count other than four (three or five, for example), is treated as
        // invalid.
        if(points == null || !((points.size() == 4)))
            correctPoints = false;

        if(!correctPoints)
        {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(cropFragment.requireContext());
            alertBuilder.setPositiveButton(R.string.strOK, new DismissOnClickListener());
            alertBuilder.setTitle(R.string.strError);
            alertBuilder.setMessage("Can't crop the image, change the points");
            alertBuilder.show();
            // Clearing points skips the processing block below, and resetting the flag lets the
            // user adjust the points and try again.
            points = null;
            cropInProgress = false;
        }

        // A missing source bitmap also skips processing silently.
        if (points != null && cropFragment.sourceBitmap != null) {
            loadingView.setVisibility(View.VISIBLE);
            Bitmap srcBitmap = cropFragment.sourceBitmap;
            // The scan size matches the source bitmap, for example 1200 by 800, so the crop points
            // stay in the bitmap's own pixel coordinates.
            ScanParams scanParams = new ScanParams(srcBitmap.getWidth(), srcBitmap.getHeight(), 254);
            scanParams.rotation = 0;
            DocumentReaderImpl.getInstance().startRemoteSession();

            DocumentResult cropPoints = new DocumentResult();

            cropPoints.leftTop = new DocPoint();
            cropPoints.leftBottom = new DocPoint();
            cropPoints.rightTop = new DocPoint();
            cropPoints.rightBottom = new DocPoint();
            // Index 0 maps to left-top, 1 to right-top, 2 to left-bottom and 3 to right-bottom.
            // The int cast drops the fraction, so 12.9 becomes 12.
            cropPoints.leftTop.x = (int) points.get(0).x;
            cropPoints.leftTop.y = (int) points.get(0).y;
            cropPoints.rightTop.x = (int) points.get(1).x;
            cropPoints.rightTop.y = (int) points.get(1).y;
            cropPoints.leftBottom.x = (int) points.get(2).x;
            cropPoints.leftBottom.y = (int) points.get(2).y;
            cropPoints.rightBottom.x = (int) points.get(3).x;
            cropPoints.rightBottom.y = (int) points.get(3).y;
            // The request built below is given this same sessionParams object, so it carries the
            // crop corners.
            DocumentReaderImpl.getInstance().sessionParams.docPosition = cropPoints;

            // Recognition gets its own bitmap copy with the source's config and mutability,
            // leaving the fragment's sourceBitmap untouched.
            Bitmap pageBitmap = cropFragment.sourceBitmap.copy(cropFragment.sourceBitmap.getConfig(), cropFragment.sourceBitmap.isMutable());
            DocumentReaderImpl reader = DocumentReaderImpl.getInstance();
            OneShotRequest request = new OneShotRequest(scanParams, DocumentReaderImpl.getInstance().sessionParams);
            // Whatever the engine or the checks report, including errors, is turned into this
            // activity finishing with that action, result and error.
            ResultCallback activityHolder = (action, result, error) -> reader.finishActivityWithResult(this, action, result, error);
            // Process the cropped page only when the input is valid and the reader can run for this activity.
            if (DocumentUtils.checkInitialized(activityHolder, false, pageBitmap, request) && reader.checkCanStart(activityHolder)) {
                reader.engine.recognizeBitmap(12104, pageBitmap, activityHolder, request);
            }
        }
    }
}
