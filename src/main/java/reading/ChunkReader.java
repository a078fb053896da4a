package reading;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.Callable;

/**
 * Reads one chunk of a file (size bytes from offset) through a channel shared with other
 * readers; positional reads leave the channel's position alone, so chunks can be read in
 * parallel. A chunk past the end of the file comes back shorter.
 */
public final class ChunkReader implements Callable<byte[]> {
    public final long offset;
    public final int size;
    public final FileChannel channel;

    public ChunkReader(long offset, int size, FileChannel channel) {
        this.offset = offset;
        this.size = size;
        this.channel = channel;
    }

    @Override
    public byte[] call() throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(size);
        while (buffer.hasRemaining()) {
            int read = channel.read(buffer, offset + buffer.position());
            if (read < 0) break;
        }
        byte[] chunk = new byte[buffer.position()];
        buffer.flip();
        buffer.get(chunk);
        return chunk;
    }
}
