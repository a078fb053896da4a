package app.ui;

import com.ralnevio.documentreader.api.DocumentReaderImpl;
import com.ralnevio.documentreader.demo.SettingsDebugActivity;

import app.docreader.params.ProcessParams;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Switches of the debug settings (lambda group): 0 show metadata, 1 complete scenario list, 2-5 save
 * logs, images, cropped images and the RFID session. Each is stored in the prefs and, where the
 * reader has it, in the reader's settings or process params.
 */
public final class DebugToggleListener implements Function1 {
    public final SettingsDebugActivity activity;
    public final int kind;

    public DebugToggleListener(SettingsDebugActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        boolean checked = (Boolean) value;
        ProcessParams params = DocumentReaderImpl.getInstance().sessionParams;
        String key;
        switch (kind) {
            case 0:
                key = "showMetadata";
                DocumentReaderImpl.getInstance().settings.showMetadata = checked;
                break;
            case 1:
                key = "completeScenarioList";
                break;
            case 2:
                key = "debugSaveLogs";
                params.debugSaveLogs = checked;
                break;
            case 3:
                key = "debugSaveImages";
                params.debugSaveImages = checked;
                break;
            case 4:
                key = "debugSaveCroppedImages";
                params.debugSaveCroppedImages = checked;
                break;
            default:
                key = "debugSaveRFIDSession";
                params.debugSaveRFIDSession = checked;
                break;
        }
        activity.prefs.edit().putBoolean(key, checked).apply();
        return Unit.INSTANCE;
    }
}
