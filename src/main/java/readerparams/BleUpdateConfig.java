package readerparams;

import app.docreader.params.UpdateConfig;

/**
 * Reader init with the licence of a connected BLE device (its BLEWrapper).
 */
public class BleUpdateConfig extends UpdateConfig {
    public BleUpdateConfig(Object bleWrapper) {
        super(bleWrapper);
    }
}
