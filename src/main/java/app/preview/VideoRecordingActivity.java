/*
 * Feeds camera preview frames to a VideoEncoder while recording. startVideoEncode fixes the
 * expected frame size and aligned dimensions, and must run before frames arrive. onFrame then
 * filters each frame and either keeps a copy in the encoder's bounded in-memory buffer or writes
 * it to a .nv21 file on a new thread. finishVideoEncode, also triggered by a "finishActivity"
 * intent, moves a running encoder to status 3. camera, recordingState, isRecording and
 * sensorOrientation must all be set for frames to be kept.
 */
package app.preview;

import android.content.Intent;

import app.support.Logger2;

import app.video.FrameData;
import app.video.FrameWriter;
import app.video.VideoEncoder;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class VideoRecordingActivity extends ImageHolder {

    public boolean isRecording = false;

    public CameraFragment camera;
    public int videoStatus = 0;
    /**
     * -1 until set; every frame is dropped while it is -1.
     */
    public int sensorOrientation = -1;
    public VideoEncoder recordingState;
    /**
     * 0 before the first frame, so that frame records a gap of 0 ms.
     */
    public long lastFrameTime;

    public final void onFrame(byte[] data) {
        VideoEncoder processor = recordingState;
        if (processor == null) {
            return;
        }

        if (!isRecording || sensorOrientation == -1) {
            return;
        }
        // Frames whose size differs from the one startVideoEncode stored are dropped.
        if (processor.frameWidth != camera.getFrameWidth() || processor.frameHeight != camera.getFrameHeight()) {
            Logger2.info("Skip frame which is not the same size as was set up");
            return;
        }
        long pauseBetween = 0;
        // Gap in ms since the last frame that got this far; frames at 1000 and 1033 ms give 33.
        if (lastFrameTime > 0) {
            pauseBetween = System.currentTimeMillis() - lastFrameTime;
            Logger2.info("Performance: Time between video frames " + pauseBetween);
        }
        lastFrameTime = System.currentTimeMillis();
        int orientation = sensorOrientation;
        boolean isFront = camera.getCameraOrientation() == 2;
        List frames = processor.frameBuffer;
        int status = processor.status;
        // Statuses 2, 3 and 4 refuse new frames; onFrame sets 2 on out-of-memory and
        // finishVideoEncode sets 3.
        if (status != 2 && status != 3 && status != 4 && data != null) {
            CopyOnWriteArrayList writers = processor.writerThreads;
            // While 15 or more writer threads are listed, the frame is dropped.
            if (writers.size() < 15) {
                if (processor.keepInMemory) {
                    byte[] copy;
                    try {
                        copy = new byte[data.length];
                        System.arraycopy(data, 0, copy, 0, data.length);
                    } catch (OutOfMemoryError e) {
                        // Out of memory ends buffering: the buffer is emptied, and status 2 makes
                        // later frames be refused.
                        processor.status = 2;
                        frames.clear();
                        Logger2.error(e.getMessage());
                        copy = null;
                    }
                    if (copy != null) {
                        frames.add(new FrameData(copy, pauseBetween, orientation, isFront,
                                processor.alignedWidth, processor.alignedHeight, processor.frameFormat));
                        // keep at most 90 buffered frames
                        if (frames.size() >= 90) {
                            // When this add makes 90 frames the oldest is removed, so 89 stay
                            // buffered.
                            frames.remove(0);
                        }
                    }
                } else {
                    long currentTimeMillis = System.currentTimeMillis();
                    File file = new File(processor.outputDir + "/Live_" + currentTimeMillis + "_" + orientation + "_" + isFront + ".nv21");
                    Thread thread = new Thread(new FrameWriter(processor, data, file, pauseBetween));
                    writers.add(thread);
                    thread.start();
                    Logger2.info("Current thread count: " + writers.size());
                }
            }
        }
    }

    /**
     * Does nothing unless the encoder is recording (status 1); videoStatus is then passed on as
     * its stopStatus.
     */
    public final void finishVideoEncode() {
        Logger2.info("Complete video encode with videoStatus: " + videoStatus);
        VideoEncoder processor = recordingState;
        if (processor != null) {
            Logger2.info("finish video encode");
            // recording (1) moves to finishing (3)
            if (processor.status == 1) {
                processor.stopStatus = videoStatus;
                processor.status = 3;
            }
        }
    }

    /**
     * A null or empty action is ignored, and the superclass never sees it; "finishActivity" stops
     * encoding before the superclass handles the intent.
     */
    @Override
    public void handleIntent(Intent intent) {
        String action = intent.getAction();
        if (action != null && !action.isEmpty()) {
            if (action.equals("finishActivity"))
                finishVideoEncode();
            super.handleIntent(intent);
        }
    }

    public void startVideoEncode() {
        if (recordingState == null)
            return;
        lastFrameTime = 0;
        int frameWidth = camera.getFrameWidth();
        int frameHeight = camera.getFrameHeight();
        recordingState.frameWidth = frameWidth;
        recordingState.frameHeight = frameHeight;

        // Operator precedence makes this q + q % 2 with q = size / getAlignment(), so an odd
        // quotient goes up by one: alignment 16 turns 1080 into 67 + 1 = 68 and 1920 into 120. A
        // zero alignment throws ArithmeticException.
        recordingState.alignedWidth = frameWidth / recordingState.getAlignment() + frameWidth / recordingState.getAlignment() % 2;
        recordingState.alignedHeight = frameHeight / recordingState.getAlignment() + frameHeight / recordingState.getAlignment() % 2;
        // Set when the sensor is mounted at 90 or 270 degrees and sensorOrientation is 0.
        recordingState.rotated90 = (camera.cameraOrientation == 90 || camera.cameraOrientation == 270) && sensorOrientation == 0;
    }
}
