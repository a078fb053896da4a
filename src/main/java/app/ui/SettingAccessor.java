package app.ui;

import kotlin.jvm.functions.Function0;

/** Getters of RFID settings rows (lambda group): a document's data group switch (its read switch where a row's "enabled" is asked) in the reader's RFID scenario. */
public final class SettingAccessor implements Function0 {
    public static final SettingAccessor EDL_DG3_STATE = new SettingAccessor(300);
    public static final SettingAccessor EDL_DG4_STATE = new SettingAccessor(300);
    public static final SettingAccessor EDL_DG5_STATE = new SettingAccessor(300);
    public static final SettingAccessor EDL_DG4_VALUE = new SettingAccessor(304);
    public static final SettingAccessor EDL_DG5_VALUE = new SettingAccessor(305);
    public static final SettingAccessor EDL_DG6_VALUE = new SettingAccessor(306);
    public final int kind;

    public SettingAccessor(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return RfidSettings.get(kind / 100, kind % 100);
    }
}
