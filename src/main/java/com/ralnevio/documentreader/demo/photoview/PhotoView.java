package com.ralnevio.documentreader.demo.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import imageviewer.ImageViewerController;

/**
 * ImageView that zooms and pans its image by touch through an ImageViewerController.
 */
public class PhotoView extends ImageView {
    private ImageViewerController attacher;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new ImageViewerController(this);
        setScaleType(ScaleType.MATRIX);
    }

    public ImageViewerController getAttacher() {
        return attacher;
    }

    public float getScale() {
        return attacher.getScale();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Called by the super constructor too, before the controller exists.
        if (attacher != null) {
            attacher.update();
        }
    }
}
