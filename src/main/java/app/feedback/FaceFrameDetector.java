/*
 * Runs a face finder over a camera frame, retrying at successive quarter-turn rotations until
 * faces are found, and turns each face into a DocImage whose position is mapped back to the
 * unrotated frame. The value field holds the finder and flag marks it unusable. detectFaces
 * returns null while the finder is missing, released or flagged, and sets the flag itself when
 * detection throws IllegalStateException. One constructor starts a background task on a
 * single-thread executor only when Google Play services reports available.
 */
package app.feedback;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import androidx.recyclerview.widget.m0_2;

import com.google.android.gms.internal.clearcut.r1_2;
import com.ralnevio.documentreader.api.DocumentReaderImpl;

import app.faces.DetectedFace;
import app.faces.FaceFinder;
import app.imaging.FrameInfo;
import image.DocImage;
import logging.Logger2;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import app.tasks.ActionRunnable;
import app.vision.FrameData;

import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FaceFrameDetector {

    public Object value;

    public boolean flag;

    public FaceFrameDetector(Context context) {
        // A result of 0 means services are available. Otherwise no task starts and value stays
        // null, so every detectFaces call is skipped.
        if (GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) == 0) {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new ActionRunnable(5, this, context));
            // shutdown lets the queued task run to completion but refuses new ones, so the thread
            // ends after it.
            executor.shutdown();
        }
    }

    public FaceFrameDetector(Object value, boolean flag) {
        this.value = value;
        this.flag = flag;
    }

    /**
     * level counts attempts. With no faces the call recurses with the next rotation and level + 1,
     * and gives up at level 3, so a start at level 0 tries four orientations. Returns null when
     * skipped or when nothing is found; array slots stay null for null faces.
     */
    public final DocImage[] detectFaces(ByteBuffer buffer, int width, int height, int format, int rotation, int level) {
        FaceFinder faceFinder = (FaceFinder) this.value;
        if (faceFinder == null || faceFinder.released || this.flag) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).log("Frame detector skipped");
            return null;
        }
        long startMillis = System.currentTimeMillis();
        ((Logger2) DocumentReaderImpl.getInstance().logger).log("onFrame: Face detector is starting in level: " + level);
        FrameData frame = new FrameData();
        if (buffer == null) {
            throw new IllegalArgumentException("Null image data supplied.");
        }
        // Requires at least one byte per pixel, so a 640x480 frame needs capacity 307200.
        if (buffer.capacity() < width * height) {
            throw new IllegalArgumentException("Invalid image data size.");
        }
        // Only these three format codes are accepted; any other code throws before detection.
        if (format != 16 && format != 17 && format != 842094169) {
            throw new IllegalArgumentException("Unsupported image format: " + format);
        }
        frame.buffer = buffer;
        FrameInfo frameInfo = (FrameInfo) frame.metadata;
        frameInfo.width = width;
        frameInfo.height = height;
        frameInfo.rotation = rotation;
        new SparseArray<>();
        SparseArray faces;
        try {
            faces = ((FaceFinder) this.value).detect(frame);
        } catch (IllegalStateException e) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).log("Detector released. Frame skipped");
            // Flagging makes every later call return null without touching the finder.
            this.flag = true;
            return null;
        }
        ((Logger2) DocumentReaderImpl.getInstance().logger).log("onFrame: Face detector is finished, found faces count: " + faces.size() + " in: " + (System.currentTimeMillis() - startMillis) + " ms, level: " + level + " angle: " + rotation);
        // Rotation wraps from 3 to 0, so starting at rotation 2, level 0, the attempts use
        // rotations 2, 3, 0, 1.
        if (faces.size() <= 0) {
            if (level == 3) {
                return null;
            }
            // Retry with the next quarter turn
            return detectFaces(buffer, width, height, format, rotation + 1 == 4 ? 0 : rotation + 1, level + 1);
        }
        DocImage[] docImages = new DocImage[faces.size()];
        for (int index = 0; index < faces.size(); index++) {
            DetectedFace face = (DetectedFace) faces.valueAt(index);
            if (face != null) {
                float faceWidth = face.width;
                float faceHeight = face.height;
                int faceX;
                int faceY;
                // Map the face position back to the unrotated frame
                if (rotation == 0) {
                    faceX = (int) face.getPosition().x;
                    faceY = (int) face.getPosition().y;
                } else if (rotation == 1) {
                    faceX = (int) face.getPosition().y;
                    // Example for rotation 1: height 480, position (100, 50) and face width 80
                    // give X = 50 and Y = 480 - 100 - 80 = 300.
                    faceY = (height - ((int) face.getPosition().x)) - ((int) faceWidth);
                } else if (rotation == 2) {
                    faceX = (width - ((int) face.getPosition().x)) - ((int) faceWidth);
                    faceY = (height - ((int) face.getPosition().y)) - ((int) faceHeight);
                } else if (rotation != 3) {
                    faceX = 0;
                    faceY = 0;
                } else {
                    faceX = (width - ((int) face.getPosition().y)) - ((int) faceHeight);
                    faceY = (int) face.getPosition().x;
                }
                DocImage docImage = new DocImage(2);
                docImage.id = index;
                // The angle uses level, not rotation: level 2 with a roll of 5 degrees gives 185.
                docImage.angle = (level * 90) + ((int) face.rollAngle);
                m0_2 region = docImage.region;
                region.d = (int) faceHeight;
                region.c = (int) faceWidth;
                region.a = faceX;
                region.b = faceY;
                docImages[index] = docImage;
                ((Logger2) DocumentReaderImpl.getInstance().logger).log("onFrame: face coordinates X: " + faceX + " Y: " + faceY + " rollAngle: " + docImage.angle);
            }
        }
        return docImages;
    }
}
