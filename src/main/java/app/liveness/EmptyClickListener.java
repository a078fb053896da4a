/*
 * Click listener whose onClick ignores the click and has no effect.
 */
package app.liveness;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
    }
}
