package ui;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import com.ralnevio.documentreader.api.DocumentReaderImpl;
import com.ralnevio.documentreader.demo.SettingsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Setters of the main settings rows (lambda group): 0 camera id, 1 hologram detection (reader's
 * process params), 2 RFID chip processing, 3 automatic updates, 4 sound, 5 vibration, 6 face
 * matching, 7 face liveness (prefs); 8 is the click on the camera row without camera permission,
 * which asks for it.
 */
public final class SettingsActionListener implements Function1 {
    /** Pref keys by SettingsValueListener kind. */
    static final String[] KEYS = {"cameraId", "readRfid", "faceMatching", "automaticUpdates", "doPlaySound", "vibrate", "faceLiveness"};
    private static final int[] KEY_OF_KIND = {0, -1, 1, 3, 4, 5, 2, 6};
    public final SettingsActivity activity;
    public final int kind;

    public SettingsActionListener(SettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                activity.prefs.edit().putInt("cameraId", (Integer) value).apply();
                break;
            case 1:
                DocumentReaderImpl.getInstance().sessionParams.checkHologram = (Boolean) value;
                break;
            case 8:
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 0);
                break;
            default:
                activity.prefs.edit().putBoolean(KEYS[KEY_OF_KIND[kind]], (Boolean) value).apply();
                break;
        }
        return Unit.INSTANCE;
    }
}
