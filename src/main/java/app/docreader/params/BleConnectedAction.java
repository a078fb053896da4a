package app.docreader.params;

/**
 * The reader's customization (DocumentReaderImpl.processState): hints, help animation and the
 * capture screen's animation timings in seconds. Callers edit a copy and apply it.
 */
public class BleConnectedAction {
    public boolean showHintMessages = true;
    public boolean showHelpAnimation;
    public Float h0;
    public Float animationStartDelay;
    public Float animationEndDelay;
    public Float animationPauseDelay;
    public Float animationBeforeDelay;
}
