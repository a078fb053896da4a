package app.ui;

import app.results.SettingsAdapter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Setters of the RFID "read document" rows (lambda group): 3 ePassport, 2 eID, 1 eDL, 0 DTC. The
 * list is redrawn, as its data group rows are enabled only while the document is read.
 */
public final class FieldFormatter implements Function1 {
    public final SettingsAdapter adapter;
    public final int kind;

    public FieldFormatter(SettingsAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        RfidSettings.set(4 - kind, 0, value);
        adapter.notifyDataSetChanged();
        return Unit.INSTANCE;
    }
}
