package app.ui;

import com.ralnevio.documentreader.api.DocumentReaderImpl;

import app.util2.ImageQaParams;
import kotlin.jvm.functions.Function0;

/**
 * Getters of settings rows (lambda group): the default "enabled" of a row (always true) and the
 * image-quality checks and thresholds of the reader's process params (a check not set counts as on).
 */
public final class ItemDefaults implements Function0 {
    public static final ItemDefaults defaultEnabled = new ItemDefaults(0);
    public static final ItemDefaults defaultResEnabled = new ItemDefaults(0);
    public static final ItemDefaults strIqGlares = new ItemDefaults(1);
    public static final ItemDefaults strIqFocus = new ItemDefaults(2);
    public static final ItemDefaults strIqColorness = new ItemDefaults(3);
    public static final ItemDefaults strDpiThreshold = new ItemDefaults(4);
    public static final ItemDefaults strAngleThreshold = new ItemDefaults(5);
    public final int kind;

    public ItemDefaults(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        if (kind == 0) {
            return Boolean.TRUE;
        }
        ImageQaParams imageQa = DocumentReaderImpl.getInstance().sessionParams.imageQa;
        switch (kind) {
            case 1:
                return !Boolean.FALSE.equals(imageQa.glaresCheck);
            case 2:
                return !Boolean.FALSE.equals(imageQa.focusCheck);
            case 3:
                return !Boolean.FALSE.equals(imageQa.colornessCheck);
            case 4:
                return imageQa.dpiThreshold;
            default:
                return imageQa.angleThreshold;
        }
    }
}
