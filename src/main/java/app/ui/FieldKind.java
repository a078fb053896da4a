package app.ui;

import com.ralnevio.documentreader.api.DocumentReaderImpl;

import app.docreader.params.ProcessParams;
import kotlin.jvm.functions.Function0;

/**
 * Getters of settings rows (lambda group): the debug save switches read the reader's process
 * params, strDocIndent the image-quality document position indent; kinds from 100 are RFID data
 * group rows (document * 100 + data group, see RfidSettings).
 */
public final class FieldKind implements Function0 {
    public static final FieldKind strSaveLogs = new FieldKind(0);
    public static final FieldKind strSaveImages = new FieldKind(1);
    public static final FieldKind strSaveCroppedImages = new FieldKind(2);
    public static final FieldKind strSaveRFIDSession = new FieldKind(3);
    public static final FieldKind strDocIndent = new FieldKind(4);
    public static final FieldKind DG14_DETAIL = new FieldKind(100);
    public static final FieldKind DG15_DETAIL = new FieldKind(100);
    public static final FieldKind DG16_DETAIL = new FieldKind(100);
    public static final FieldKind DG1_DETAIL = new FieldKind(100);
    public static final FieldKind DG2_DETAIL = new FieldKind(100);
    public static final FieldKind DG2_VALUE = new FieldKind(102);
    public static final FieldKind DG3_VALUE = new FieldKind(103);
    public static final FieldKind DG15_VALUE = new FieldKind(115);
    public static final FieldKind DG16_VALUE = new FieldKind(116);
    public final int kind;

    public FieldKind(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        if (kind >= 100) {
            return RfidSettings.get(kind / 100, kind % 100);
        }
        ProcessParams params = DocumentReaderImpl.getInstance().sessionParams;
        switch (kind) {
            case 0:
                return Boolean.TRUE.equals(params.debugSaveLogs);
            case 1:
                return Boolean.TRUE.equals(params.debugSaveImages);
            case 2:
                return Boolean.TRUE.equals(params.debugSaveCroppedImages);
            case 3:
                return Boolean.TRUE.equals(params.debugSaveRFIDSession);
            default:
                return params.imageQa.documentPositionIndent;
        }
    }
}
