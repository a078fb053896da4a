package bindings;

import android.view.View;

/**
 * View binding shared by several layouts; kind names the layout (12 main_progress_fragment,
 * 13 onboarding page item, 14 onboarding_layout, 15 results auth tab, 16 plan item, 17 check
 * item). It holds the root and four views in the layout's order.
 */
public final class ItemSwitchBinding {
    public final View root;
    public final Object firstView;
    public final Object secondView;
    public final Object thirdView;
    public final Object fourthView;
    public final int kind;

    public ItemSwitchBinding(View root, Object firstView, Object secondView, Object thirdView, Object fourthView, int kind) {
        this.root = root;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.fourthView = fourthView;
        this.kind = kind;
    }

    public View getRoot() {
        return root;
    }
}
