package listeners;

/** Told when the image viewer is swiped away. */
public interface OnDismissListener {
    void onDismiss();
}
