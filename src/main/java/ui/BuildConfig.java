package ui;

/** Build facts the app's screens compare: this build ships the face SDK. */
public final class BuildConfig {
    public static final boolean HAS_FACE = true;
}
