/*
 * Turns one JSON page record into a RecognitionPage: it reads the page type, index and result
 * code, then converts each entry of "List" into an element subclass chosen by the page type. Each
 * entry first goes through BaseElement.fromJson for the shared fields, and only status,
 * elementType and diagnose are copied into a fresh subclass instance; the subclass-specific keys
 * are then read straight from the entry. Entries that are not JSON objects are skipped, and so is
 * every entry on a page whose type matches no case, so the list can be shorter than the input
 * array. Missing keys fall back to the org.json opt defaults (0, empty string or null) instead of
 * throwing.
 */
package app.recognition.parse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.result.BoundsRect;
import app.result.DocumentImage;

public final class RecognitionPage {
    public int pageIndex;
    public ArrayList<BaseElement> list;
    /**
     * Defaults to 2 here and again in fromJson, so a page without a "Result" key reports the same
     * value as a freshly built one.
     */
    public int result;
    /**
     * One type governs the whole page: it selects the subclass used for every entry, and entries
     * are never switched on individually.
     */
    public int type;

    /**
     * The list starts empty rather than null, so a page whose JSON has no "List" still yields an
     * iterable, empty list.
     */
    public RecognitionPage() {
        this.result = 2;
        this.list = new ArrayList();
    }

    /**
     * The argument must be non-null, because optInt is called on it directly; a page is returned
     * even when no element could be parsed.
     */
    public static RecognitionPage fromJson(JSONObject json) {
        RecognitionPage page = new RecognitionPage();
        page.type = json.optInt("Type");
        page.pageIndex = json.optInt("page_idx");
        // For example, {"Type":1} gives type 1, pageIndex 0 and result 2, because optInt returns 0
        // for a missing key unless a fallback is given.
        page.result = json.optInt("Result", 2);
        // A missing "List", or one that is not an array, ends parsing early with an empty element
        // list.
        JSONArray list = json.optJSONArray("List");
        if (list == null) {
            return page;
        }
        JSONObject jsonObject;
        BaseElement baseElement;
        BaseElement baseElement2;
        int i = 0;
        // The loop has no ordinary exit condition; it leaves only through the return once i
        // reaches the array length.
        while (true) {
            // Reset on every pass, so a skipped entry or an unmatched type leaves item null and
            // nothing is appended for that index.
            BaseElement item = null;
            if (i >= list.length()) {
                return page;
            }
            // Because this switches on the page type, a page with type 0 (absent "Type") or 3
            // lands in default and produces an empty list, even though "List" has entries.
            switch (page.type) {
                // These ten codes produce an ElementItem that carries only a bounds rectangle
                // beyond the shared fields.
                case 1:
                case 2:
                case Integer.MIN_VALUE:
                case 8:
                case 512:
                case 4096:
                case 8192:
                case 65536:
                case 4194304:
                case 8388608:
                    // optJSONObject returns null for a non-object entry such as a number, and the
                    // break then skips it.
                    jsonObject = list.optJSONObject(i);
                    if (jsonObject == null) {
                        break;
                    }
                    // Only three fields of the parsed base element survive; anything else
                    // BaseElement.fromJson fills in is discarded with that temporary object.
                    baseElement = BaseElement.fromJson(jsonObject);
                    baseElement2 = new ElementItem();
                    baseElement2.status = baseElement.status;
                    baseElement2.elementType = baseElement.elementType;
                    baseElement2.diagnose = baseElement.diagnose;
                    ((ElementItem) baseElement2).elementRect = BoundsRect.fromJson(jsonObject.optJSONObject("ElementRect"));
                    item = baseElement2;
                    break;
                // These eight codes produce a PercentItem with a percentage, two images, a light
                // index and an area.
                case 4:
                case 32:
                case 1024:
                case 32768:
                case 131072:
                case 524288:
                case 2097152:
                case 16777216:
                    jsonObject = list.optJSONObject(i);
                    if (jsonObject == null) {
                        break;
                    }
                    baseElement = BaseElement.fromJson(jsonObject);
                    baseElement2 = new PercentItem();
                    baseElement2.status = baseElement.status;
                    baseElement2.elementType = baseElement.elementType;
                    baseElement2.diagnose = baseElement.diagnose;
                    ((PercentItem) baseElement2).percentValue = jsonObject.optInt("PercentValue");
                    ((PercentItem) baseElement2).etalonImage = DocumentImage.fromJson(jsonObject.optJSONObject("EtalonImage"));
                    ((PercentItem) baseElement2).image = DocumentImage.fromJson(jsonObject.optJSONObject("Image"));
                    ((PercentItem) baseElement2).lightIndex = jsonObject.optInt("LightIndex");
                    ((PercentItem) baseElement2).area = BoundsRect.fromJson(jsonObject.optJSONObject("Area"));
                    item = baseElement2;
                    break;
                // Code 16 produces a RectListItem: a list of rectangles plus four parallel int
                // arrays.
                case 16:
                    jsonObject = list.optJSONObject(i);
                    if (jsonObject == null) {
                        break;
                    }
                    baseElement = BaseElement.fromJson(jsonObject);
                    baseElement2 = new RectListItem();
                    baseElement2.status = baseElement.status;
                    baseElement2.elementType = baseElement.elementType;
                    baseElement2.diagnose = baseElement.diagnose;
                    JSONArray rectArray = jsonObject.optJSONArray("RectArray");
                    if (rectArray != null) {
                        int j = 0;
                        while (j < rectArray.length()) {
                            BoundsRect rect = BoundsRect.fromJson(rectArray.optJSONObject(j));
                            // Rectangles that fail to parse are dropped, so after a drop the list
                            // positions no longer match the same index in the Width, Length, Area
                            // and ColorValues arrays.
                            if (rect != null) {
                                ((RectListItem) baseElement2).rects.add(rect);
                            }
                            j++;
                        }
                    }
                    JSONArray widthArray = jsonObject.optJSONArray("Width");
                    // An absent or empty array leaves the field as RectListItem initialised it; a
                    // present array is copied element by element, and non-numeric values become 0,
                    // e.g. [3,"x",5] gives {3,0,5}.
                    if (widthArray != null && widthArray.length() > 0) {
                        ((RectListItem) baseElement2).widths = new int[widthArray.length()];
                        int k = 0;
                        while (k < widthArray.length()) {
                            int value = widthArray.optInt(k);
                            ((RectListItem) baseElement2).widths[k] = value;
                            k++;
                        }
                    }
                    JSONArray lengthArray = jsonObject.optJSONArray("Length");
                    // Same copying rule as widths, so lengths may differ in size from widths when
                    // the JSON arrays do.
                    if (lengthArray != null && lengthArray.length() > 0) {
                        ((RectListItem) baseElement2).lengths = new int[lengthArray.length()];
                        int l = 0;
                        while (l < lengthArray.length()) {
                            int value = lengthArray.optInt(l);
                            ((RectListItem) baseElement2).lengths[l] = value;
                            l++;
                        }
                    }
                    JSONArray areaArray = jsonObject.optJSONArray("Area");
                    if (areaArray != null && areaArray.length() > 0) {
                        ((RectListItem) baseElement2).areas = new int[areaArray.length()];
                        int n = 0;
                        while (n < areaArray.length()) {
                            int value = areaArray.optInt(n);
                            ((RectListItem) baseElement2).areas[n] = value;
                            n++;
                        }
                    }
                    JSONArray colorArray = jsonObject.optJSONArray("ColorValues");
                    // The same copying rule applies to colour values.
                    if (colorArray != null && colorArray.length() > 0) {
                        ((RectListItem) baseElement2).colorValues = new int[colorArray.length()];
                        int m = 0;
                        while (m < colorArray.length()) {
                            int value = colorArray.optInt(m);
                            ((RectListItem) baseElement2).colorValues[m] = value;
                            m++;
                        }
                    }
                    jsonObject.optInt("ExpectedCount");
                    jsonObject.optInt("RectCount");

                    item = baseElement2;
                    break;
                // Code 64 produces a FieldItem; the OCR strings become "" when absent, because
                // optString returns an empty string for a missing key.
                case 64:
                    jsonObject = list.optJSONObject(i);
                    if (jsonObject == null) {
                        break;
                    }
                    baseElement = BaseElement.fromJson(jsonObject);
                    baseElement2 = new FieldItem();
                    baseElement2.status = baseElement.status;
                    baseElement2.elementType = baseElement.elementType;
                    baseElement2.diagnose = baseElement.diagnose;
                    BoundsRect.fromJson(jsonObject.optJSONObject("EtalonFieldRect"));
                    ((FieldItem) baseElement2).fieldRect = BoundsRect.fromJson(jsonObject.optJSONObject("FieldRect"));
                    ((FieldItem) baseElement2).etalonFieldType = jsonObject.optInt("EtalonFieldType");
                    jsonObject.optInt("EtalonLightType");
                    ((FieldItem) baseElement2).etalonResultOcr = jsonObject.optString("EtalonResultOCR");
                    ((FieldItem) baseElement2).etalonResultType = jsonObject.optInt("EtalonResultType");
                    ((FieldItem) baseElement2).lightType = jsonObject.optInt("LightType");
                    jsonObject.optInt("Reserved1");
                    jsonObject.optInt("Reserved2");
                    ((FieldItem) baseElement2).securityTextResultOcr = jsonObject.optString("SecurityTextResultOCR");
                    item = baseElement2;
                    break;
                // Code 128 produces a GraphicsElement with an area and two image lists.
                case 128:
                    jsonObject = list.optJSONObject(i);
                    if (jsonObject == null) {
                        break;
                    }
                    baseElement = BaseElement.fromJson(jsonObject);
                    baseElement2 = new GraphicsElement();
                    baseElement2.status = baseElement.status;
                    baseElement2.elementType = baseElement.elementType;
                    baseElement2.diagnose = baseElement.diagnose;
                    jsonObject.optInt("Reserved1");
                    jsonObject.optInt("Reserved2");
                    jsonObject.optInt("Reserved3");
                    jsonObject.optInt("LightIndex");
                    jsonObject.optInt("Result");
                    ((GraphicsElement) baseElement2).area = BoundsRect.fromJson(jsonObject.optJSONObject("Area"));
                    ((GraphicsElement) baseElement2).resultImages = new ArrayList();
                    // Result images are read only from an object that holds an "Images" array; if
                    // "ResultImages" is itself an array, optJSONObject yields null and nothing is
                    // added.
                    if (jsonObject.has("ResultImages")) {
                        JSONObject resultImages = jsonObject.optJSONObject("ResultImages");
                        JSONArray images = resultImages != null ? resultImages.optJSONArray("Images") : null;
                        if (images != null) {
                            int i12 = 0;
                            while (i12 < images.length()) {
                                JSONObject image = images.optJSONObject(i12);
                                ArrayList arrayList = ((GraphicsElement) baseElement2).resultImages;
                                DocumentImage result = DocumentImage.fromJson(image);
                                // Images that DocumentImage.fromJson cannot build are left out, so
                                // the list may hold fewer images than the JSON array.
                                if (result != null) {
                                    arrayList.add(result);
                                }
                                i12++;
                            }
                        }
                    }
                    ((GraphicsElement) baseElement2).sourceImages = new ArrayList();
                    // "SourceImage" is accepted in two shapes: an object wrapping an "Images"
                    // array, or a single image object with no wrapper.
                    if (jsonObject.has("SourceImage")) {
                        JSONObject sourceImage = jsonObject.optJSONObject("SourceImage");
                        if (sourceImage != null) {
                            JSONArray images = sourceImage.optJSONArray("Images");
                            if (images != null) {
                                int i3 = 0;
                                while (i3 < images.length()) {
                                    JSONObject image = images.optJSONObject(i3);
                                    ArrayList arrayList = ((GraphicsElement) baseElement2).sourceImages;
                                    DocumentImage result = DocumentImage.fromJson(image);
                                    if (result != null) {
                                        arrayList.add(result);
                                    }
                                    i3++;
                                }
                            } else {
                                // With no "Images" array, the SourceImage object itself is parsed
                                // as one image, giving at most one entry.
                                ArrayList arrayList = ((GraphicsElement) baseElement2).sourceImages;
                                DocumentImage result = DocumentImage.fromJson(sourceImage);
                                if (result != null) {
                                    arrayList.add(result);
                                }
                            }
                        }
                    }
                    item = baseElement2;
                    break;
                default:
                    break;
            }
            // Appending happens only here, so the surviving elements keep their input order.
            if (item != null) {
                page.list.add(item);
            }
            // The index advances for skipped entries too, so a bad entry never stops the loop.
            i++;
        }
    }
}
