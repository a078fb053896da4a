package ui.dialog;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

/**
 * Pure wrapper: every overridden method forwards to the wrapped delegate with the same arguments
 * and returns its result unchanged.
 */
public final class ActionModeDelegate extends g.c_2 {
    public final g.c_2 delegate;

    /**
     * The delegate is fixed for the wrapper's lifetime; a null delegate fails on the first
     * forwarded call.
     */
    public ActionModeDelegate(g.c_2 delegate) {
        this.delegate = delegate;
    }

    @Override  // g.c_2
    public final void a() {
        this.delegate.a();
    }

    @Override  // g.c_2
    public final View b() {
        return this.delegate.b();
    }

    @Override  // g.c_2
    public final Menu e() {
        return this.delegate.e();
    }

    @Override  // g.c_2
    public final MenuInflater f() {
        return this.delegate.f();
    }

    @Override  // g.c_2
    public final CharSequence g() {
        return this.delegate.g();
    }

    @Override  // g.c_2
    public final CharSequence h() {
        return this.delegate.h();
    }

    @Override  // g.c_2
    public final void i() {
        this.delegate.i();
    }

    @Override  // g.c_2
    public final void k(View v) {
        this.delegate.k(v);
    }

    @Override  // g.c_2
    public final void l(int i) {
        this.delegate.l(i);
    }

    @Override  // g.c_2
    public final void m(CharSequence text) {
        this.delegate.m(text);
    }

    @Override  // g.c_2
    public final void n(int i) {
        this.delegate.n(i);
    }

    @Override  // g.c_2
    public final void o(CharSequence text) {
        this.delegate.o(text);
    }
}
