package listeners;

/** Marks the owner of a viewer page that switches paging off while the image is zoomed. */
public interface OnScaledTouchListener {
}
