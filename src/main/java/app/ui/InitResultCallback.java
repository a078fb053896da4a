/*
 * Forwards an init result and its exception unchanged to the MainActivityListener given at
 * construction; kind is stored, but every value takes the same path.
 */
package app.ui;

import app.callback.InitListener;
import app.face.InitCallback;

import com.ralnevio.facesdk.exception.InitException;

public final class InitResultCallback implements InitCallback {

    public final int kind;

    public final InitListener callback;

    /**
     * The listener is stored as an InitListener and cast back to MainActivityListener when the
     * result arrives.
     */
    public InitResultCallback(MainActivityListener callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void onInitResult(boolean result, InitException exception) {
        switch (kind) {
            default:
                ((MainActivityListener) callback).onInitResult(result, exception);
                return;
        }
    }
}
