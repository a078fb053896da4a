package collection;

import java.util.ArrayList;

/**
 * A list of result items: text fields, barcodes or result sections.
 */
public final class ItemCollection {
    public ArrayList items = new ArrayList();

    /**
     * kind is the merged-class selector of the callers (1 barcodes, 4 fields, 5 sections); the list
     * is the same for all.
     */
    public ItemCollection(int kind) {
    }
}
