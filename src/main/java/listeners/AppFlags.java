package listeners;

/**
 * App-wide switches of the results screen. portraitCheckEnabled lets the face button depend on a
 * document portrait; hasBackActivity is set when the screen is opened from an activity to return
 * to, which shows the RFID button and the compare icon whatever the results hold.
 */
public final class AppFlags {
    public static boolean portraitCheckEnabled = true;
    public static boolean hasBackActivity;
}
