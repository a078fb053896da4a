package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Setters of RFID settings rows (lambda group): kinds below 100 are the procedure settings by
 * RfidSettings index, the others a document's data group switch (document * 100 + data group).
 */
public final class RfidSettingSetter implements Function1 {
    public static final RfidSettingSetter y = new RfidSettingSetter(303);
    public static final RfidSettingSetter z = new RfidSettingSetter(304);
    public static final RfidSettingSetter A = new RfidSettingSetter(305);
    public static final RfidSettingSetter B = new RfidSettingSetter(306);
    public static final RfidSettingSetter C = new RfidSettingSetter(307);
    public static final RfidSettingSetter D = new RfidSettingSetter(308);
    public static final RfidSettingSetter E = new RfidSettingSetter(309);
    public static final RfidSettingSetter F = new RfidSettingSetter(310);
    public static final RfidSettingSetter G = new RfidSettingSetter(311);
    public static final RfidSettingSetter H = new RfidSettingSetter(312);
    public static final RfidSettingSetter I = new RfidSettingSetter(313);
    public static final RfidSettingSetter w = new RfidSettingSetter(417);
    public static final RfidSettingSetter x = new RfidSettingSetter(418);
    public static final RfidSettingSetter t = new RfidSettingSetter(422);
    public static final RfidSettingSetter u = new RfidSettingSetter(423);
    public static final RfidSettingSetter v = new RfidSettingSetter(424);
    public static final RfidSettingSetter p = new RfidSettingSetter(0);
    public static final RfidSettingSetter q = new RfidSettingSetter(1);
    public static final RfidSettingSetter r = new RfidSettingSetter(2);
    public static final RfidSettingSetter s = new RfidSettingSetter(3);
    public static final RfidSettingSetter h = new RfidSettingSetter(4);
    public static final RfidSettingSetter i = new RfidSettingSetter(5);
    public static final RfidSettingSetter j = new RfidSettingSetter(6);
    public static final RfidSettingSetter k = new RfidSettingSetter(7);
    public static final RfidSettingSetter l = new RfidSettingSetter(8);
    public static final RfidSettingSetter m = new RfidSettingSetter(9);
    public static final RfidSettingSetter n = new RfidSettingSetter(10);
    public static final RfidSettingSetter o = new RfidSettingSetter(11);
    public final int kind;

    public RfidSettingSetter(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        if (kind < 100) {
            RfidSettings.setProcedure(kind, value);
        } else {
            RfidSettings.set(kind / 100, kind % 100, value);
        }
        return Unit.INSTANCE;
    }
}
