package config;

import facetypes.PayloadType;

/**
 * Builds a face match request config (app.options.ParcelableResult): the match mode.
 */
public final class MatchConfigBuilder {
    public PayloadType mode;
    public boolean released;

    public MatchConfigBuilder(int kind) {
    }
}
