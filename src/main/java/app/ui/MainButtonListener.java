/*
 * A single click listener serves three buttons of ScanFragment, picking the behaviour from the
 * action code given at construction. Every branch first calls host.tryBeginScan() and does nothing
 * when it returns false. Code 0 starts a camera scan, code 1 opens MenuActivity from the target
 * view's context, and any other code opens ScanResultsActivity from the fragment.
 */
package app.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.ralnevio.documentreader.demo.MenuActivity;
import com.ralnevio.documentreader.demo.ScanResultsActivity;

import androidx.core.content.ContextCompat;

public final class MainButtonListener implements View.OnClickListener {

    public final int action;
    public final ScanFragment host;
    public final View target;

    public MainButtonListener(ScanFragment host, View target, int action) {
        this.action = action;
        this.host = host;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                if (host.tryBeginScan()) {
                    // When the camera permission is missing, only the permission request is
                    // launched through cameraLauncher and no scan starts here. buttonSource is set
                    // to "Button" only on the path where the permission is already granted, right
                    // before startCameraScan.
                    if (ContextCompat.checkSelfPermission(target.getContext(), Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        host.cameraLauncher.launch(Manifest.permission.CAMERA);
                    } else {
                        host.buttonSource = "Button";
                        host.startCameraScan(view.getContext());
                    }
                }
                return;
            }
            case 1: {
                Context context = target.getContext();
                if (host.tryBeginScan()) {
                    context.startActivity(new Intent(context, MenuActivity.class));
                }
                return;
            }
            default: {
                if (host.tryBeginScan()) {
                    host.startActivity(new Intent(target.getContext(), ScanResultsActivity.class));
                }
                return;
            }
        }
    }
}
