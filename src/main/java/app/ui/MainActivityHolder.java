/*
 * Forwards install-state updates from the app update manager by creating a new kind-3
 * MainActivityListener for each state. MainActivityListener registers this holder on the update
 * client when an available update is allowed.
 */
package app.ui;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.ralnevio.documentreader.demo.MainActivity;

public final class MainActivityHolder implements InstallStateUpdatedListener {
  public final MainActivity activity;

  public MainActivityHolder(MainActivity activity) {
    this.activity = activity;
  }

  /** The install state goes to MainActivityListener kind 3 (snackbar once downloaded). */
  @Override
  public final void onStateUpdate(InstallState state) {
    new MainActivityListener(activity, 3).onSuccess(state);
  }
}
