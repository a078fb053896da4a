/*
 * Shares one CacheConfig instance that HttpRequest resets its defaults to.
 */
package net.jalvovia;

import config.CacheConfig;

public interface RequestDefaults {
    CacheConfig DEFAULTS = new CacheConfig(24, null);
}
