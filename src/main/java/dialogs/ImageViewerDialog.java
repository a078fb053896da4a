package dialogs;

import android.app.Dialog;
import android.content.Context;

import com.ralnevio.documentreader.demo.photoview.PhotoViewPager;

import java.util.List;

import imageviewer.EnlargedImagePagerAdapter;
import imageviewer.ImageItem;

/**
 * The full-screen image viewer: one zoomable page per image, opened at position. Swiping an image
 * away dismisses it (EnlargedImagePagerAdapter.onDismiss).
 */
public final class ImageViewerDialog {
    public List<ImageItem> images;
    public int position;

    public ImageViewerDialog(int kind) {
    }

    public Dialog build(Context context) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        PhotoViewPager pager = new PhotoViewPager(context, null);
        pager.setAdapter(new EnlargedImagePagerAdapter(context, images, dialog, pager));
        pager.setCurrentItem(position);
        dialog.setContentView(pager);
        return dialog;
    }
}
