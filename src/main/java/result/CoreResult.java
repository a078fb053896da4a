package result;

/**
 * Answer of a face core command: its status code, its JSON text and, for frame commands, the
 * image bytes.
 */
public final class CoreResult {
    public final int status;
    public final Object json;
    public Object imageBytes;

    public CoreResult(int status, Object json) {
        this.status = status;
        this.json = json;
    }

    @Override
    public String toString() {
        return status + " " + json;
    }
}
