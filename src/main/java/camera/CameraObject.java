package camera;

/** A camera the settings found (by probing or from the cached list), by its id. */
public final class CameraObject {
    public final int id;
    public final int kind;

    public CameraObject(int id, int kind) {
        this.id = id;
        this.kind = kind;
    }
}
