/*
 * Pairs a fixed name with a RateAndPermissionHelper payload that is null until assigned.
 */
package liveness;

import app.document.RateAndPermissionHelper;

public final class NamedHolder {
    public RateAndPermissionHelper payload;

    public final String name;

    public NamedHolder(String name) {
        this.name = name;
    }
}
