/*
 * Host-activity callback that fragments reach through uiListener; its one method asks the host to
 * close.
 */
package app.liveness.ui;

public interface UiListener {
    void onCloseRequested();
}
