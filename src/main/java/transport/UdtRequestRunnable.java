package transport;

import com.ralnevio.common.http.RequestResponseData;
import com.ralnevio.documentreader.api.BaseBleActivity;
import com.ralnevio.documentreader.api.CoreWrapper$DataTransceiver;
import com.ralnevio.documentreader.api.DataTransceiverBridge;
import com.ralnevio.documentreader.api.DocumentReaderImpl;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Runs one data-transceiver request that reached a BLE screen as a broadcast: the reader's
 * transceiver answers it, the answer goes into the bridge's response slot under the request's
 * hash, and a synchronous sender waiting on that hash's latch is released.
 */
public final class UdtRequestRunnable implements Runnable {
    public final BaseBleActivity activity;
    public final RequestResponseData request;
    public final boolean wait;
    public final String hash;

    public UdtRequestRunnable(BaseBleActivity activity, RequestResponseData request, boolean wait, String hash) {
        this.activity = activity;
        this.request = request;
        this.wait = wait;
        this.hash = hash;
    }

    @Override
    public final void run() {
        Object transceiver = DocumentReaderImpl.getInstance().transceiver;
        if (request == null || transceiver == null) {
            return;
        }
        RequestResponseData response = ((CoreWrapper$DataTransceiver) transceiver).send(request);
        if (hash == null) {
            return;
        }
        DataTransceiverBridge bridge = DataTransceiverBridge.getInstance();
        RequestResponseData slot = bridge.getResponse(hash);
        if (slot != null && response != null) {
            slot.command = response.command;
            slot.buffer = response.buffer;
            slot.json = response.json;
        }
        if (wait) {
            CountDownLatch latch = (CountDownLatch) ((Map) bridge.transceiver).get(hash);
            if (latch != null) {
                latch.countDown();
            }
        }
    }
}
