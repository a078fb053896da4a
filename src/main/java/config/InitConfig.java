package config;

/**
 * Face SDK init configuration: the licence source (a BLE device or licence bytes) and the licence
 * update flag, read when the licence request is built.
 */
public abstract class InitConfig {
    public Object bleWrapper;
    public Object licenseData;
    public Object licenseUpdate;

    public InitConfig(Object bleWrapper) {
        this.bleWrapper = bleWrapper;
    }

    public abstract String getVersion();

    public final String getApiVersion() {
        return getVersion();
    }
}
