package wlt;

/**
 * Stands for the native WLT decoder library (outside code, not served here) that turns the
 * WLT-coded portrait some ID-card chips carry into a bitmap. Without it nothing can be decoded:
 * every call answers null.
 */
public final class WltDecoder {
    private WltDecoder() {
    }

    /** The decoded BMP file bytes, or null when the data can't be decoded. */
    public static byte[] decode(byte[] wltData) {
        return null;
    }
}
