package app.util2;

/**
 * Image quality checks of the process params ("imageQa"): thresholds, which checks run, the checks
 * expected to pass and the glare check parameters. Fields are untyped as the params read them.
 */
public final class ImageQaParams {
    public Object dpiThreshold;
    public Object angleThreshold;
    public Object focusCheck;
    public Object glaresCheck;
    public Object colornessCheck;
    public Object moireCheck;
    public Object documentPositionIndent;
    public Object brightnessThreshold;
    public Object occlusionCheck;
    public Object expectedPass;
    public Object glaresCheckParams;
}
