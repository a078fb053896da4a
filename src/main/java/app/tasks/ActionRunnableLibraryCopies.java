package app.tasks;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;

import app.tasks.b_2;
import w5.n_2;
import w5.o;

/**
 * Cases 1 to 3 of ActionRunnable.run(), with the method case 3 calls: library code the shrinker
 * merged in (androidx.profileinstaller's delayed profile install; Firebase components'
 * OptionalProvider.provide and lazy-set delivery). Nothing in the app creates those kinds, and
 * their classes are library-internal or not served. Moved here unchanged and left out of the
 * build.
 */
final class ActionRunnableLibraryCopies {
    public final Object target;
    public final Object argument;

    ActionRunnableLibraryCopies(Object target, Object argument) {
        this.target = target;
        this.argument = argument;
    }

    /**
     * Runs under the lock of the target. While field b is still null, the lazy value is queued
     * unresolved in a. Once b is set, get() is called at once and only the resolved value is
     * added.
     */
    private final void deliverResult() {
        n_2 pendingResult = (n_2) this.target;
        v6.a_2 lazyValue = (v6.a_2) this.argument;
        synchronized (pendingResult) {
            if (pendingResult.b == null) {
                pendingResult.a.add(lazyValue);
            } else {
                pendingResult.b.add(lazyValue.get());
            }
        }
    }

    public final void run(int tag) {
        switch (tag) {
            case 1:
                Context context = (Context) this.argument;
                Handler handler = Build.VERSION.SDK_INT >= 28 ? v0.h_2.a(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                // Math.max(1000, 1) is always 1000, so nextInt yields 0..999 and the post fires
                // 5000..5999 ms later on the main looper.
                int randomDelay = new Random().nextInt(Math.max(1000, 1));
                handler.postDelayed(new v0.e_2(context, 0), randomDelay + 5000);
                return;
            case 2:
                o providerSlot = (o) this.target;
                v6.a_2 newProvider = (v6.a_2) this.argument;
                // provide() may succeed only while the slot still holds the o.d marker. A second
                // call finds the provider already stored and throws.
                if (providerSlot.b != o.d) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                b_2 pendingHandler;
                // The old a is taken and the new provider is stored under one lock, so the two
                // never disagree.
                synchronized (providerSlot) {
                    pendingHandler = providerSlot.a;
                    providerSlot.a = null;
                    providerSlot.b = newProvider;
                }
                // getClass() on a null reference throws NullPointerException, so this fails when a
                // was already null.
                pendingHandler.getClass();
                return;
            case 3:
                deliverResult();
                return;
        }
    }
}
