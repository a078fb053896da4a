package responses;

/**
 * Answer of a face core command: its status code and its JSON text.
 */
public final class NativeResponse {
    public final int status;
    public final Object json;

    public NativeResponse(int status, Object json) {
        this.status = status;
        this.json = json;
    }

    @Override
    public String toString() {
        return status + " " + json;
    }
}
