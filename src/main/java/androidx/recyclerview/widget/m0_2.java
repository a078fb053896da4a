package androidx.recyclerview.widget;

/**
 * Not a RecyclerView class: four ints, used as a field value's RFID origin (a dg, b dgTag,
 * c entryView, d tagEntry) and as a face region (a x, b y, c width, d height).
 */
public final class m0_2 {
    public int a;
    public int b;
    public int c;
    public int d;

    /**
     * owner is the merged-class argument of the callers; these uses pass none.
     */
    public m0_2(Object owner) {
    }
}
