/*
 * A click listener for the Bluetooth help dialog whose actionType picks the button's effect:
 * request enabling Bluetooth, request a permission, open location settings, or dismiss the dialog.
 */
package com.ralnevio.documentreader.api;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.support3.AppResourceHelper;

/**
 * One listener per Bluetooth-prompt button, with actionType choosing the button. Each case does
 * nothing when owner.getActivity() returns null.
 */
public final class BluetoothClickListener implements View.OnClickListener {

    public final int actionType;
    public final HelpBluetoothDialogFragment owner;

    public BluetoothClickListener(HelpBluetoothDialogFragment fragment, int action) {
        this.actionType = action;
        this.owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Request codes 197 and 196 come back to the hosting activity's onActivityResult;
        // BaseBleActivity rechecks Bluetooth on RESULT_OK.
        switch (actionType) {
            case 0:
                FragmentActivity activity = owner.getActivity();
                if (activity != null) {
                    activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 197);
                }
                break;
            case 1:
                FragmentActivity fragmentActivity = owner.getActivity();
                if (fragmentActivity != null) {
                    // Android 12+ asks for the Bluetooth scan permission; older versions need fine
                    // location for BLE scanning.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                        AppResourceHelper.requestBluetoothPermission(fragmentActivity, Manifest.permission.BLUETOOTH_SCAN);
                    else
                        AppResourceHelper.requestBluetoothPermission(fragmentActivity, Manifest.permission.ACCESS_FINE_LOCATION);
                }
                break;
            case 2:
                FragmentActivity activityThree = owner.getActivity();
                if (activityThree != null) {
                    activityThree.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 196);
                }
                break;
            // Any actionType other than 0, 1 or 2 closes the dialog.
            default:
                owner.dismiss();
                break;
        }
    }

}
