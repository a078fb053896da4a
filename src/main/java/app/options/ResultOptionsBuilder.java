/*
 * Mutable input for ResultOptions; build adjusts it and passes itself to the constructor. Defaults
 * differ from OptionsBuilder: flipping is off, docType is 1, features is an empty array, state is
 * ACTIVE, and mode and timeout are -1.
 */
package app.options;

import model.FeatureType;
import app.types.OptionFlag;
import model.ScanState;

import org.json.JSONObject;

public final class ResultOptionsBuilder {
    public boolean allowFlip;
    public boolean allowRotate;
    public boolean autoCrop;
    public int docType;
    public int flags;
    public boolean enableExtra;
    public FeatureType[] features;
    public boolean fallback;
    public boolean finished;
    public int mode;
    public JSONObject json;
    public Class resultClass;
    public Class secondaryClass;
    public OptionFlag[] sideKinds;
    public ScanState state;
    public String title;
    public int timeout;
    public boolean showHints;
    public boolean skipScan;

    public ResultOptionsBuilder() {
        this.mode = -1;
        this.allowRotate = true;
        this.showHints = true;
        this.docType = 1;
        this.features = new FeatureType[0];
        this.skipScan = true;
        this.state = ScanState.ACTIVE;
        this.enableExtra = true;
        this.timeout = -1;
    }

    public final ResultOptions build() {
        // Unless state is PASSIVE, build clears autoCrop, resets mode to -1 and clears allowFlip,
        // changing this builder itself; for example ACTIVE with autoCrop true builds options with
        // autoCrop false.
        if (this.autoCrop && this.state != ScanState.PASSIVE) {
            this.autoCrop = false;
        }
        if (this.mode != -1 && this.state != ScanState.PASSIVE) {
            this.mode = -1;
        }
        if (this.allowFlip && this.state != ScanState.PASSIVE) {
            this.allowFlip = false;
        }
        return new ResultOptions(this);
    }
}
