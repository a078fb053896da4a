package imageviewer;

/** Callback of the swipe-to-dismiss touch listener. */
public interface GroupTitleHolder {
    void onDismiss();
}
