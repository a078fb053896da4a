/*
 * Wraps an existing ActionMode and forwards each overridden call (title, subtitle, custom view,
 * menu, menu inflater, invalidate and finish) straight to it, adding no state or logic of its own.
 * Methods of ActionMode not overridden here, such as the tag accessors, run the base class's own
 * code on this wrapper and never reach the wrapped instance.
 */
package ui.dialog;

import androidx.appcompat.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

public final class ActionModeDelegate extends ActionMode {
    /**
     * Receives every forwarded call; it is not null-checked, so a null passed in shows up as a
     * NullPointerException on the first forwarded call.
     */
    public final ActionMode delegate;

    public ActionModeDelegate(ActionMode delegate) {
        this.delegate = delegate;
    }

    @Override  // ActionMode
    public final void finish() {
        this.delegate.finish();
    }

    @Override  // ActionMode
    public final View getCustomView() {
        return this.delegate.getCustomView();
    }

    @Override  // ActionMode
    public final Menu getMenu() {
        return this.delegate.getMenu();
    }

    @Override  // ActionMode
    public final MenuInflater getMenuInflater() {
        return this.delegate.getMenuInflater();
    }

    @Override  // ActionMode
    public final CharSequence getSubtitle() {
        return this.delegate.getSubtitle();
    }

    @Override  // ActionMode
    public final CharSequence getTitle() {
        return this.delegate.getTitle();
    }

    @Override  // ActionMode
    public final void invalidate() {
        this.delegate.invalidate();
    }

    @Override  // ActionMode
    public final void setCustomView(View v) {
        this.delegate.setCustomView(v);
    }

    @Override  // ActionMode
    public final void setSubtitle(int i) {
        this.delegate.setSubtitle(i);
    }

    @Override  // ActionMode
    public final void setSubtitle(CharSequence text) {
        this.delegate.setSubtitle(text);
    }

    @Override  // ActionMode
    public final void setTitle(int i) {
        this.delegate.setTitle(i);
    }

    @Override  // ActionMode
    public final void setTitle(CharSequence text) {
        this.delegate.setTitle(text);
    }
}
