package connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ralnevio.common.ble.BLEWrapper;
import com.ralnevio.documentreader.api.ble.RegulaBleService;
import com.ralnevio.documentreader.demo.SettingsAuthenticatorActivity;

/**
 * Binding of the authenticator settings to the BLE device service (kind 4): takes the service's
 * BLE wrapper, listens to its connection events and shows the device already connected.
 */
public final class ServiceConnector implements ServiceConnection {
    public final SettingsAuthenticatorActivity activity;
    public final int kind;

    public ServiceConnector(SettingsAuthenticatorActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        activity.serviceBound = true;
        BLEWrapper wrapper = ((RegulaBleService.BleBinder) binder).getService().getBleWrapper();
        activity.bleWrapper = wrapper;
        wrapper.addCallback(activity.connectionCallback);
        activity.startScan();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.serviceBound = false;
    }
}
