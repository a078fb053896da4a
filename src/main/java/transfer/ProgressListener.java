package transfer;

import org.apache.commons.net.io.CopyStreamEvent;
import org.apache.commons.net.io.CopyStreamListener;

/**
 * Progress of an FTP transfer (Apache Commons Net's copy-stream events): onProgress gets the bytes
 * of the last chunk and the total sent so far.
 */
public class ProgressListener implements CopyStreamListener {

    public void onProgress(int bytes, long totalBytes) {
    }

    @Override
    public void bytesTransferred(CopyStreamEvent event) {
        bytesTransferred(event.getTotalBytesTransferred(), event.getBytesTransferred(), event.getStreamSize());
    }

    @Override
    public void bytesTransferred(long totalBytesTransferred, int bytesTransferred, long streamSize) {
        onProgress(bytesTransferred, totalBytesTransferred);
    }
}
