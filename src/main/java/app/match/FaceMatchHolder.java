package app.match;

/** A slot holding the outcome of a face-match request (the error result when the request can't be serialized). */
public final class FaceMatchHolder {
    public Object result;
}
