package f8;

import com.ralnevio.btdevice.RegulaBleManager;

import java.util.concurrent.CountDownLatch;

/**
 * One APDU command sent to the external BLE reader: the device manager it went through and the
 * latch that the device's answer (Wrapper.onBleResponse) releases.
 */
public final class ApduHolder {
    public RegulaBleManager bleManager;
    public final CountDownLatch latch = new CountDownLatch(1);
}
