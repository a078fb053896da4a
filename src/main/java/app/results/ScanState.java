package app.results;

import app.recognition.parse.BaseElement;
import app.recognition.parse.RecognitionPage;

public final class ScanState {

    public final BaseElement settings;
    public final RecognitionPage source;
    public boolean enabled;

    public ScanState(RecognitionPage source, BaseElement settings) {
        this.settings = settings;
        this.source = source;
        // Starts enabled only when the element status is exactly 1. The settings value must be non-null.
        this.enabled = settings.status == 1;
    }
}
