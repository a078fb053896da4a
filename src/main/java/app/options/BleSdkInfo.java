/*
 * Reports a fixed SDK version string to the InitConfig base; the only constructor sets the final
 * variant to 0, so getVersion never reaches its null branch.
 */
package app.options;

import com.ralnevio.common.ble.BLEWrapper;

import config.InitConfig;

public final class BleSdkInfo extends InitConfig {
    public final int variant;

    @Override
    public final String getVersion() {
        switch (this.variant) {
            case 0:
                return "7.1.3811";
            default:
                return null;
        }
    }

    public BleSdkInfo(BLEWrapper wrapper) {
        super(wrapper);
        this.variant = 0;
    }
}
