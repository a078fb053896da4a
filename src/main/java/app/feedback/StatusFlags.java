package app.feedback;

import app.state.StatusHolder;
import app.util2.AppHelper;

public final class StatusFlags {

    public boolean enabled;

    public boolean intermediate;

    public boolean terminal;

    public boolean isActive() {
        // Requires enabled plus either a terminal or an intermediate state.
        return (this.terminal || this.intermediate) && this.enabled;
    }

    public void applyState(StatusHolder holder) {
        // A null holder leaves all flags unchanged. Enabled is never changed here.
        if (holder == null) {
            return;
        }
        int statusCode = AppHelper.mapStatusCode(holder.status);
        this.terminal = statusCode == 5;
        this.intermediate = statusCode == 1 || statusCode == 3;
    }
}
