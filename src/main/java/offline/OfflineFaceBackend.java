package offline;

import client.BaseClient;
import liveness.CompareFacesClient;
import liveness.Transformer;

/**
 * Face matching on the device: each request runs as a face core command, not over HTTP.
 */
public final class OfflineFaceBackend extends BaseClient {
    public OfflineFaceBackend() {
        super(5);
    }

    @Override
    public Transformer createSession() {
        return new CompareFacesClient(1);
    }
}
