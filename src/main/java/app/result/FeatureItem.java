/*
 * One feature: type, result code and BoundsRect areas, filled by FeatureResponse.fromJson.
 */
package app.result;

import java.util.ArrayList;

public final class FeatureItem {
    public int type;
    public int result;
    public final ArrayList areas = new ArrayList();
}
