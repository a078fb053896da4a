package androidx.appcompat.widget;

/**
 * The app's own class (not an AppCompat class): the scan screen's view binding (main_fragment):
 * root, buttons layout, camera, gallery, menu and my-scans buttons, scenario grid.
 */
public final class g3_2 {
    public Object a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;
    public Object g;

    public g3_2(Object a, Object b, Object c, Object d, Object e, Object f, Object g) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
    }
}
