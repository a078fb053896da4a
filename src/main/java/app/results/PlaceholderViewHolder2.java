package app.results;

/**
 * Graphic holder variant whose only constructor is protected and passes no root view.
 */
public final class PlaceholderViewHolder2 extends GraphicViewHolder {
    protected PlaceholderViewHolder2() {
        super(null);
    }
}
