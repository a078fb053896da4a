/*
 * Binds one scanned Bluetooth device into a list row: name and address text, an image shown only
 * for the adapter's selected device, and a progress bar shown only for its connected device. Each
 * bind attaches two new DeviceClickListener instances, one per mode. The adapter's selectedDevice
 * and connectedDevice must already be current when the row is rebound, because they are read only
 * here.
 */
package app.results;

import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.datepicker.d_2;

import app.util.SdkUtils;
import app.res.Dimens;
import kotlin.jvm.internal.Intrinsics;
import app.util2.AppHelper;
import app.views.BooleanConverter;

public final class DeviceHolder extends ItemHolder {

    public final BleDeviceAdapter adapter;
    public final d_2 binding;

    public DeviceHolder(BleDeviceAdapter adapter, d_2 bleDeviceItemBinding) {
        super(bleDeviceItemBinding.b());
        this.adapter = adapter;
        this.binding = bleDeviceItemBinding;
    }

    @Override
    public final void bind(DocumentReaderHolder scanItem, Position position) {
        Intrinsics.checkNotNullParameter(scanItem, "item");
        DeviceItem deviceItem = (DeviceItem) scanItem;
        d_2 binding = this.binding;
        TextView textView = (TextView) binding.d;
        BluetoothDevice device = deviceItem.device;
        textView.setText(device.getName());
        ((TextView) binding.f).setText(device.getAddress());
        ImageView imageView = (ImageView) binding.c;
        BleDeviceAdapter adapter = this.adapter;
        boolean selected = AppHelper.isSameDevice(device, adapter.selectedDevice);
        Dimens dimens = BooleanConverter.dimens;
        // INVISIBLE rather than GONE keeps the image's layout space, so rows line up whether or
        // not the device is selected.
        imageView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        ((ProgressBar) binding.g).setVisibility(AppHelper.isSameDevice(device, adapter.connectedDevice) ? View.VISIBLE : View.INVISIBLE);
        ImageView imageView2 = (ImageView) binding.e;
        // The image view gets mode 0 (scope callback). The row root below gets mode 1 (owner
        // callback, skipped for the connected device).
        imageView2.setOnClickListener(new DeviceClickListener(adapter, scanItem));
        ConstraintLayout constraintLayout = binding.b();
        constraintLayout.setOnClickListener(new DeviceClickListener(scanItem, adapter));
        ConstraintLayout layout = binding.b();
        Intrinsics.checkNotNullExpressionValue(layout, "binding.root");
        // The background depends on the Position that the adapter passes for this row, so it is
        // set again on every bind.
        SdkUtils.setLayoutBackground(layout, position);
    }
}
