package app.ui;

import com.ralnevio.documentreader.demo.MainActivity;

/**
 * Holds only its activity. MainActivity exposes it as bleStateListener for the update client.
 */
public final class MainActivityHolder implements k5.a_2 {
  public final MainActivity activity;

  public MainActivityHolder(MainActivity activity) {
    this.activity = activity;
  }
}
