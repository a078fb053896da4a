package app.result;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The image-quality checks of one page ("ImageQualityCheckList": page_idx and its "List").
 */
public final class ImageQualityGroup {
    public int pageIndex;
    public final ArrayList checks = new ArrayList();

    public static ImageQualityGroup fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        ImageQualityGroup group = new ImageQualityGroup();
        group.pageIndex = json.optInt("page_idx");
        JSONArray list = json.optJSONArray("List");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if (item != null) {
                    ImageQualityCheck check = new ImageQualityCheck();
                    check.type = item.optInt("type");
                    check.result = item.optInt("result");
                    group.checks.add(check);
                }
            }
        }
        return group;
    }
}
