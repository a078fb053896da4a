package app.ui;

import kotlin.jvm.functions.Function0;

/** Getters of RFID settings rows (lambda group): a document's data group switch (its read switch where a row's "enabled" is asked) in the reader's RFID scenario. */
public final class DataFileType implements Function0 {
    public static final DataFileType DG10_ENABLED = new DataFileType(200);
    public static final DataFileType DG11_ENABLED = new DataFileType(200);
    public static final DataFileType DG12_ENABLED = new DataFileType(200);
    public static final DataFileType DG13_ENABLED = new DataFileType(200);
    public static final DataFileType DG14_ENABLED = new DataFileType(200);
    public static final DataFileType DG15_ENABLED = new DataFileType(200);
    public static final DataFileType DG16_ENABLED = new DataFileType(200);
    public static final DataFileType DG17_ENABLED = new DataFileType(200);
    public static final DataFileType DG18_ENABLED = new DataFileType(200);
    public static final DataFileType DG19_ENABLED = new DataFileType(200);
    public static final DataFileType DG1_ENABLED = new DataFileType(200);
    public static final DataFileType DG6_ENABLED = new DataFileType(200);
    public static final DataFileType DG7_ENABLED = new DataFileType(200);
    public static final DataFileType DG8_ENABLED = new DataFileType(200);
    public static final DataFileType DG9_ENABLED = new DataFileType(200);
    public static final DataFileType DG1_VALUE = new DataFileType(201);
    public static final DataFileType DG7_VALUE = new DataFileType(207);
    public static final DataFileType DG8_VALUE = new DataFileType(208);
    public static final DataFileType DG9_VALUE = new DataFileType(209);
    public static final DataFileType DG10_VALUE = new DataFileType(210);
    public static final DataFileType DG11_VALUE = new DataFileType(211);
    public static final DataFileType DG12_VALUE = new DataFileType(212);
    public static final DataFileType DG13_VALUE = new DataFileType(213);
    public static final DataFileType DG14_VALUE = new DataFileType(214);
    public static final DataFileType DG15_VALUE = new DataFileType(215);
    public static final DataFileType DG16_VALUE = new DataFileType(216);
    public static final DataFileType DG17_VALUE = new DataFileType(217);
    public static final DataFileType DG18_VALUE = new DataFileType(218);
    public static final DataFileType DG19_VALUE = new DataFileType(219);
    public static final DataFileType DG20_VALUE = new DataFileType(220);
    public final int kind;

    public DataFileType(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return RfidSettings.get(kind / 100, kind % 100);
    }
}
