/*
 * Mutable input for the FullOptions constructor, which copies its fields. Defaults enable
 * flipping, rotation, hints, borders, legend and guides; mode starts at -1, both size hints at
 * -1.0 (read as no hint), and the rest at Java defaults.
 */
package app.options;

import app.types.OptionFlag;

public final class OptionsBuilder {
    public boolean allowFlip;
    public boolean allowRotate;
    public boolean autoCrop;
    public float heightHint;
    public int mode = -1;
    public int pageCount;
    public Class resultClass;
    public OptionFlag[] sideKinds;
    public boolean showBorders;
    public boolean showGuides;
    public boolean showHints;
    public boolean showLegend;
    public boolean skipIntro;
    public float widthHint;

    public OptionsBuilder() {
        this.allowFlip = true;
        this.allowRotate = true;
        this.widthHint = -1.0f;
        this.heightHint = -1.0f;
        this.showHints = true;
        this.showBorders = true;
        this.showLegend = true;
        this.showGuides = true;
    }
}
