/*
 * Snapshots the Y, U and V planes of an android.media.Image (plane indices 0, 1 and 2) into
 * separate ByteBuffer copies. It keeps them together with the size and stride values needed to
 * read them, so the pixels no longer depend on the Image's own buffers. fromImage reads the
 * dimensions and strides and copies each plane with copyBuffer. It returns null when plane 0 or
 * plane 2 is missing.
 */
package app.support;

import android.media.Image;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.InvalidMarkException;

final public class YuvPlanes {

    public final int width;
    public final int height;
    /**
     * area is width × height, the Y sample count of a tightly packed plane, e.g. 640×480 gives
     * 307200.
     */
    public final int area;
    public final int yRowStride;
    /**
     * uvRowStride and uvPixelStride are both taken from the V plane (index 2).
     */
    public final int uvRowStride;
    public final int uvPixelStride;
    public final ByteBuffer yBuffer;
    /**
     * uBuffer is null when fromImage skipped the U copy or plane 1 was null.
     */
    public final ByteBuffer uBuffer;
    public final ByteBuffer vBuffer;

    public YuvPlanes(int width, int height, int area, int yRowStride, int uvRowStride, int uvPixelStride, ByteBuffer ybuf, ByteBuffer ubuf, ByteBuffer vbuf) {
        this.width = width;
        this.height = height;
        this.area = area;
        this.yRowStride = yRowStride;
        this.uvRowStride = uvRowStride;
        this.uvPixelStride = uvPixelStride;
        this.yBuffer = ybuf;
        this.uBuffer = ubuf;
        this.vBuffer = vbuf;
    }

    // Copies the whole buffer and restores position, limit, mark and byte order on both buffers.
    public static ByteBuffer copyBuffer(ByteBuffer buffer) {
        ByteBuffer copy;
        int position = buffer.position();
        int limit = buffer.limit();
        // −1 means no mark was set: reset() throws InvalidMarkException when there is none,
        // leaving this at −1.
        int mark = -1;
        try {
            ((Buffer) buffer).reset();
            // reset() moved the position to the mark, so reading it yields the mark's index; the
            // original position is restored at the end.
            mark = buffer.position();
        } catch (InvalidMarkException unused) {
        }
        // The copy matches the source's directness and full capacity, not just the bytes
        // remaining.
        if (buffer.isDirect())
                     copy = ByteBuffer.allocateDirect(buffer.capacity());
        else     copy = ByteBuffer.allocate(buffer.capacity());
        copy.order(buffer.order());
        ((Buffer) buffer).limit(buffer.capacity());
        ((Buffer) buffer).position(0);
        // put copies every byte from 0 to capacity and advances both buffers; the calls below undo
        // that.
        copy.put(buffer);
        // The mark is set before position and limit are restored, and a mark never exceeds the
        // position, so restoring them keeps it, e.g. mark 4, position 10, limit 20 all end as
        // before.
        if (mark != -1) {
                 ((Buffer) buffer).position(mark); ((Buffer) buffer).mark();
            ((Buffer) copy).position(mark); ((Buffer) copy).mark();
        }
                 ((Buffer) buffer).position(position); ((Buffer) buffer).limit(limit);
            ((Buffer) copy).position(position); ((Buffer) copy).limit(limit);
        return copy;
    }

    public static YuvPlanes fromImage(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int area = width * height;
        int quarterArea = area / 4;
        Image.Plane[] planes = image.getPlanes();
        if (planes[0] == null || planes[2] == null) {
            return null;
        }
        // A row stride can exceed width because of padding, which is why the strides are stored
        // alongside the copies.
        int rowStride = image.getPlanes()[0].getRowStride();
        int vRowStride = image.getPlanes()[2].getRowStride();
        // The V plane's pixel stride is the byte step between samples: 1 for planar data, 2 when U
        // and V are interleaved.
        int pixelStride = image.getPlanes()[2].getPixelStride();
        ByteBuffer yCopy = copyBuffer(image.getPlanes()[0].getBuffer());
        ByteBuffer vCopy = copyBuffer(image.getPlanes()[2].getBuffer());
        // The U plane is not copied when the V plane is interleaved (pixel stride 2, row stride equal to width).
        ByteBuffer uCopy = (pixelStride == 2 && vRowStride == width) ? null : image.getPlanes()[1] != null ? copyBuffer(image.getPlanes()[1].getBuffer()) : null;
        // yCopy, uCopy and vCopy map to yBuffer, uBuffer and vBuffer in that order.
        return new YuvPlanes(width, height, area, rowStride, vRowStride, pixelStride, yCopy, uCopy, vCopy);
    }
}
