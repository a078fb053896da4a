package app.ui;

import kotlin.jvm.functions.Function0;

/** Getters of RFID settings rows (lambda group): a document's data group switch (its read switch where a row's "enabled" is asked) in the reader's RFID scenario. */
public final class DataField implements Function0 {
    public static final DataField DG10_DETAIL = new DataField(100);
    public static final DataField DG11_DETAIL = new DataField(100);
    public static final DataField DG12_DETAIL = new DataField(100);
    public static final DataField DG13_DETAIL = new DataField(100);
    public static final DataField DG3_DETAIL = new DataField(100);
    public static final DataField DG4_DETAIL = new DataField(100);
    public static final DataField DG5_DETAIL = new DataField(100);
    public static final DataField DG6_DETAIL = new DataField(100);
    public static final DataField DG7_DETAIL = new DataField(100);
    public static final DataField DG8_DETAIL = new DataField(100);
    public static final DataField DG9_DETAIL = new DataField(100);
    public static final DataField READ_EPASSPORT_VALUE = new DataField(100);
    public static final DataField DG1_VALUE = new DataField(101);
    public static final DataField DG4_VALUE = new DataField(104);
    public static final DataField DG5_VALUE = new DataField(105);
    public static final DataField DG6_VALUE = new DataField(106);
    public static final DataField DG7_VALUE = new DataField(107);
    public static final DataField DG8_VALUE = new DataField(108);
    public static final DataField DG9_VALUE = new DataField(109);
    public static final DataField DG10_VALUE = new DataField(110);
    public static final DataField DG11_VALUE = new DataField(111);
    public static final DataField DG12_VALUE = new DataField(112);
    public static final DataField DG13_VALUE = new DataField(113);
    public static final DataField DG14_VALUE = new DataField(114);
    public static final DataField DG20_ENABLED = new DataField(200);
    public static final DataField DG21_ENABLED = new DataField(200);
    public static final DataField DG2_ENABLED = new DataField(200);
    public static final DataField DG2_VALUE = new DataField(202);
    public static final DataField DG3_VALUE = new DataField(203);
    public static final DataField DG21_VALUE = new DataField(221);
    public final int kind;

    public DataField(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return RfidSettings.get(kind / 100, kind % 100);
    }
}
