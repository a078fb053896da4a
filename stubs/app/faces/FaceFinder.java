// Stand-in for the outside face detector that the capture screen's face frame detector builds
// (a Play services Vision face detector with its options; not served here): it finds faces with
// the platform's android.media.FaceDetector instead.
package app.faces;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.FaceDetector;
import android.util.SparseArray;

import java.nio.ByteBuffer;

import app.imaging.FrameInfo;
import app.vision.FrameData;

/**
 * The capture screen's face detector (FaceFrameDetector's value). Once closed it is released:
 * the screen drops it and every later frame skips detection.
 */
public final class FaceFinder {
    private static final int MAX_FACES = 5;

    public boolean released;
    /** Faces narrower than this share of the frame's width are not reported. */
    public final float minFaceSize;

    public FaceFinder() {
        this(0f);
    }

    public FaceFinder(float minFaceSize) {
        this.minFaceSize = minFaceSize;
    }

    public void close() {
        released = true;
    }

    /**
     * Finds the faces on a frame turned upright by its rotation, with the platform's face
     * detector on the frame's luminance (the first width x height bytes of NV16, NV21 and YV12).
     * Faces are keyed by their order; positions and sizes are in the turned frame. A released
     * detector throws IllegalStateException.
     */
    public SparseArray<DetectedFace> detect(FrameData frame) {
        if (released) throw new IllegalStateException("Face detector released");
        FrameInfo info = frame.metadata;
        ByteBuffer buffer = frame.buffer;
        int[] pixels = new int[info.width * info.height];
        for (int i = 0; i < pixels.length; i++) {
            int luma = buffer.get(i) & 0xFF;
            pixels[i] = 0xFF000000 | (luma << 16) | (luma << 8) | luma;
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, info.width, info.height, Bitmap.Config.ARGB_8888);
        if (info.rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(info.rotation * 90);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, info.width, info.height, matrix, true);
        }
        // The platform detector takes RGB_565 bitmaps of even width.
        Bitmap image = Bitmap.createBitmap(bitmap.getWidth() & ~1, bitmap.getHeight(), Bitmap.Config.RGB_565);
        new Canvas(image).drawBitmap(bitmap, 0, 0, null);
        FaceDetector.Face[] found = new FaceDetector.Face[MAX_FACES];
        int count = new FaceDetector(image.getWidth(), image.getHeight(), MAX_FACES).findFaces(image, found);
        SparseArray<DetectedFace> faces = new SparseArray<>();
        for (int i = 0; i < count; i++) {
            FaceDetector.Face face = found[i];
            // The face box is taken as twice the eye distance, centred between the eyes.
            float half = face.eyesDistance();
            if (2 * half < minFaceSize * image.getWidth()) continue;
            PointF mid = new PointF();
            face.getMidPoint(mid);
            faces.put(faces.size(), new DetectedFace(new PointF(mid.x - half, mid.y - half), 2 * half, 2 * half, face.pose(FaceDetector.Face.EULER_Z)));
        }
        return faces;
    }
}
