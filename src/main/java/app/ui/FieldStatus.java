package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Setters of RFID settings rows (lambda group): a document's data group switch in the reader's RFID scenario. */
public final class FieldStatus implements Function1 {
    public static final FieldStatus DG3_ON_CHANGE = new FieldStatus(103);
    public static final FieldStatus DG4_ON_CHANGE = new FieldStatus(104);
    public static final FieldStatus DG5_ON_CHANGE = new FieldStatus(105);
    public static final FieldStatus DG6_ON_CHANGE = new FieldStatus(106);
    public static final FieldStatus DG7_ON_CHANGE = new FieldStatus(107);
    public static final FieldStatus DG8_ON_CHANGE = new FieldStatus(108);
    public static final FieldStatus EDL_DG1_UPDATE = new FieldStatus(301);
    public static final FieldStatus EDL_DG2_UPDATE = new FieldStatus(302);
    public static final FieldStatus EDL_DG14_UPDATE = new FieldStatus(314);
    public final int kind;

    public FieldStatus(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        RfidSettings.set(kind / 100, kind % 100, value);
        return Unit.INSTANCE;
    }
}
