/*
 * Builds LivenessApiClient sessions, each wrapping the factory's name in a NamedHolder whose
 * payload is the single RateAndPermissionHelper shared by every session from this factory.
 */
package liveness;

import app.document.RateAndPermissionHelper;
import client.BaseClient;

public final class SessionFactory extends BaseClient {
    public final RateAndPermissionHelper config;

    public final String name;

    public SessionFactory(String name) {
        super(5);
        this.name = name;
        this.config = new RateAndPermissionHelper();
    }

    @Override
    public final Transformer createSession() {
        NamedHolder holder = new NamedHolder(this.name);
        holder.payload = this.config;
        return new LivenessApiClient(holder, (Object) null);
    }

}
