/*
 * Handles clicks on a Bluetooth device row in one of two ways, chosen by which constructor built
 * the listener. Mode 0 passes the row's BluetoothDevice to the adapter's optional scope callback.
 * Mode 1 passes it to the adapter's owner callback unless it is the currently connected device.
 * Both modes cast the item to DeviceItem, so a DeviceItem must be supplied.
 */
package app.results;

import android.bluetooth.BluetoothDevice;
import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.util2.AppHelper;

public final class DeviceClickListener implements View.OnClickListener {

    public final BleDeviceAdapter adapter;
    public final DocumentReaderHolder item;
    public final int mode;

    /**
     * Adapter-first argument order selects mode 0; DeviceHolder attaches this form to the row's
     * separate image view.
     */
    public DeviceClickListener(BleDeviceAdapter adapter, DocumentReaderHolder item) {
        this.mode = 0;
        this.adapter = adapter;
        this.item = item;
    }

    /**
     * Item-first argument order selects mode 1; DeviceHolder attaches this form to the whole row
     * layout.
     */
    public DeviceClickListener(DocumentReaderHolder item, BleDeviceAdapter adapter) {
        this.mode = 1;
        this.item = item;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(this.adapter, "this$0");
                Intrinsics.checkNotNullParameter(this.item, "$item");
                Function1 itemSelectListener = this.adapter.scope;
                // scope is nullable; when no callback is set, the click is ignored.
                if (itemSelectListener != null) {
                    itemSelectListener.invoke(((DeviceItem) this.item).device);
                    return;
                }
                return;
            default:
                DocumentReaderHolder scanItem = this.item;
                BleDeviceAdapter bleDeviceAdapter = this.adapter;
                DeviceItem deviceItem = (DeviceItem) scanItem;
                Intrinsics.checkNotNullParameter(deviceItem, "$item");
                Intrinsics.checkNotNullParameter(bleDeviceAdapter, "this$0");
                BluetoothDevice bluetoothDevice = deviceItem.device;
                // Clicking the device that matches adapter.connectedDevice does nothing. DeviceHolder
                // marks that device with the progress bar. Any other device is passed to
                // adapter.owner.
                if (!AppHelper.isSameDevice(bluetoothDevice, bleDeviceAdapter.connectedDevice)) {
                    bleDeviceAdapter.owner.invoke(bluetoothDevice);
                    return;
                }
                return;
        }
    }
}
