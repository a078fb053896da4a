package facetypes;

/**
 * Where a face image for matching comes from: the printed portrait, the chip or the camera.
 */
public enum ImageType {
    PRINTED,
    RFID,
    LIVE
}
