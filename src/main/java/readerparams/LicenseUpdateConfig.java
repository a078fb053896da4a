package readerparams;

import app.docreader.params.UpdateConfig;

/**
 * Reader init with licence file bytes.
 */
public class LicenseUpdateConfig extends UpdateConfig {
    public LicenseUpdateConfig(byte[] license) {
        super(null);
        this.licenseData = license;
    }
}
