/*
 * Parses a JSON array string into camera objects and stores them in the settings activity's map,
 * keyed by id. It then reloads the camera entries and posts a SettingsUpdater to the UI thread.
 * The updater carries the refresh flag, index and notify flag this task was built with. A JSON
 * parse error is printed, and the reload and UI update still happen.
 */
package app.ui;

import com.ralnevio.documentreader.demo.SettingsActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import camera.CameraObject;
import kotlin.jvm.internal.Intrinsics;

public final class ParseObjectsTask implements Runnable {
    public final SettingsActivity activity;
    public final String json;
    public final boolean refresh;
    public final int count;
    public final boolean notify;

    public ParseObjectsTask(SettingsActivity activity, String json, boolean refresh, int count, boolean notify) {
        this.activity = activity;
        this.json = json;
        this.refresh = refresh;
        this.count = count;
        this.notify = notify;
    }

    @Override
    public final void run() {
        String json = this.json;
        boolean refreshAll = this.refresh;
        int index = this.count;
        boolean notify = this.notify;
        SettingsActivity owner = this.activity;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        parse:
        {
            JSONArray array = null;
            Throwable e;
            try {
                JSONArray array2 = new JSONArray(json);
                array = array2;
                int n = array2.length();
                for (int i = 0; i < n; i++) {
                    // Each element is read as a string and parsed again as an object, so an
                    // element may be a JSON object or a string that holds one.
                    JSONObject jsonObj = new JSONObject(array.optString(i));
                    // The map must be set before this task runs; if it is null, the task throws
                    // instead of parsing further.
                    HashMap map = owner.cameraObjectsMap;
                    CameraObject obj = null;
                    if (map != null) {
                        Integer key = jsonObj.optInt("id");
                        try {
                            obj = new CameraObject(jsonObj.optInt("id"), 3);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        Intrinsics.checkNotNullExpressionValue(obj, "fromJson(`object`)");
                        // Entries are keyed by id, so a repeated id replaces the earlier object.
                        map.put(key, obj);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("cameraObjectsMap");
                        throw null;
                    }
                }
                // Leaving the labeled block skips the stack-trace print on success. Both paths
                // then reach the reload and the UI update.
                break parse;
            } catch (JSONException ex) {
                e = ex;
            }
            e.printStackTrace();
        }
        owner.loadCameraEntries();
        owner.runOnUiThread(new SettingsUpdater(owner, refreshAll, index, notify, 0));
    }
}
