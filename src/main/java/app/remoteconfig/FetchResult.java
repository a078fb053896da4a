/*
 * Holds a fetch's status code, the config it produced and its entity tag, all fixed at
 * construction.
 */
package app.remoteconfig;

public final class FetchResult {
    public final int status;
    public final BleServiceConnection config;
    public final String etag;

    public FetchResult(int status, BleServiceConnection config, String etag) {
        this.status = status;
        this.config = config;
        this.etag = etag;
    }
}
