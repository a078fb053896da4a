package errors;

/**
 * Gets the answer of a face service request, as the request's Transformer built it: the
 * app.support2.TaggedHolder with the answer's data or its error.
 */
public interface ErrorCallback {
    void onError(Object result);
}
