package com.ralnevio.documentreader.api;

public final class DelayedCallback implements Runnable {
    public final int id;
    public final LicenseInitTask task;

    public DelayedCallback(LicenseInitTask task, int id) {
        this.id = id;
        this.task = task;
    }

    /**
     * Every id ends in the same applyLicenseState call, with all three arguments null.
     */
    public void run() {
        switch (id) {
            case 0:
                task.core.applyLicenseState(null, null, null);
                break;
            default:
                task.core.applyLicenseState(null, null, null);
                break;
        }
    }
}
