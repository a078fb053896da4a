package app.docreader.params;

import config.InitConfig;

/**
 * Document reader init configuration: the licence source (InitConfig), plus an application path
 * that replaces the reader's files path and a blacklist, both sent with the licence request.
 */
public abstract class UpdateConfig extends InitConfig {
    public String applicationPath;
    public Object blacklist;

    public UpdateConfig(Object bleWrapper) {
        super(bleWrapper);
    }

    /**
     * The reader API version, the one LicenseInitTask reports.
     */
    @Override
    public String getVersion() {
        return "8.1.11551";
    }
}
