package app.binding;

import android.view.View;

/**
 * View binding of the face capture layout (kind 3) and of its included start layout (kind 4). The
 * slots carry the face capture layout's names; the start layout fills the same slots with root,
 * accessories image and text, camera level image and text, exit button, get-ready text, header,
 * illumination image and text, scroll view and start button.
 */
public final class ViewBindingHolder {
    public final int kind;
    public final Object root;
    public final Object animationSurface;
    public final Object cameraConstraintLayout;
    public final Object cameraFrameLayout;
    public final Object rootLayout;
    public final Object copyrightLayout;
    public final Object faceOverlayLayout;
    public final Object startLayout;
    public final Object uiCustomLayout;
    public final Object uiCustomizationBackLayout;
    public final Object uiCustomizationLayout;
    public final Object uiFrameLayout;

    public ViewBindingHolder(Object root, Object animationSurface, Object cameraConstraintLayout, Object cameraFrameLayout,
            Object rootLayout, Object copyrightLayout, Object faceOverlayLayout, Object startLayout, Object uiCustomLayout,
            Object uiCustomizationBackLayout, Object uiCustomizationLayout, Object uiFrameLayout, int kind) {
        this.kind = kind;
        this.root = root;
        this.animationSurface = animationSurface;
        this.cameraConstraintLayout = cameraConstraintLayout;
        this.cameraFrameLayout = cameraFrameLayout;
        this.rootLayout = rootLayout;
        this.copyrightLayout = copyrightLayout;
        this.faceOverlayLayout = faceOverlayLayout;
        this.startLayout = startLayout;
        this.uiCustomLayout = uiCustomLayout;
        this.uiCustomizationBackLayout = uiCustomizationBackLayout;
        this.uiCustomizationLayout = uiCustomizationLayout;
        this.uiFrameLayout = uiFrameLayout;
    }

    public final View getRoot() {
        return (View) this.root;
    }
}
