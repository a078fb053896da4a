/*
 * Abstract view that keeps the geometry for a frame drawn around an oval. setOvalRectF grows a
 * given oval by the stroke offset and half the stroke width and derives a wider outer rectangle,
 * while the sector fields record the sector angle and selection. Dimensions come from resources in
 * the constructor, which then calls init.
 */
package liveness;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.ralnevio.documentreader.R;

public abstract class FrameOverlayView extends View {
    public final Path path;
    public RectF ovalRect;

    public float sectorAngle;
    public RectF frameRect;
    public final float strokeWidth;
    public final float offsetPx;
    public final float strokeOffset;

    public int sectorNumber;
    public RectF outerRect;
    public final float sectorSpan;

    public abstract void init();

    public int getSectorNumber() {
        return this.sectorNumber;
    }

    public void setNumSectors(int numSectors) {
        // Float division: 7 sectors give about 51.43 degrees. Zero sectors gives
        // an infinite angle.
        this.sectorAngle = 360.0f / numSectors;
    }

    public void setOvalRectF(RectF rectF) {
        // A null oval clears both rects and resets the sector to -1, leaving outerRect as it was.
        if(rectF == null) {
            this.ovalRect = null;
            this.frameRect = null;
            this.sectorNumber = -1;
            return;
        }

        // With strokeOffset 4 and strokeWidth 10, each side moves out by 9, and outerRect moves
        // out a further 9.
        this.ovalRect = new RectF(rectF.left - this.strokeOffset - this.strokeWidth / 2.0f, rectF.top - this.strokeOffset - this.strokeWidth / 2.0f, rectF.right + this.strokeOffset + this.strokeWidth / 2.0f, rectF.bottom + this.strokeOffset + this.strokeWidth / 2.0f);
        float delta = this.strokeWidth * 0.9f;
        this.outerRect = new RectF(this.ovalRect.left - delta, this.ovalRect.top - delta, this.ovalRect.right + delta, this.ovalRect.bottom + delta);
        // frameRect shares the same RectF object as ovalRect.
        this.frameRect = this.ovalRect;
    }

    public void setSectorNumber(int sectorNumber) {
        this.sectorNumber = sectorNumber;
    }

    public FrameOverlayView(Context context) {
        super(context);
        this.path = new Path();
        this.sectorNumber = -1;
        this.sectorSpan = 1.0f * 22.5f;
        this.offsetPx = context.getResources().getDimension(R.dimen.facesdk_sector_frame_view_offset);
        this.strokeOffset = context.getResources().getDimension(R.dimen.facesdk_stroke_frame_view_stroke_offset);
        this.strokeWidth = context.getResources().getDimension(R.dimen.facesdk_sector_frame_view_width_default);
        // init runs from this constructor before any subclass constructor body or field
        // initializer, so overrides must not rely on subclass state.
        this.init();
    }
}
