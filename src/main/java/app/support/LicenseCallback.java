/*
 * Turns an asynchronous license result into something a blocking caller can read. On arrival, it
 * unregisters itself from the BLE wrapper, stores the bytes in licenseResult[0] and counts down
 * the latch, releasing any thread awaiting it. The success flag and message are not used.
 */
package app.support;

import com.ralnevio.common.ble.BLEWrapper;

import java.util.concurrent.CountDownLatch;

final public class LicenseCallback extends app.ble.ResultCallback {

    public final BLEWrapper wrapper; public final byte[][] licenseResult; public final CountDownLatch latch;

    public LicenseCallback(BLEWrapper wrapper, byte[][] licenseResult, CountDownLatch latch) {
        this.wrapper = wrapper;
        this.licenseResult = licenseResult;
        this.latch = latch;
    }

    @Override
    public final void onGotLicense(boolean success, String message, byte[] license) {
        this.wrapper.removeCallback(this);
        this.licenseResult[0] = license;
        this.latch.countDown();
    }
}
