/*
 * Orders Page objects by rank; descending is always false, so the order is ascending.
 */
package app.result;

import java.util.Comparator;

public final class PageOrderComparator implements Comparator {
    public final boolean descending = false;

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        Page page = (Page) obj;
        Page page2 = (Page) obj2;
        if (this.descending) {
            return Integer.valueOf(page2.rank).compareTo(Integer.valueOf(page.rank));
        }
        // Integer.compareTo avoids the overflow that subtracting ranks could cause; rank 1 against
        // 3 gives a negative result.
        return Integer.valueOf(page.rank).compareTo(Integer.valueOf(page2.rank));
    }
}
