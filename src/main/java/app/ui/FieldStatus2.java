package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Setters of RFID settings rows (lambda group): a document's data group switch in the reader's RFID scenario. */
public final class FieldStatus2 implements Function1 {
    public static final FieldStatus2 DG1_CHANGE = new FieldStatus2(201);
    public static final FieldStatus2 DG2_CHANGE = new FieldStatus2(202);
    public static final FieldStatus2 DG3_CHANGE = new FieldStatus2(203);
    public static final FieldStatus2 DG4_CHANGE = new FieldStatus2(204);
    public static final FieldStatus2 DG5_CHANGE = new FieldStatus2(205);
    public static final FieldStatus2 DG6_CHANGE = new FieldStatus2(206);
    public static final FieldStatus2 DG7_CHANGE = new FieldStatus2(207);
    public static final FieldStatus2 DG8_CHANGE = new FieldStatus2(208);
    public static final FieldStatus2 DG9_CHANGE = new FieldStatus2(209);
    public static final FieldStatus2 DG10_CHANGE = new FieldStatus2(210);
    public static final FieldStatus2 DG11_CHANGE = new FieldStatus2(211);
    public static final FieldStatus2 DG12_CHANGE = new FieldStatus2(212);
    public static final FieldStatus2 DG13_CHANGE = new FieldStatus2(213);
    public static final FieldStatus2 DG14_CHANGE = new FieldStatus2(214);
    public static final FieldStatus2 DG15_CHANGE = new FieldStatus2(215);
    public static final FieldStatus2 DG16_CHANGE = new FieldStatus2(216);
    public static final FieldStatus2 DG17_CHANGE = new FieldStatus2(217);
    public static final FieldStatus2 DG18_CHANGE = new FieldStatus2(218);
    public static final FieldStatus2 DG19_CHANGE = new FieldStatus2(219);
    public static final FieldStatus2 DG20_CHANGE = new FieldStatus2(220);
    public static final FieldStatus2 DG21_CHANGE = new FieldStatus2(221);
    public final int kind;

    public FieldStatus2(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        RfidSettings.set(kind / 100, kind % 100, value);
        return Unit.INSTANCE;
    }
}
