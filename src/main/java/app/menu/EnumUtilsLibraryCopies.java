package app.menu;

import android.view.View;

import app.binding.Binding;
import app.cache.CacheEntry;
import app.callbacks.EventCallback;
import app.coroutines.android.AndroidMainDispatcherSource;
import app.coroutines.android.AndroidUncaughtHandler;
import app.coroutines.core.UncaughtHandlerService;
import app.ordinal.OrdinalArrays;

import java.util.Arrays;
import java.util.EventListener;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.internal.j_2;

/**
 * Members of EnumUtils that the shrinker copied from libraries (enum value arrays, service-loader
 * lists of the coroutines dispatcher and exception handler, cast checks) and that nothing calls;
 * moved here unchanged and left out of the build.
 */
public abstract class EnumUtilsLibraryCopies {

    public static int[] createValues10() {
        return OrdinalArrays.create(10);
    }

    public static int[] createValues8() {
        return OrdinalArrays.create(8);
    }

    public static Iterator loadServiceIterator() {
        try {
            return Arrays.asList(new UncaughtHandlerService[]{new AndroidUncaughtHandler()}).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    public static void checkListenerCast(EventListener listener) {
        if (listener != null) {
            throw new ClassCastException();
        }
    }

    public static void checkViewCast(View view) {
        if (view != null) {
            throw new ClassCastException();
        }
    }

    public static void checkCallbackCast(EventCallback callback) {
        if (callback != null) {
            throw new ClassCastException();
        }
    }

    public static void checkBindingCast(Binding binding) {
        if (binding != null) {
            throw new ClassCastException();
        }
    }

    public static void checkCacheEntryCast(CacheEntry entry) {
        if (entry != null) {
            throw new ClassCastException();
        }
    }

    public static int[] createValues10Alt() {
        return OrdinalArrays.create(10);
    }

    public static int[] createValues32() {
        return OrdinalArrays.create(32);
    }

    public static int[] createValues8Alt() {
        return OrdinalArrays.create(8);
    }

    public static Iterator loadCoroutineServices() {
        try {
            return Arrays.asList(new j_2[]{new AndroidMainDispatcherSource()}).iterator();
        } catch (Throwable t) {
            throw new ServiceConfigurationError(t.getMessage(), t);
        }
    }
}
