package app.ui;

import kotlin.jvm.functions.Function0;

/** Getters of RFID settings rows (lambda group): a document's data group switch (its read switch where a row's "enabled" is asked) in the reader's RFID scenario. */
public final class ProcessingManager implements Function0 {
    public static final ProcessingManager DG3_ENABLED = new ProcessingManager(200);
    public static final ProcessingManager DG4_ENABLED = new ProcessingManager(200);
    public static final ProcessingManager DG5_ENABLED = new ProcessingManager(200);
    public static final ProcessingManager READ_EID_VALUE = new ProcessingManager(200);
    public static final ProcessingManager DG4_VALUE = new ProcessingManager(204);
    public static final ProcessingManager DG5_VALUE = new ProcessingManager(205);
    public static final ProcessingManager DG6_VALUE = new ProcessingManager(206);
    public static final ProcessingManager EDL_DG10_STATE = new ProcessingManager(300);
    public static final ProcessingManager EDL_DG11_STATE = new ProcessingManager(300);
    public static final ProcessingManager EDL_DG12_STATE = new ProcessingManager(300);
    public static final ProcessingManager EDL_DG13_STATE = new ProcessingManager(300);
    public static final ProcessingManager EDL_DG14_STATE = new ProcessingManager(300);
    public static final ProcessingManager EDL_DG1_STATE = new ProcessingManager(300);
    public static final ProcessingManager EDL_DG2_STATE = new ProcessingManager(300);
    public static final ProcessingManager EDL_DG6_STATE = new ProcessingManager(300);
    public static final ProcessingManager EDL_DG7_STATE = new ProcessingManager(300);
    public static final ProcessingManager EDL_DG8_STATE = new ProcessingManager(300);
    public static final ProcessingManager EDL_DG9_STATE = new ProcessingManager(300);
    public static final ProcessingManager READ_EDL_VALUE = new ProcessingManager(300);
    public static final ProcessingManager EDL_DG1_VALUE = new ProcessingManager(301);
    public static final ProcessingManager EDL_DG2_VALUE = new ProcessingManager(302);
    public static final ProcessingManager EDL_DG3_VALUE = new ProcessingManager(303);
    public static final ProcessingManager EDL_DG7_VALUE = new ProcessingManager(307);
    public static final ProcessingManager EDL_DG8_VALUE = new ProcessingManager(308);
    public static final ProcessingManager EDL_DG9_VALUE = new ProcessingManager(309);
    public static final ProcessingManager EDL_DG10_VALUE = new ProcessingManager(310);
    public static final ProcessingManager EDL_DG11_VALUE = new ProcessingManager(311);
    public static final ProcessingManager EDL_DG12_VALUE = new ProcessingManager(312);
    public static final ProcessingManager EDL_DG13_VALUE = new ProcessingManager(313);
    public static final ProcessingManager EDL_DG14_VALUE = new ProcessingManager(314);
    public final int kind;

    public ProcessingManager(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return RfidSettings.get(kind / 100, kind % 100);
    }
}
