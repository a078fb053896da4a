/*
 * Handles update checks, install state, face initialization results and activity results for
 * MainActivity. An allowed, available update shows its version code and is skipped if the same
 * version was requested within three days. Otherwise the version is recorded, the flow is started
 * and the install listener is registered. A flow result other than RESULT_OK stores the request
 * date that this three-day check later reads. A failed kind-6 init falls back to LivenessManager
 * through a kind-7 listener, and the init branches may then start Play services.
 */
package app.ui;

import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import app.liveness.LivenessManager;
import app.util2.AppHelper;
import com.ralnevio.documentreader.demo.MainActivity;
import com.ralnevio.documentreader.demo.MainApplication;

import app.callback.InitListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallState;

import java.util.Date;

/**
 * kind selects the branch in every callback. In l, kind 3 watches install state and others check
 * availability. In onInitResult, kind 6 is the first init. In onActivityResult, kind 0 starts the app flow.
 */
public final class MainActivityListener
    implements androidx.activity.result.ActivityResultCallback, InitListener, OnSuccessListener {

  public final int kind;
  public final MainActivity activity;

  public MainActivityListener(MainActivity activity, int kind) {
    this.kind = kind;
    this.activity = activity;
  }

  @Override
  public final void onSuccess(Object object) {
    switch (kind) {
      // Kind 3 expects an InstallState and every other kind an AppUpdateInfo, so a wrong object
      // type makes the cast throw ClassCastException.
      case 3: {
        InstallState updateInfo = (InstallState) object;
        // install status 11: the update has been downloaded
        if (updateInfo.installStatus() == 11) {
          activity.showUpdateSnackbar();
        }

        return;
      }
      default: {
        AppUpdateInfo updateInfo = (AppUpdateInfo) object;
        // availability 2: an update is available
        if (updateInfo.updateAvailability() == 2) {
          byte flags = (byte) ((byte) (0 | 1) | 2);
          if (flags != 3) {
            StringBuilder missingProperties = new StringBuilder();
            if ((flags & 1) == 0) {
              missingProperties.append(" appUpdateType");
            }

            if ((flags & 2) == 0) {
              missingProperties.append(" allowAssetPackDeletion");
            }

            throw new IllegalStateException("Missing required properties:" + missingProperties);
          }

          // Type 0 is the flexible update type in Play Core. The rest of the branch runs only when
          // that type is allowed for this update.
          if (updateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(0))) {
            // Duration 0 is a short toast. It shows the available version code before any
            // throttling is applied.
            Toast.makeText(activity, updateInfo.availableVersionCode() + "", 0).show();
            int versionCode = updateInfo.availableVersionCode();
            SharedPreferences preferences = AppHelper.getRateSharedPreferences(activity);
            // A missing preferences file counts as stored version 0, so a nonzero version code
            // skips the date check.
            if (versionCode == (preferences == null ? 0 : preferences.getInt("update_version_code", 0))) {
              SharedPreferences datePreferences = AppHelper.getRateSharedPreferences(activity);
              long lastRequestDate = datePreferences != null
                  ? datePreferences.getLong("update_request_date", 0L) : 0L;
              // the same version is offered again only after three days
              if (new Date().getTime() - lastRequestDate < 259200000L) {
                // 259200000 ms is 3 × 24 × 3600 × 1000. For example, if version 120 is stored and
                // was last requested 2 days ago, the method returns here, while after 4 days it
                // goes on.
                return;
              }
            }

            // The offered version is saved before the flow starts. The request date is written
            // only in onActivityResult, for non-zero kinds, when the result code is not -1.
            int newVersionCode = updateInfo.availableVersionCode();
            SharedPreferences editPreferences = AppHelper.getRateSharedPreferences(activity);
            if (editPreferences != null) {
              SharedPreferences.Editor editor = editPreferences.edit();
              editor.putInt("update_version_code", newVersionCode);
              editor.apply();
            }

            androidx.activity.result.ActivityResultLauncher updateLauncher = activity.secondResultLauncher;
            byte optionFlags = (byte) ((byte) (0 | 1) | 2);
            if (optionFlags != 3) {
              StringBuilder missingProperties = new StringBuilder();
              if ((optionFlags & 1) == 0) {
                missingProperties.append(" appUpdateType");
              }

              if ((optionFlags & 2) == 0) {
                missingProperties.append(" allowAssetPackDeletion");
              }

              throw new IllegalStateException("Missing required properties:" + missingProperties);
            }

            AppUpdateOptions options = AppUpdateOptions.defaultOptions(0);
            // The update manager starts the flow at most once per update info object.
            if (updateLauncher != null) {
              activity.client.startUpdateFlowForResult(updateInfo, updateLauncher, options);
            }

            // The install-state listener is registered even when no launcher was available, and
            // registration holds a lock on the client object.
            com.google.android.play.core.appupdate.AppUpdateManager updateClient = activity.client;
            MainActivityHolder listener = activity.bleStateListener;
            synchronized (updateClient) {
              updateClient.registerListener(listener);
            }
          }
        }

        return;
      }
    }
  }

  public final void onInitResult(boolean success, Exception exception) {
    switch (kind) {
      // Kind 6 handles the first init. On failure it retries through LivenessManager, whose result
      // reaches a kind-7 listener via InitResultCallback. On success it may start Play services
      // directly.
      case 6: {
        if (exception != null) {
          Log.i("InitFace", "FaceHandler.init BLE exception " + exception.getMessage());
        }

        if (!success) {
          MainActivityListener licenseListener = new MainActivityListener(activity, 7);

          LivenessManager.getInstance().initialize(activity, null, new InitResultCallback(licenseListener, 1));

        } else if (!MainApplication.isBeforeUpgradeVersion(activity.prefs.getString("appLastUpdateVersion", null))) {
          // Play services start unless MainApplication.isBeforeUpgradeVersion holds for the stored
          // appLastUpdateVersion, which is null when it was never saved.
          activity.initPlayServices();
        }

        return;
      }
      // Kind 7, which comes from the fallback init, and all other kinds log any exception and then
      // take the same Play services step whether init succeeded or not.
      default: {
        if (exception != null) {
          Log.i("InitFace", "FaceHandler.init License exception " + exception.getMessage());
        }

        if (!MainApplication.isBeforeUpgradeVersion(activity.prefs.getString("appLastUpdateVersion", null))) {
          activity.initPlayServices();
        }
        return;
      }
    }
  }

  @Override
  public final void onActivityResult(Object object) {
    switch (kind) {
      // Kind 0 ignores the result object and starts the app flow every time.
      case 0:
        activity.startAppFlow();

        return;
      default:
        androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) object;
        // -1 is Activity.RESULT_OK. Any other code saves the current time as update_request_date,
        // which starts the three-day wait checked in onSuccess.
        if (result.getResultCode() != -1) {
          SharedPreferences preferences = AppHelper.getRateSharedPreferences(activity);
          if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("update_request_date", (new Date()).getTime());
            editor.apply();
          }
        }

        return;
    }
  }
}
