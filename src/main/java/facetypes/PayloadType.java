package facetypes;

/**
 * Where faces are matched: by the face API service or by the face core on the device.
 */
public enum PayloadType {
    ONLINE,
    OFFLINE
}
