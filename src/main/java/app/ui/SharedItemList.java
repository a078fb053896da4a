/*
 * Holds one static, untyped ArrayList shared process-wide, without synchronization.
 */
package app.ui;

import java.util.ArrayList;

public abstract class SharedItemList {
    public static final ArrayList items = new ArrayList<>();
}
