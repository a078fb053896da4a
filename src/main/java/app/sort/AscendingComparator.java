package app.sort;

import java.util.Comparator;

/**
 * Ascending natural order; reversed() returns the shared DescendingComparator.
 */
public final class AscendingComparator implements Comparator 
{
    public static final AscendingComparator instance = new AscendingComparator();

    @Override 
    public final Comparator reversed() {
        return DescendingComparator.instance;
    }

    @Override  
    public final int compare(Object first, Object second) {
        // Non-Comparable arguments throw ClassCastException here.
        Comparable comparable = (Comparable) first;
        Comparable comparable2 = (Comparable) second;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(comparable, "a");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(comparable2, "b");
        return comparable.compareTo(comparable2);
    }
}
