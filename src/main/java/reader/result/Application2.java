/*
 * Holds one parsed application's status, type and its file entries.
 */
package reader.result;

import java.util.ArrayList;

public final class Application2 {
    public int status;
    public int type;
    public final ArrayList files = new ArrayList<>();
}
