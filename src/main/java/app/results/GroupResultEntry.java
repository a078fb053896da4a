/*
 * List entry of view type 0 that groups ImageResultEntry children and carries an index, an offset
 * and an expanded flag.
 */
package app.results;

import java.util.ArrayList;

public final class GroupResultEntry extends ResultEntry {

    public final ArrayList<ImageResultEntry> entries = new ArrayList<>();

    public int index;

    public int offset;

    public boolean expanded;

    @Override
    public final int getViewType() {
        return 0;
    }
}
