/*
 * Base screen for a Bluetooth device setting: it builds a layout with an on/off switch row and a
 * device list, loads shared preferences and attaches an adapter to the list. Concrete screens
 * supply the labels, the enabled flag, scanning and connecting. onResume shows the list section
 * and starts a scan when the setting is on and Bluetooth is ready, onPause hands the preferences
 * to PreferenceUtils, and onDestroy stops any scan. While scanning, addDevice appends rows, and
 * replaceSelectedDevice and updateDevice move the connected or selected marker. Permission and
 * activity results either restart the scan path or uncheck the switch.
 */
package app.ui;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewbinding.ViewBindings;

import app.document.RateAndPermissionHelper;
import app.results.BleDeviceAdapter;
import app.results.CheckChangeListener;
import app.results.DeviceItem;
import app.results.PlaceholderItem;
import app.util.SdkUtils;

import com.ralnevio.common.ble.BLEWrapper;
import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.api.ClickHandler;
import com.ralnevio.documentreader.demo.RegRecyclerView;

import databinding.ItemSwitchBinding;
import kotlin.jvm.internal.Intrinsics;
import listeners.DeviceSelectListener;
import settings.PreferenceUtils;

import java.util.List;

/**
 * binding, adapter and prefs are only assigned in onCreate, and their getters and null checks
 * throw until then, so every other method depends on onCreate having completed.
 */
public abstract class BleSettingsActivity extends BaseActivity {

    public static final int NO_FLAGS = 0;
    /**
     * Root binding of the layout: first holds the nested switch-row binding, second the device
     * RecyclerView, and third the devices section that is shown only while the setting is on.
     */
    public ItemSwitchBinding binding;
    public BleDeviceAdapter adapter;
    /**
     * This class never gives it a value; onDestroy stops its scan if one is set and then drops the
     * reference.
     */
    public BLEWrapper bleWrapper;
    public SharedPreferences prefs;
    /**
     * Wrapped in the switch's CheckChangeListener in onCreate, so toggles of the switch are routed
     * to it.
     */
    public final AuthenticatorToggleListener deviceListener = new AuthenticatorToggleListener(this);

    /**
     * Returns the adapter created in onCreate; before that it throws Kotlin's
     * uninitialized-property exception instead of returning null.
     */
    public final BleDeviceAdapter getAdapter() {
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        return this.adapter;
    }

    public final SharedPreferences getPrefs() {
        if (prefs != null) {
            return prefs;
        }
        Intrinsics.throwUninitializedPropertyAccessException("prefs");
        throw null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (isSettingEnabled() && SdkUtils.ensureBluetoothReady(this)) {
            ItemSwitchBinding binding = this.binding;
            if (binding != null) {
                ((ConstraintLayout) binding.third).setVisibility(0);
                startScan();
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Runs on every pause with the store loaded in onCreate; getPrefs throws if that
        // assignment never happened.
        PreferenceUtils.applyPreferences(getPrefs());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        View inflate = getLayoutInflater().inflate(R.layout.activity_settings_ble_devices, null, false);
        // Each required child is looked up in order, and i tracks the id being checked, so the
        // exception at the end names the first view that is missing.
        int i = R.id.available_devices_label;
        TextView textView = ViewBindings.findChildViewById(inflate, R.id.available_devices_label);
        if (textView != null) {
            i = R.id.devices_layout;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(inflate, R.id.devices_layout);
            if (constraintLayout != null) {
                i = R.id.recyclerView;
                RegRecyclerView regRecyclerView = ViewBindings.findChildViewById(inflate, R.id.recyclerView);
                if (regRecyclerView != null) {
                    i = R.id.use_setting_switch;
                    View findView = ViewBindings.findChildViewById(inflate, R.id.use_setting_switch);
                    if (findView != null) {
                        ConstraintLayout constraintLayout2 = (ConstraintLayout) inflate;
                        // The use_setting_switch view is bound as the nested switch-row binding
                        // that later code reaches through binding.first.
                        this.binding = new ItemSwitchBinding(constraintLayout2, textView, constraintLayout, regRecyclerView, ItemSwitchBinding.bind(findView), 11);
                        setContentView(this.binding.getRoot());
                        setTitle(getTitleText());
                        // Mode 0 is MODE_PRIVATE, so the store named "preferences" is private to
                        // this app.
                        SharedPreferences sharedPreferences = getSharedPreferences("preferences", 0);
                        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(App…ences.NAME, MODE_PRIVATE)");
                        this.prefs = sharedPreferences;
                        // Must be created before the RecyclerView setup below, which reads it
                        // through getAdapter.
                        this.adapter = new BleDeviceAdapter(new DeviceSelectListener(this, 2));
                        ItemSwitchBinding binding = this.binding;
                        if (binding != null) {
                            ((ConstraintLayout) binding.third).setVisibility(!isSettingEnabled() ? 4 : 0);
                            ItemSwitchBinding binding2 = this.binding;
                            if (binding2 != null) {
                                ((TextView) ((ItemSwitchBinding) binding2.first).third).setText(getDevicesLabel());
                                ItemSwitchBinding binding3 = this.binding;
                                if (binding3 != null) {
                                    ((TextView) ((ItemSwitchBinding) binding3.first).first).setText(getSwitchLabel());
                                    ItemSwitchBinding binding4 = this.binding;
                                    if (binding4 != null) {
                                        ((ItemSwitchBinding) binding4.first).getRoot().setOnClickListener(new ClickHandler(this, 8));
                                        ItemSwitchBinding binding5 = this.binding;
                                        if (binding5 != null) {
                                            ((Switch) ((ItemSwitchBinding) binding5.first).second).setChecked(isSettingEnabled());
                                            ItemSwitchBinding binding6 = this.binding;
                                            if (binding6 != null) {
                                                ((Switch) ((ItemSwitchBinding) binding6.first).second).setOnCheckedChangeListener(new CheckChangeListener(this.deviceListener, 2));
                                                ItemSwitchBinding binding7 = this.binding;
                                                if (binding7 != null) {
                                                    Drawable drawable = ContextCompat.getDrawable(this, R.drawable.reg_rounded);
                                                    // Throws if the reg_rounded drawable cannot be
                                                    // loaded, instead of leaving the row without a
                                                    // background.
                                                    Intrinsics.checkNotNull(drawable);
                                                    ((ItemSwitchBinding) binding7.first).getRoot().setBackground(drawable);
                                                    ItemSwitchBinding binding8 = this.binding;
                                                    if (binding8 != null) {
                                                        ((RegRecyclerView) binding8.second).setLayoutManager(new LinearLayoutManager(this));
                                                        ItemSwitchBinding binding9 = this.binding;
                                                        if (binding9 != null) {
                                                            ((RegRecyclerView) binding9.second).setAdapter(getAdapter());
                                                            return;
                                                        } else {
                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            throw null;
                                                        }
                                                    }
                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                    throw null;
                                                }
                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                throw null;
                                            }
                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                            throw null;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
            }
        }
        // Reached whenever a lookup above returned null; the message uses the resource name of the
        // id held in i.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BLEWrapper bLEWrapper = this.bleWrapper;
        if (bLEWrapper != null) {
            bLEWrapper.stopDeviceScan();
        }
        this.bleWrapper = null;
    }

    /**
     * A null device, or one the adapter already lists, is ignored, so repeated scan reports do not
     * duplicate rows.
     */
    public void addDevice(BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice == null) {
            return;
        }
        BleDeviceAdapter adapter = getAdapter();
        if (getAdapter().getDevices().contains(bluetoothDevice)) {
            return;
        }
        // The adapter's item list is changed directly, so each add is followed by its own insert
        // notification to keep the RecyclerView in step.
        List list = adapter.items;
        // Trace: with 0 items only the device row is added (count 1); with 1 item the device makes
        // 2; with 2 items a PlaceholderItem and then the device are added, making 4.
        if (list.size() > 1) {
            list.add(new PlaceholderItem());
            getAdapter().notifyItemInserted(getAdapter().getItemCount() - 1);
        }
        list.add(new DeviceItem(bluetoothDevice));
        getAdapter().notifyItemInserted(getAdapter().getItemCount() - 1);
        // The row two positions before the new last row is redrawn; with 4 items that is position
        // 1, the previously added device row.
        if (getAdapter().getItemCount() - 3 > 0) {
            getAdapter().notifyItemChanged(getAdapter().getItemCount() - 3);
        }
    }

    /**
     * The old connected row is refreshed after connectedDevice changes, and then the new row is
     * refreshed. If neither device is in the list, connectedDevice stays unchanged, because it is
     * only assigned after a successful lookup.
     */
    public final void replaceSelectedDevice(BluetoothDevice bluetoothDevice) {
        Number indexOfDevice = getAdapter().indexOfDevice(getAdapter().connectedDevice);
        if (indexOfDevice != null) {
            int intValue = indexOfDevice.intValue();
            getAdapter().connectedDevice = bluetoothDevice;
            getAdapter().notifyItemChanged(intValue);
        }
        Number indexOfDevice2 = getAdapter().indexOfDevice(bluetoothDevice);
        if (indexOfDevice2 != null) {
            int intValue2 = indexOfDevice2.intValue();
            getAdapter().connectedDevice = bluetoothDevice;
            getAdapter().notifyItemChanged(intValue2);
        }
    }

    /**
     * Same two-step refresh as replaceSelectedDevice, applied to the selected device through
     * setSelectedDevice; if neither device is listed, the selection is left as it was.
     */
    public final void updateDevice(BluetoothDevice bluetoothDevice) {
        Number indexOfDevice = getAdapter().indexOfDevice(getAdapter().selectedDevice);
        if (indexOfDevice != null) {
            int intValue = indexOfDevice.intValue();
            getAdapter().setSelectedDevice(bluetoothDevice);
            getAdapter().notifyItemChanged(intValue);
        }
        Number indexOfDevice2 = getAdapter().indexOfDevice(bluetoothDevice);
        if (indexOfDevice2 != null) {
            int intValue2 = indexOfDevice2.intValue();
            getAdapter().setSelectedDevice(bluetoothDevice);
            getAdapter().notifyItemChanged(intValue2);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        onBackPressed();
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        Intrinsics.checkNotNullParameter(strArr, "permissions");
        Intrinsics.checkNotNullParameter(iArr, "grantResults");
        super.onRequestPermissionsResult(i, strArr, iArr);
        // Request code 3 is the Bluetooth permission request
        if (i == 3) {
            // The permissions array can come back empty when the request is interrupted; nothing
            // is handled then.
            if (strArr.length == 0) {
                return;
            }
            // Only the first permission and its grant result are examined; the two
            // SwitchActionHandler variants 0 and 1 are passed as the two outcome callbacks.
            RateAndPermissionHelper.handlePermissionResult(this, strArr[0], R.string.strBluetoothPermissionRequired, iArr, new SwitchActionHandler(this, 0), new SwitchActionHandler(this, 1));
        }
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        int i3 = -1;
        if (i == 196) {
            if (!SdkUtils.isLocationEnabled(this)) {
                i3 = i;
            }
            i2 = i3;
            i = 197;
        }
        if (i == 197) {
            // When the result is OK, the scan only starts if SdkUtils still finds Bluetooth ready;
            // otherwise nothing more is done.
            if (i2 == -1) {
                if (SdkUtils.ensureBluetoothReady(this)) {
                    startScan();
                    return;
                }
                return;
            }
            ItemSwitchBinding binding = this.binding;
            if (binding != null) {
                ((Switch) ((ItemSwitchBinding) binding.first).second).setChecked(false);
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
    }

    public abstract void connectDevice(BluetoothDevice bluetoothDevice);

    public abstract String getDescription();

    public abstract String getDevicesLabel();

    public abstract String getEmptyText();

    public abstract String getSwitchLabel();

    public abstract String getTitleText();

    /**
     * Read in onCreate for the section visibility and the switch state, and in onResume to decide
     * whether to scan.
     */
    public abstract boolean isSettingEnabled();

    public abstract void setScanEnabled(boolean z);

    /**
     * Called from onResume and onActivityResult, and only after ensureBluetoothReady returned
     * true.
     */
    public abstract void startScan();
}
