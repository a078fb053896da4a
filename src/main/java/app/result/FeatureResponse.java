/*
 * Parses a feature list from JSON into FeatureItem objects, each carrying the areas that
 * BoundsRect.fromJson accepts.
 */
package app.result;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FeatureResponse {
    public int result;
    public int pageIdx;
    public final ArrayList features = new ArrayList();

    /**
     * Returns null for a null object; otherwise the features keep the order of the List array.
     * Entries that are not objects are skipped, a feature without areas is still added, and areas
     * for which BoundsRect.fromJson returns null are dropped. For example List
     * [{"type":3,"result":1}, 5] gives one feature of type 3 with no areas.
     */
    public static FeatureResponse fromJson(JSONObject json) {
        JSONArray areaList;
        if (json == null) {
            return null;
        }
        FeatureResponse response = new FeatureResponse();
        json.optInt("Count");
        response.result = json.optInt("result");
        response.pageIdx = json.optInt("page_idx");
        JSONArray featuresArray = json.optJSONArray("List");
        if (featuresArray != null) {
            for (int i = 0; i < featuresArray.length(); i++) {
                JSONObject featureJson2 = featuresArray.optJSONObject(i);
                if (featureJson2 != null) {
                    FeatureItem feature = new FeatureItem();
                    featureJson2.optInt("featureType");
                    feature.result = featureJson2.optInt("result");
                    feature.type = featureJson2.optInt("type");
                    JSONObject areas = featureJson2.optJSONObject("areas");
                    // Both the areas object and its List array must be present for any areas to be
                    // read.
                    if (!(areas == null || (areaList = areas.optJSONArray("List")) == null)) {
                        for (int j = 0; j < areaList.length(); j++) {
                            JSONObject areaJson = areaList.optJSONObject(j);
                            if (areaJson != null) {
                                BoundsRect bounds = BoundsRect.fromJson(areaJson);
                                if (bounds != null) {
                                    feature.areas.add(bounds);
                                }
                            }
                        }
                    }
                    response.features.add(feature);
                }
            }
        }
        return response;
    }
}
