package theme;

/** Keys of the customizable label fonts of the RFID reading screen. */
public enum ThemeTextStyle {
    RFID_PROCESSING_SCREEN_HINT_LABEL,
    RFID_PROCESSING_SCREEN_PROGRESS_LABEL,
    RFID_PROCESSING_SCREEN_RESULT_LABEL
}
