package preview;

import java.util.HashSet;

/** The broadcast actions every SDK camera screen listens to: only "finishActivity". */
public final class DefaultActionSet extends HashSet<String> {
    public DefaultActionSet() {
        add("finishActivity");
    }
}
