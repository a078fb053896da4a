package app.ui;

import com.ralnevio.documentreader.api.DocumentReaderImpl;

import app.docreader.params.ProcessParams;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Setters of settings rows (lambda group): the reader's multi-page and double-page spread switches;
 * CAMERA takes the pick of the camera row shown without permission, which has camera 0 only;
 * kinds from 100 are RFID data group rows (document * 100 + data group, see RfidSettings).
 */
public final class FieldGroup implements Function1 {
    public static final FieldGroup CAMERA = new FieldGroup(0);
    public static final FieldGroup MULTI_PAGE = new FieldGroup(1);
    public static final FieldGroup DOUBLE_PAGE = new FieldGroup(2);
    public static final FieldGroup DG1_ON_CHANGE = new FieldGroup(101);
    public static final FieldGroup DG2_ON_CHANGE = new FieldGroup(102);
    public static final FieldGroup DG9_ON_CHANGE = new FieldGroup(109);
    public static final FieldGroup DG10_ON_CHANGE = new FieldGroup(110);
    public static final FieldGroup DG11_ON_CHANGE = new FieldGroup(111);
    public static final FieldGroup DG12_ON_CHANGE = new FieldGroup(112);
    public static final FieldGroup DG13_ON_CHANGE = new FieldGroup(113);
    public static final FieldGroup DG14_ON_CHANGE = new FieldGroup(114);
    public static final FieldGroup DG15_ON_CHANGE = new FieldGroup(115);
    public static final FieldGroup DG16_ON_CHANGE = new FieldGroup(116);
    public final int kind;

    public FieldGroup(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        if (kind >= 100) {
            RfidSettings.set(kind / 100, kind % 100, value);
            return Unit.INSTANCE;
        }
        ProcessParams params = DocumentReaderImpl.getInstance().sessionParams;
        switch (kind) {
            case 0:
                break;
            case 1:
                params.multipageProcessing = (Boolean) value;
                break;
            default:
                params.doublePageSpread = (Boolean) value;
                break;
        }
        return Unit.INSTANCE;
    }
}
