package app.feedback;

import result.CoreResult;
import app.util2.AppHelper;

public final class StatusFlags {

    public boolean enabled;

    // Set from core answers: finished once the session is over (status 5, e.g. after abort),
    // waiting while a result waits for the package to be finalized (status 1 or 3).
    public boolean waiting;

    public boolean finished;

    public boolean processing;

    public boolean isActive() {
        // Requires enabled plus either a terminal or an intermediate state.
        return (this.finished || this.waiting) && this.enabled;
    }

    public void applyState(CoreResult holder) {
        // A null holder leaves all flags unchanged. Enabled is never changed here.
        if (holder == null) {
            return;
        }
        int statusCode = AppHelper.mapStatusCode(holder.status);
        this.finished = statusCode == 5;
        this.waiting = statusCode == 1 || statusCode == 3;
    }
}
