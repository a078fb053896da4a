/*
 * Builds a full-screen checklist dialog. onCreateView fills three bulleted instruction lines and
 * wires the Bluetooth, permission and location buttons, plus the skip button, to
 * BluetoothClickListener, which tells them apart by codes 0 to 3. updateButtonVisibility hides
 * each button whose step is already satisfied. If the host activity implements OnDismissListener,
 * it is captured in onAttach, notified from onDismiss and released in onDetach. The full-screen
 * look comes from the style set in onCreate, the window size set in onStart and the system UI
 * flags set in onResume.
 */
package com.ralnevio.documentreader.api;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ralnevio.documentreader.R;

import java.lang.ref.WeakReference;

import app.support3.AppResourceHelper;
import app.activity.ActivityUtils;
import app.camera.DocumentUtils;

/**
 * Full-screen help dialog listing what is needed to connect the Bluetooth authenticator,
 * with buttons for the steps that are still missing.
 */
public class HelpBluetoothDialogFragment extends DialogFragment {
    public static final int DEFAULT_VALUE;
    public Button enableBtButton;
    public Button enableLocationButton;
    public Button permissionButton;
    /**
     * Set only when the host implements the listener, so onDismiss must check it for null.
     */
    public DialogInterface.OnDismissListener dismissListener;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup group, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.help_bt_device_fragment, group);
        TextView textView = (TextView) inflate.findViewById(R.id.instructionTxt);
        TextView textView2 = (TextView) inflate.findViewById(R.id.bleEnableTxt);
        TextView textView3 = (TextView) inflate.findViewById(R.id.torchOnPhoneTxt);
        TextView textView4 = (TextView) inflate.findViewById(R.id.torchOnTxt);
        this.enableBtButton = (Button) inflate.findViewById(R.id.enableBtBtn);
        this.enableBtButton.setText(inflate.getContext().getString(R.string.strEnableBluetooth));
        this.enableBtButton.setOnClickListener(new BluetoothClickListener(this, 0));
        this.permissionButton = (Button) inflate.findViewById(R.id.permissionBtn);
        this.permissionButton.setText(inflate.getContext().getString(R.string.strAllowUsingBluetooth));
        this.permissionButton.setOnClickListener(new BluetoothClickListener(this, 1));
        this.enableLocationButton = (Button) inflate.findViewById(R.id.enableLocationBtn);
        this.enableLocationButton.setText(inflate.getContext().getString(R.string.strEnableLocation));
        this.enableLocationButton.setOnClickListener(new BluetoothClickListener(this, 2));
        // Must run after all three button fields are assigned, because it dereferences each of
        // them.
        updateButtonVisibility();
        ((ImageButton) inflate.findViewById(R.id.skipHelpBtn)).setOnClickListener(new BluetoothClickListener(this, 3));
        textView.setText(inflate.getContext().getString(R.string.strMakeSure));
        textView2.setText(inflate.getContext().getString(R.string.strBluetoothEnabled));
        // highlightText spans the first character of the current text, so it must follow setText.
        // A text with no characters would make setSpan throw.
        highlightText(textView2);
        textView3.setText(inflate.getContext().getString(R.string.strAuthenticatorAttached));
        highlightText(textView3);
        textView4.setText(inflate.getContext().getString(R.string.strAuthenticatorTurnedOn));
        highlightText(textView4);
        return inflate;
    }

    /**
     * Drops the host listener taken in onAttach, so the fragment no longer holds it.
     */
    @Override
    public final void onDetach() {
        super.onDetach();
        this.dismissListener = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        View view = getView();
        if (view == null) {
            return;
        }
        // 5894 combines immersive-sticky, fullscreen and hide-navigation with the matching layout
        // flags, so both system bars stay hidden. The flags are applied again on every resume.
        view.setSystemUiVisibility(5894);
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            // -1 is MATCH_PARENT for both width and height. The null checks cover a fragment that
            // has no dialog or window.
            window.setLayout(-1, -1);
        }
    }

    /**
     * Applies the bullet span in the accent color to the first character of the text.
     */
    public final void highlightText(TextView textView) {
        CircleBulletSpan circleBulletSpan = new CircleBulletSpan(requireContext().getResources().getColor(R.color.reg_purple));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(textView.getText());
        // 33 is SPAN_EXCLUSIVE_EXCLUSIVE over the range 0 to 1, so text inserted at either edge
        // does not take the bullet.
        spannableStringBuilder.setSpan(circleBulletSpan, 0, 1, 33);
        textView.setText(spannableStringBuilder);
    }

    /**
     * Shows only the buttons for Bluetooth, location and permission steps that are not yet done.
     */
    public final void updateButtonVisibility() {
        // Before attach there is no activity to query, so the buttons keep their current
        // visibility.
        if (getActivity() == null) {
            return;
        }
        // 8 is GONE and 0 is VISIBLE, so a button disappears once its step is done.
        this.enableBtButton.setVisibility(DocumentUtils.isBluetoothEnabled(getActivity()) ? 8 : 0);
        this.enableLocationButton.setVisibility(DocumentUtils.isLocationEnabled(getActivity()) ? 8 : 0);
        // From API 31, BLE scanning needs the BLUETOOTH_SCAN runtime permission, and before that
        // it needs fine location, so the button tracks whichever permission applies.
        if (Build.VERSION.SDK_INT >= 31) {
            this.permissionButton.setVisibility(!AppResourceHelper.hasPermission(getActivity(), "android.permission.BLUETOOTH_SCAN") ? 0 : 8);
        } else {
            this.permissionButton.setVisibility(!AppResourceHelper.hasPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION") ? 0 : 8);
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        DialogInterface.OnDismissListener onDismissListener = this.dismissListener;
        if (onDismissListener != null) {
            // Forwarded after the fragment's own dismiss handling.
            onDismissListener.onDismiss(dialogInterface);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        FragmentActivity hostActivity = getActivity();
        if (hostActivity instanceof DialogInterface.OnDismissListener) {
            this.dismissListener = (DialogInterface.OnDismissListener) hostActivity;
        }
        WeakReference weakReference = (WeakReference) DocumentReaderImpl.getInstance().activityRef;
        if (weakReference != null) {
            // Binds whatever the weak reference still holds; get() returns null once that activity
            // has been collected.
            ActivityUtils.bindActivity(weakReference.get());
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Style 0 (STYLE_NORMAL) with the full-screen theme; setStyle logs the change.
        setStyle(0, R.style.FullScreenDialogStyle);
    }
}
