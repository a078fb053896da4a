package androidx.fragment.app;

import android.content.Context;

import com.ralnevio.core.ImageResult;
import com.ralnevio.core.NativeWrapper;
import com.ralnevio.documentreader.api.CoreProcessor;
import com.ralnevio.documentreader.api.DocumentReaderImpl;
import com.ralnevio.documentreader.api.LicenseState;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;

import app.support2.TaggedHolder;

/**
 * Not an AndroidX class: the reader's bridge to the native recognition core. h_3 is set once the
 * reader has created the bridge (initialize), and the static calls go to the loaded NativeWrapper.
 */
public final class e0_2 {
    public static e0_2 h_3;

    /**
     * The reader this bridge was made for; null for the core bridge itself.
     */
    public final Object owner;

    /**
     * Loads the native core; a core that cannot be loaded leaves NativeWrapper's instance null.
     */
    public e0_2() {
        this.owner = null;
        NativeWrapper.initNativeWrapper();
    }

    public e0_2(Object owner) {
        this.owner = owner;
    }

    public static Object k() {
        return NativeWrapper.getNativeWrapper();
    }

    public static String d(Context context, int command, byte[] data, String params) {
        return NativeWrapper.getNativeWrapper().Process(context, command, data, params);
    }

    public static String c(int command, ImageResult[] images, String params) {
        return NativeWrapper.getNativeWrapper().Process(null, command, images, params, null);
    }

    /**
     * The licence reply reaches the reader (owner) here: the processor with the licence's expiry
     * date, countries and rfid flag, the licence state and the core version info. The reader's init
     * callback then gets the result; a refused licence gives the licence error with its code and
     * message. A run that ended before the core answered (no context, a reply that isn't JSON)
     * passes no state: the reader keeps its state and init fails with it.
     */
    public void applyLicenseState(CoreProcessor processor, LicenseState state, TaggedHolder versionInfo) {
        DocumentReaderImpl reader = (DocumentReaderImpl) owner;
        if (state == null) {
            reader.initCallback.onInitCompleted(false, new DocumentReaderException(reader.state.errorCode, reader.state.message));
            return;
        }
        reader.processor = processor;
        reader.state = state;
        reader.pendingCallback2 = versionInfo;
        reader.initCallback.onInitCompleted(reader.isInitialized(), state.status ? null : new DocumentReaderException(state.errorCode, state.message));
    }
}
