package app.types;

/**
 * Screen orientations a capture screen allows (ScanOptions.sideKinds).
 */
public enum OptionFlag {
    PORTRAIT,
    LANDSCAPE
}
