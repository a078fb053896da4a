package app.ui;

import com.ralnevio.documentreader.api.DocumentReaderImpl;

import app.docreader.params.ProcessParams;
import kotlin.jvm.functions.Function0;

/**
 * Getters of settings rows (lambda group): the debug save switches read the reader's process
 * params, strDocIndent the image-quality document position indent.
 */
public final class FieldKind implements Function0 {
    public static final FieldKind strSaveLogs = new FieldKind(0);
    public static final FieldKind strSaveImages = new FieldKind(1);
    public static final FieldKind strSaveCroppedImages = new FieldKind(2);
    public static final FieldKind strSaveRFIDSession = new FieldKind(3);
    public static final FieldKind strDocIndent = new FieldKind(4);
    public final int kind;

    public FieldKind(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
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
