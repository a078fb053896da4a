/*
 * Adapts a Kotlin function to a LiveData Observer and forwards each changed value to it.
 */
package app.ui;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LiveDataObserver implements Observer {
    public final Function1 callback;

    public LiveDataObserver(Function1 action) {
        this.callback = action;
    }

    @Override
    public final void onChanged(Object obj) {
        this.callback.invoke(obj);
    }

    /**
     * Two wrappers are equal only when their callbacks compare equal through Intrinsics.areEqual,
     * so a new wrapper around the same function matches one already registered.
     */
    @Override
    public final boolean equals(Object obj) {
        boolean z = false;
        if (!(obj instanceof Observer)) {
            return z;
        }
        if (!(obj instanceof LiveDataObserver)) {
            return z;
        }
        Function1 own = this.callback;
        Function1 other = ((LiveDataObserver) obj).callback;
        boolean result = Intrinsics.areEqual(own, other);
        return result;
    }

    @Override
    public final int hashCode() {
        // Hashes the callback, so wrappers that are equal also hash alike.
        return this.callback.hashCode();
    }
}
