package app.ui;

import android.content.SharedPreferences;

import app.camera.CameraSelectionListener;

/**
 * Uses the same face_camera_id key as CameraIdSaver, so both listeners write one shared stored
 * value.
 */
public final class CameraIdSaverLegacy extends CameraSelectionListener {
    public final SharedPreferences prefs;

    public CameraIdSaverLegacy(SharedPreferences prefs) {
        super(null);
        this.prefs = prefs;
    }

    @Override
    public void onCameraIdChanged(int id) {
        SharedPreferences sp = prefs;
        SharedPreferences.Editor edit = sp.edit();
        String key = "face_camera_id";
        edit.putInt(key, id).apply();
    }
}
