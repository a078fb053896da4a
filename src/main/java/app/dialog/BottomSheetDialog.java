package app.dialog;

/**
 * Outcome of a face API or face core call: the raw response text, the result (a parsed outcome or
 * an error) and the status code (0 when no answer arrived).
 */
public final class BottomSheetDialog {
    public final Object responseText;
    public final Object result;
    public final int statusCode;

    public BottomSheetDialog(Object responseText, Object result) {
        this(responseText, result, 0, 0);
    }

    public BottomSheetDialog(Object responseText, Object result, int statusCode, int kind) {
        this.responseText = responseText;
        this.result = result;
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        return "status " + statusCode + ": " + responseText + " " + result;
    }
}
