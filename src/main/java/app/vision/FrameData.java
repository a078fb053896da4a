package app.vision;

import java.nio.ByteBuffer;

import app.imaging.FrameInfo;

/** One camera frame for the face detector: its YUV bytes and their size and turn. */
public final class FrameData {
    public ByteBuffer buffer;
    public final FrameInfo metadata = new FrameInfo();
}
