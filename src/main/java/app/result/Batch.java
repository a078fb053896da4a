/*
 * Holds pending and completed lists with a limit that starts at 2.
 */
package app.result;

import java.util.ArrayList;

public final class Batch {
    public int limit = 2;
    public final ArrayList pending = new ArrayList();
    public final ArrayList completed = new ArrayList();
}
