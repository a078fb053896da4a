/*
 * Presets a PercentItem with elementType 2, percentValue -1 and diagnose 151.
 */
package app.ui;

import app.recognition.parse.PercentItem;

public final class DefaultConfig extends PercentItem {

    public DefaultConfig() {
        elementType = 2;
        percentValue = -1;
        diagnose = 151;
    }
}
