package app.docreader.params;

import java.util.Map;

/**
 * Processing on a backend service (process params "backendProcessing"): its URL, the connection
 * timeout in seconds, the HTTP headers to send and whether the chip is verified server-side.
 */
public final class BackendProcessingConfig {
    public final String serviceUrl;
    public Double timeoutConnection;
    public Boolean rfidServerSideChipVerification;
    public Map<String, String> httpHeaders;

    public BackendProcessingConfig(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }
}
