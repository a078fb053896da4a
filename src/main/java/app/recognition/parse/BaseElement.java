package app.recognition.parse;

import org.json.JSONObject;

/**
 * Common part of one authenticity-check element of a RecognitionPage: its status, element type
 * and diagnose code.
 */
public class BaseElement {
    public int status;
    public int elementType;
    public int diagnose;

    public static BaseElement fromJson(JSONObject json) {
        BaseElement element = new BaseElement();
        element.status = json.optInt("ElementResult");
        element.elementType = json.optInt("ElementType");
        element.diagnose = json.optInt("ElementDiagnose");
        return element;
    }

    /**
     * The element's diagnose as text.
     */
    public String getText(android.content.Context context) {
        return context.getString(com.ralnevio.documentreader.R.string.strDiagnoseNumber, diagnose);
    }
}
