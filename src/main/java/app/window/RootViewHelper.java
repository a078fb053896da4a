package app.window;

import android.view.View;

import androidx.annotation.RequiresApi;

/**
 * Settings of a face screen's root view on Android 10 (API 29) and later.
 */
public final class RootViewHelper {

    /**
     * The screen keeps its own colours: the system's forced dark theme does not recolour the
     * camera screen's views.
     */
    @RequiresApi(29)
    public static void applyRootView(View view) {
        view.setForceDarkAllowed(false);
    }
}
