package app.util3;

import androidx.constraintlayout.widget.ConstraintLayout;

/** View binding of a row that is only its root (the settings reset row, kind 26). */
public final class DebugOutput {
    public final ConstraintLayout root;
    public final int kind;

    public DebugOutput(ConstraintLayout root, int kind) {
        this.root = root;
        this.kind = kind;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
