package app.ui;

import kotlin.jvm.functions.Function0;

/** Getters of RFID settings rows (lambda group): a document's data group switch (its read switch where a row's "enabled" is asked) in the reader's RFID scenario. */
public final class DataGroupOptions implements Function0 {
    public static final DataGroupOptions DG17_STATE = new DataGroupOptions(400);
    public static final DataGroupOptions DG18_STATE = new DataGroupOptions(400);
    public static final DataGroupOptions DG22_STATE = new DataGroupOptions(400);
    public static final DataGroupOptions DG23_STATE = new DataGroupOptions(400);
    public static final DataGroupOptions DG24_STATE = new DataGroupOptions(400);
    public static final DataGroupOptions READ_DTC_VALUE = new DataGroupOptions(400);
    public static final DataGroupOptions DG17_VALUE = new DataGroupOptions(417);
    public static final DataGroupOptions DG18_VALUE = new DataGroupOptions(418);
    public static final DataGroupOptions DG22_VALUE = new DataGroupOptions(422);
    public static final DataGroupOptions DG23_VALUE = new DataGroupOptions(423);
    public static final DataGroupOptions DG24_VALUE = new DataGroupOptions(424);
    public final int kind;

    public DataGroupOptions(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return RfidSettings.get(kind / 100, kind % 100);
    }
}
