package app.collections;

import java.io.Serializable;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A thread-safe iterable backed by a copy-on-write list; iteration works on a
 * snapshot, so the list may be modified concurrently while being iterated.
 */
public final class SnapshotList implements Serializable, Iterable {

    public final CopyOnWriteArrayList items = new CopyOnWriteArrayList();

    @Override
    public final Iterator iterator() {
        // Snapshot iterator never sees later changes, and its remove throws
        // UnsupportedOperationException.
        return items.iterator();
    }
}
