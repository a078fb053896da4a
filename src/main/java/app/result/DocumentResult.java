/*
 * Document geometry and detection values parsed from one JSON object by fromJson; fields are
 * public and read directly.
 */
package app.result;

import org.json.JSONObject;

public final class DocumentResult {
    public int docFormat;
    public int width;
    public int height;
    public double angle;
    public int inverse;
    public int perspectiveTransform;
    public int objArea;
    public int objIntAngleDev;
    public int resultStatus;
    public int dpi;
    public app.geometry.DocPoint leftBottom = new app.geometry.DocPoint();
    public app.geometry.DocPoint leftTop = new app.geometry.DocPoint();
    public app.geometry.DocPoint rightBottom = new app.geometry.DocPoint();
    public app.geometry.DocPoint rightTop = new app.geometry.DocPoint();
    public app.geometry.DocPoint center;
    public int pageIdx;

    /**
     * Reads each field with opt methods, so a missing key gives 0 for ints and NaN for Angle
     * instead of failing, while a null argument throws NullPointerException. Keys are
     * case-sensitive and mixed in style: docFormat and page_idx are lower case, the rest start
     * with a capital. For example {"Width":1200} yields width 1200, height 0 and angle NaN.
     */
    public static DocumentResult fromJson(JSONObject doe) {
        DocumentResult result = new DocumentResult();
        result.docFormat = doe.optInt("docFormat");
        result.width = doe.optInt("Width");
        result.height = doe.optInt("Height");
        result.angle = doe.optDouble("Angle");
        result.inverse = doe.optInt("Inverse");
        result.perspectiveTransform = doe.optInt("PerspectiveTr");
        result.objArea = doe.optInt("ObjArea");
        result.objIntAngleDev = doe.optInt("ObjIntAngleDev");
        result.resultStatus = doe.optInt("ResultStatus");
        result.dpi = doe.optInt("Dpi");
        // The corner defaults set at construction are replaced by whatever DocPoint.fromJson
        // returns for each key.
        result.center = app.geometry.DocPoint.fromJson(doe.optJSONObject("Center"));
        result.leftTop = app.geometry.DocPoint.fromJson(doe.optJSONObject("LeftTop"));
        result.leftBottom = app.geometry.DocPoint.fromJson(doe.optJSONObject("LeftBottom"));
        result.rightTop = app.geometry.DocPoint.fromJson(doe.optJSONObject("RightTop"));
        result.rightBottom = app.geometry.DocPoint.fromJson(doe.optJSONObject("RightBottom"));
        result.pageIdx = doe.optInt("page_idx");
        return result;
    }
}
