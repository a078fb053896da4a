package app.ui;

import com.ralnevio.documentreader.api.DocumentReaderImpl;

import app.util2.ImageQaParams;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Setters of the image-quality rows (lambda group): the check switches and the thresholds of the
 * reader's process params; a null threshold (empty input) clears it.
 */
public final class TextInputHandler implements Function1 {
    public static final TextInputHandler iqGlares = new TextInputHandler(0);
    public static final TextInputHandler iqFocus = new TextInputHandler(1);
    public static final TextInputHandler iqColorness = new TextInputHandler(2);
    public static final TextInputHandler dpiThreshold = new TextInputHandler(3);
    public static final TextInputHandler angleThreshold = new TextInputHandler(4);
    public static final TextInputHandler documentPositionIndent = new TextInputHandler(5);
    public final int kind;

    public TextInputHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        ImageQaParams imageQa = DocumentReaderImpl.getInstance().sessionParams.imageQa;
        switch (kind) {
            case 0:
                imageQa.glaresCheck = value;
                break;
            case 1:
                imageQa.focusCheck = value;
                break;
            case 2:
                imageQa.colornessCheck = value;
                break;
            case 3:
                imageQa.dpiThreshold = value;
                break;
            case 4:
                imageQa.angleThreshold = value;
                break;
            default:
                imageQa.documentPositionIndent = value;
                break;
        }
        return Unit.INSTANCE;
    }
}
