package app.docreader.params;

/**
 * Which liveness checks the authenticity check runs (process params authParams.livenessParams);
 * null leaves a check to the core's default.
 */
public final class LivenessParams {
    public Boolean checkOVI;
    public Boolean checkMLI;
    public Boolean checkHolo;
    public Boolean checkED;
    public Boolean checkBlackAndWhiteCopy;
    public Boolean checkDynaprint;
    public Boolean checkGeometry;
}
