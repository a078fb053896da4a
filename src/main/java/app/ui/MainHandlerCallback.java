/*
 * A Handler callback that starts document reader initialization for any message and returns false,
 * so the Handler's own handling still runs.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import com.ralnevio.documentreader.demo.MainActivity;

public final class MainHandlerCallback implements Handler.Callback {
  public final MainActivity activity;

  public MainHandlerCallback(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean handleMessage(Message message) {
    activity.initDocumentReader();
    return false;
  }
}
