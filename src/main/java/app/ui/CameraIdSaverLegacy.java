/*
 * Stores the camera id passed to onCameraIdChanged as an int under "face_camera_id" in the
 * injected preferences, replacing any earlier value; apply() saves it in the background.
 */
package app.ui;

import android.content.SharedPreferences;

import app.face.FaceCameraListener;

public final class CameraIdSaverLegacy extends FaceCameraListener {
    public final SharedPreferences prefs;

    public CameraIdSaverLegacy(SharedPreferences prefs) {
        super();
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
