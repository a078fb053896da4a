package androidx.appcompat.widget;

import android.graphics.Bitmap;

/**
 * Face SDK data holder, by kind. 7: a liveness frame bundle or request (b message, c image or
 * body bytes, d hint or client key, e tag or signature, f transaction id). 8: a liveness response
 * (b images, c tag, d transaction id, e video reference, f status, g error).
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
}
