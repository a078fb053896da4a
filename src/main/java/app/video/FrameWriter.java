package app.video;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes one frame to its file, then leaves the encoder's list of running writers. */
public final class FrameWriter implements Runnable {
    public final VideoEncoder processor;
    public final byte[] data;
    public final File file;
    public final long pause;

    public FrameWriter(VideoEncoder processor, byte[] data, File file, long pause) {
        this.processor = processor;
        this.data = data;
        this.file = file;
        this.pause = pause;
    }

    @Override
    public void run() {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            file.delete();
        }
        processor.writerThreads.remove(Thread.currentThread());
    }
}
