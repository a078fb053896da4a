package app.params;

/**
 * The app's remote parameters for this SDK version (remote config "InternalAppParams"): backend
 * processing (on, finalize, URL, server-side chip verification), video recording and the custom
 * process params. Stored as JSON in the preferences ("internal_app_params").
 */
public final class InternalAppParams {
    public Boolean backendEnabled;
    public Boolean finalizeBackend;
    public String backendUrl;
    public Boolean rfidServerSideChipVerification;
    public Boolean recordingVideo;
    public String customParams;
}
