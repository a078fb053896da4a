package app.video;

import android.content.Context;
import android.graphics.ImageFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import video.VideoCallback;

/**
 * Records the preview frames a capture screen hands over (kept in frameBuffer, or written as
 * "Live_<ms>_..." files into outputDir) and, once the screen finishes it, encodes them with
 * MediaCodec into an MP4 in outputDir. Status: 1 recording, 2 out of memory (frames dropped),
 * 3 finishing, 4 done or released.
 */
public final class VideoEncoder implements Runnable {
    public final Context context;
    public final String outputDir;
    public final boolean flagEnabled;
    public boolean keepInMemory;
    public final List frameBuffer = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList writerThreads = new CopyOnWriteArrayList();
    public volatile int status;
    public int stopStatus;
    public int flagState;
    public int frameWidth;
    public int frameHeight;
    public int alignedWidth;
    public int alignedHeight;
    public int frameFormat = ImageFormat.NV21;
    public boolean rotated90;
    public VideoCallback callback;

    public VideoEncoder(Context context, String outputDir, boolean flagEnabled) {
        this.context = context;
        this.outputDir = outputDir;
        this.flagEnabled = flagEnabled;
        new File(outputDir).mkdirs();
    }

    public int getAlignment() {
        return 16;
    }

    /** Starts recording; the callback hears once the video is written. */
    public void start(VideoCallback callback) {
        this.callback = callback;
        status = 1;
        new Thread(this).start();
    }

    /** Stops recording at once; no video is written afterwards. */
    public void release() {
        status = 4;
        frameBuffer.clear();
    }

    @Override
    public void run() {
        while (status == 1 || status == 2) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        if (status != 3) return;
        File video = new File(outputDir, "video_" + System.currentTimeMillis() + ".mp4");
        try {
            for (Object writer : writerThreads) ((Thread) writer).join();
            encode(keepInMemory ? new ArrayList(frameBuffer) : readFrames(), video.getPath());
        } catch (IOException | InterruptedException | RuntimeException e) {
            video.delete();
        }
        flagState = stopStatus;
        status = 4;
        callback.onVideoFinished(stopStatus, video.getPath());
    }

    private List readFrames() throws IOException {
        File[] files = new File(outputDir).listFiles((dir, name) -> name.startsWith("Live_") && name.endsWith(".nv21"));
        Arrays.sort(files);
        List frames = new ArrayList();
        long last = 0;
        for (File file : files) {
            long time = Long.parseLong(file.getName().split("_")[1]);
            frames.add(new FrameData(Files.readAllBytes(file.toPath()), last == 0 ? 0 : time - last, 0, false, frameWidth, frameHeight, frameFormat));
            last = time;
            file.delete();
        }
        return frames;
    }

    private void encode(List frames, String path) throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, frameWidth, frameHeight);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 4 * frameWidth * frameHeight);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        MediaCodec codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        MediaMuxer muxer = null;
        try {
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            if (rotated90) muxer.setOrientationHint(90);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int track = -1;
            int next = 0;
            long time = 0;
            while (true) {
                int in = next <= frames.size() ? codec.dequeueInputBuffer(10000) : -1;
                if (in >= 0 && next == frames.size()) {
                    codec.queueInputBuffer(in, 0, 0, time, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    next++;
                } else if (in >= 0) {
                    FrameData frame = (FrameData) frames.get(next++);
                    byte[] nv12 = frame.data.clone();
                    // NV21 carries V before U; the encoder takes U first.
                    for (int i = frameWidth * frameHeight; i + 1 < nv12.length; i += 2) {
                        nv12[i] = frame.data[i + 1];
                        nv12[i + 1] = frame.data[i];
                    }
                    time += frame.pause * 1000;
                    ByteBuffer buffer = codec.getInputBuffer(in);
                    buffer.clear();
                    buffer.put(nv12);
                    codec.queueInputBuffer(in, 0, nv12.length, time, 0);
                }
                int out = codec.dequeueOutputBuffer(info, 10000);
                if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    track = muxer.addTrack(codec.getOutputFormat());
                    muxer.start();
                } else if (out >= 0) {
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0)
                        muxer.writeSampleData(track, codec.getOutputBuffer(out), info);
                    codec.releaseOutputBuffer(out, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) break;
                }
            }
            codec.stop();
            muxer.stop();
        } finally {
            codec.release();
            if (muxer != null) muxer.release();
        }
    }
}
