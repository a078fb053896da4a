package app.ui;

import app.recognition.parse.PercentItem;

public final class DefaultConfig extends PercentItem {

    /**
     * Every instance starts with the same inherited field values.
     */
    public DefaultConfig() {
        type = 2;
        value = -1;
        id = 151;
    }
}
