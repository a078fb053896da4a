/*
 * Base for the overlay views. It holds the shared oval bounds and calls the subclass init from its
 * constructor.
 */
package app.face.overlay;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;

public abstract class OvalOverlayView extends View {
    public RectF ovalRect;


    public OvalOverlayView(Context context) {
        super(context);
        init();
    }

    public abstract void init();


}
