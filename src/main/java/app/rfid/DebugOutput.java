package app.rfid;

/**
 * The RFID part of the process params: the notification codes of passive authentication that are
 * to be ignored.
 */
public final class DebugOutput {
    public int[] paIgnoreNotificationCodes;
}
