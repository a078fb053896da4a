package rfid;

import com.ralnevio.common.ble.BLEWrapper;

import java.util.concurrent.CountDownLatch;

/**
 * Waits for the card on the external BLE reader: one per ATR; the device's card-status event
 * marks it signaled and releases the latch.
 */
public final class CardWaiter {
    public final BLEWrapper wrapper;
    public volatile boolean signaled;
    public final CountDownLatch latch = new CountDownLatch(1);

    public CardWaiter(BLEWrapper wrapper) {
        this.wrapper = wrapper;
    }
}
