package app.ui;

import com.ralnevio.documentreader.api.DocumentReaderImpl;

import app.docreader.params.ProcessParams;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Setters of settings rows (lambda group): the reader's multi-page and double-page spread switches;
 * CAMERA takes the pick of the camera row shown without permission, which has camera 0 only.
 */
public final class FieldGroup implements Function1 {
    public static final FieldGroup CAMERA = new FieldGroup(0);
    public static final FieldGroup MULTI_PAGE = new FieldGroup(1);
    public static final FieldGroup DOUBLE_PAGE = new FieldGroup(2);
    public final int kind;

    public FieldGroup(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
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
