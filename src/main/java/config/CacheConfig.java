package config;

import net.jalvovia.RequestDefaults;

/**
 * Shared constant instances, one class for several roles; kind selects the role
 * (24 = the defaults every HttpRequest resets to).
 */
public final class CacheConfig implements RequestDefaults {
    public final int kind;
    public final Object owner;

    public CacheConfig(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
