/*
 * A page of fields, whose rank PageOrderComparator uses for sorting.
 */
package app.result;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

public class Page {
    public int rank = 0;
    public int order = 0;
    public List fields = new ArrayList();
    public final ArrayList extras = new ArrayList();
    public final ArrayList marks = new ArrayList();
    public int count = 0;

    /**
     * Returns the first field with this id, or null; a ConcurrentModificationException can only
     * arise before a match, so it also yields null.
     */
    public final PageField findFieldById(int id) {
        PageField out = null;
        try {
            for (PageField pf : (List<PageField>) this.fields) {
                if (pf.id == id) {
                    out = pf;
                    break;
                }
            }
        } catch (ConcurrentModificationException e) {
        }
        return out;
    }
}
