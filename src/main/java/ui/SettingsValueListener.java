package ui;

import com.ralnevio.documentreader.demo.SettingsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Getters of the main settings rows kept in the prefs (lambda group): 0 camera id, 1 RFID chip
 * processing, 2 face matching, 3 automatic updates, 4 sound, 5 vibration, 6 face liveness; 7 runs
 * when camera permission is granted and lists the cameras in place of the single default one.
 */
public final class SettingsValueListener implements Function0 {
    public final SettingsActivity activity;
    public final int kind;

    public SettingsValueListener(SettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return activity.prefs.getInt("cameraId", SettingsActivity.DEFAULT_INDEX);
            case 7:
                activity.setCameraMode(activity.prefs.getInt("cameraMode", 1));
                activity.loadCameraParameters(activity.getCameraItemPosition(), false, true);
                return Unit.INSTANCE;
            default:
                return activity.prefs.getBoolean(SettingsActionListener.KEYS[kind], false);
        }
    }
}
