package util;

/**
 * PDF417 details of a barcode: error correction level, columns and rows.
 */
public final class Pdf417Info {
    public int errorLevel;
    public int column;
    public int row;

    /**
     * kind is the merged-class selector of the callers; a barcode's details use 0.
     */
    public Pdf417Info(int kind) {
    }
}
