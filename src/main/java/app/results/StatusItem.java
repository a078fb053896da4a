package app.results;

/**
 * List row that wraps a SettingsAdapter as its status.
 */
public final class StatusItem extends ScanItem {
    public final SettingsAdapter status;

    public StatusItem(SettingsAdapter regIndeterminateCheckBox) {
        this.status = regIndeterminateCheckBox;
    }
}
