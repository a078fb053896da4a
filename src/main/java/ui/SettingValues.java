package ui;

import com.ralnevio.documentreader.api.DocumentReaderImpl;

import app.docreader.params.ProcessParams;
import kotlin.jvm.functions.Function0;

/**
 * Getters of the main settings rows (lambda group): the face rows' "enabled" (always), the camera
 * shown without camera permission (camera 0), and the reader's multi-page, double-page spread and
 * hologram switches (not set counts as off).
 */
public final class SettingValues implements Function0 {
    public static final SettingValues FACE_MATCHING = new SettingValues(0);
    public static final SettingValues FACE_LIVENESS = new SettingValues(0);
    public static final SettingValues CAMERA = new SettingValues(1);
    public static final SettingValues MULTI_PAGE = new SettingValues(2);
    public static final SettingValues DOUBLE_PAGE = new SettingValues(3);
    public static final SettingValues HOLOGRAM = new SettingValues(4);
    public final int kind;

    public SettingValues(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        ProcessParams params = DocumentReaderImpl.getInstance().sessionParams;
        switch (kind) {
            case 0:
                return Boolean.TRUE;
            case 1:
                return 0;
            case 2:
                return Boolean.TRUE.equals(params.multipageProcessing);
            case 3:
                return Boolean.TRUE.equals(params.doublePageSpread);
            default:
                return Boolean.TRUE.equals(params.checkHologram);
        }
    }
}
