/*
 * Saves each camera id passed to onCameraIdChanged into the given SharedPreferences under
 * "face_camera_id"; apply() writes to disk in the background, so the call returns first.
 */
package app.ui;

import android.content.SharedPreferences;

import app.face.FaceCameraListener;

public final class CameraIdSaver extends FaceCameraListener {
    public final SharedPreferences prefs;

    public CameraIdSaver(SharedPreferences prefs) {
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
