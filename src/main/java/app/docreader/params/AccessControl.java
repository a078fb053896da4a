package app.docreader.params;

/**
 * The authenticity checks the process params ask for (authParams); null leaves a check to the
 * core's default.
 */
public final class AccessControl {
    public Boolean checkLiveness;
    public Boolean checkUVLuminiscence;
    public Boolean checkIRB900;
    public Boolean checkImagePatterns;
    public Boolean checkFibers;
    public Boolean checkExtMRZ;
    public Boolean checkExtOCR;
    public Boolean checkAxial;
    public Boolean checkBarcodeFormat;
    public Boolean checkIRVisibility;
    public Boolean checkIPI;
    public Boolean checkPhotoEmbedding;
    public Boolean checkPhotoComparison;
    public Boolean checkLetterScreenPP;
    public Boolean checkSecurityText;
    public LivenessParams livenessParams;
}
