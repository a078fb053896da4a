package data;

/**
 * The kept part of an RFID file's FileData: its length.
 */
public final class FileData {
    public int length;
}
