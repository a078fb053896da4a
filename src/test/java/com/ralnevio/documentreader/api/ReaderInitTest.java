package com.ralnevio.documentreader.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import com.ralnevio.documentreader.api.errors.DocumentReaderException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import readerparams.LicenseUpdateConfig;

/** Reader init with a licence, through the native core stand-in, which refuses every licence. */
@RunWith(RobolectricTestRunner.class)
public class ReaderInitTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshReader() {
        DocumentReaderImpl.instance = null;
        androidx.fragment.app.e0_2.h_3 = null;
        // A device always has an ANDROID_ID; Robolectric's settings start without one.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void refusedLicenceReachesTheCallbackAsLicenceError() throws Exception {
        AtomicReference<Object[]> outcome = new AtomicReference<>();
        DocumentReaderImpl.getInstance().init(context, new LicenseUpdateConfig(new byte[]{1, 2, 3}),
                (success, error) -> outcome.set(new Object[]{success, error}));
        waitFor(() -> outcome.get() != null);

        assertEquals(false, outcome.get()[0]);
        DocumentReaderException error = (DocumentReaderException) outcome.get()[1];
        assertNotNull(error);
        assertTrue(error.getMessage(), error.getMessage().endsWith("License is not valid"));
        assertFalse(DocumentReaderImpl.getInstance().isInitialized());
        assertFalse(DocumentReaderImpl.getInstance().isReady());
    }

    @Test
    public void missingLicenceIsRefusedBeforeTheCore() throws Exception {
        AtomicReference<DocumentReaderException> outcome = new AtomicReference<>();
        DocumentReaderImpl.getInstance().init(context, new LicenseUpdateConfig(null), (success, error) -> outcome.set(error));
        waitFor(() -> outcome.get() != null);
        assertTrue(outcome.get().getMessage().endsWith("License passed is null"));
        assertTrue(androidx.fragment.app.e0_2.h_3 != null);
    }
}
