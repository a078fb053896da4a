package androidx.appcompat.widget;

import android.graphics.Bitmap;

/**
 * Face SDK data holder, by kind. 7: a liveness frame bundle or request (b message, c image or
 * body bytes, d hint or client key, e tag or signature, f transaction id). 8: a liveness response
 * (b images, c tag, d transaction id, e video reference, f status, g error). 6: the binding of the
 * verification statuses instructions popup (b root, c arrow, d container, e got-it text, f statuses
 * list, g statuses layout binding).
 */
public final class u_2 {
    public final int kind;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;
    public Object g;

    public u_2(int kind) {
        this.kind = kind;
    }

    /**
     * The first image of a liveness response, or null when there is none.
     */
    public final Bitmap h() {
        Bitmap[] images = (Bitmap[]) this.b;
        return images != null && images.length > 0 ? images[0] : null;
    }

    public u_2(Object root, Object arrow, Object container, Object gotIt, Object statusesList, Object statusesLayout, int kind) {
        this.kind = kind;
        this.b = root;
        this.c = arrow;
        this.d = container;
        this.e = gotIt;
        this.f = statusesList;
        this.g = statusesLayout;
    }

    /** The root view of a popup binding (kind 6). */
    public final android.view.View j() {
        return (android.view.View) this.b;
    }
}
