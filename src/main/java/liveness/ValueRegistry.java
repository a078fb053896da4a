/*
 * Looks up named entries with flags in a static list shared by all instances; findByName returns
 * the first entry whose name matches ignoring case, or null.
 */
package liveness;

import java.util.ArrayList;
import java.util.Iterator;

public final class ValueRegistry {
    /**
     * The constructor does not add new instances to this list.
     */
    public static final ArrayList registry = new ArrayList<>();
    public boolean active;
    public boolean locked;
    public final String name;

    public ValueRegistry(String name) {
        this.name = name;
    }

    public static ValueRegistry findByName(String nameToFind) {
        if(nameToFind == null) {
            return null;
        }

        Iterator iterator = ValueRegistry.registry.iterator();
        while(iterator.hasNext()) {
            Object registryEntry = iterator.next();
            ValueRegistry match = ((ValueRegistry)registryEntry);
            if(match.name.equalsIgnoreCase(nameToFind)) {
                return match;
            }
        }

        return null;
    }
}
