package listeners;

import android.bluetooth.BluetoothDevice;

import app.ui.BleSettingsActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** A device picked in a BLE settings list (kind 2): the screen connects to it. */
public final class DeviceSelectListener implements Function1 {
    public final BleSettingsActivity activity;
    public final int kind;

    public DeviceSelectListener(BleSettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object device) {
        activity.connectDevice((BluetoothDevice) device);
        return Unit.INSTANCE;
    }
}
