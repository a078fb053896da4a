/*
 * List item that wraps one SettingsAdapter as a DocumentReaderHolder row.
 */
package app.results;

public final class StatusItem extends DocumentReaderHolder {
    public final SettingsAdapter status;

    public StatusItem(SettingsAdapter regIndeterminateCheckBox) {
        this.status = regIndeterminateCheckBox;
    }
}
