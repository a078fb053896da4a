package app.util3;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * View binding of the settings reset row (rv_settings_reset_item): its root only.
 */
public final class DebugOutput {
    public final ConstraintLayout root;
    public final int kind;

    public DebugOutput(ConstraintLayout root, int kind) {
        this.root = root;
        this.kind = kind;
    }
}
