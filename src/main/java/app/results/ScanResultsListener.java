package app.results;

/** The screen of saved scans (ScanResultsFragment). */
public interface ScanResultsListener {
    /** The selection mode has ended: selection is left and the delete bar slides away. */
    void finishDeleteMode();
}
