package camera;

/** The capture screen's handle passed with a focus-and-capture request. */
public interface PreviewCallback {
}
