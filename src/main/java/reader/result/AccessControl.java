package reader.result;

import java.util.ArrayList;

/**
 * One RFID access-control procedure of the chip reading: its notification codes.
 */
public final class AccessControl {
    public final ArrayList notifications = new ArrayList<>();
}
