package app.sort;

import java.util.Comparator;

/**
 * Descending natural order; reversed() returns the shared AscendingComparator.
 */
public final class DescendingComparator implements Comparator 
{
    public static final DescendingComparator instance = new DescendingComparator();

    @Override
    public final Comparator reversed() {
        return AscendingComparator.instance;
    }

    @Override 
    public final int compare(Object first, Object second) {
        Comparable comparable = (Comparable) first;
        Comparable comparable2 = (Comparable) second;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(comparable, "a");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(comparable2, "b");
        // Swapping operands instead of negating the result avoids overflow when compareTo returns
        // Integer.MIN_VALUE.
        return comparable2.compareTo(comparable);
    }
}
