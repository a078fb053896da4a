/*
 * Animates a panel's height, expanding in mode 0 and collapsing in any other mode, by recomputing
 * the layout height from the interpolated progress f on each frame and requesting a new layout.
 */
package app.results;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public final class HeightAnimation extends Animation {

    public final int mode;
    public final View target;
    public final int startHeight;

    public HeightAnimation(LinearLayout linearLayout, int i, int i2) {
        this.mode = i2;
        this.target = linearLayout;
        this.startHeight = i;
    }

    @Override
    public final void applyTransformation(float f, Transformation transformation) {
        switch (this.mode) {
            case 0:
                View view = this.target;
                int i = this.startHeight;
                // The height grows from 0 toward startHeight; on the final frame it becomes -2
                // (WRAP_CONTENT). Example: startHeight 200 at f 0.25 gives 50.
                view.getLayoutParams().height = f == 1.0f ? -2 : (int) (i * f);
                this.target.requestLayout();
                return;
            default:
                // On the last frame the panel is hidden rather than set to height 0, so its layout
                // height keeps the last shrunk value.
                if (f == 1.0f) {
                    this.target.setVisibility(View.GONE);
                } else {
                    // Example: startHeight 200 at f 0.25 gives 200 - 50 = 150.
                    this.target.getLayoutParams().height = this.startHeight - ((int) (this.startHeight * f));
                    this.target.requestLayout();
                }
                return;
        }
    }

    @Override
    public final boolean willChangeBounds() {
        return true;
    }
}
