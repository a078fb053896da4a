package androidx.appcompat.widget;

/**
 * The app's own class (not an AppCompat class): the scan screen's view binding (main_fragment):
 * root, buttons layout, camera, gallery, menu and my-scans buttons, scenario grid.
 */
public final class MainFragmentBinding {
    public Object root;
    public Object buttonsLayout;
    public Object cameraBtn;
    public Object galleryBtn;
    public Object menuBtn;
    public Object myScansBtn;
    public Object scenarioGrid;

    public MainFragmentBinding(Object root, Object buttonsLayout, Object cameraBtn, Object galleryBtn, Object menuBtn, Object myScansBtn, Object scenarioGrid) {
        this.root = root;
        this.buttonsLayout = buttonsLayout;
        this.cameraBtn = cameraBtn;
        this.galleryBtn = galleryBtn;
        this.menuBtn = menuBtn;
        this.myScansBtn = myScansBtn;
        this.scenarioGrid = scenarioGrid;
    }
}
