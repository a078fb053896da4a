package app.params;

/** Parameters of a liveness start call: preview size, result options, tag, liveness type and custom metadata. */
public final class StartParams {
    public Integer width;
    public Integer height;
    public Object options;
    public Object tag;
    public Object scanState;
    public Object customMetadata;
}
