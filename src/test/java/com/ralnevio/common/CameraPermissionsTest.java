package com.ralnevio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CameraPermissionsTest {

    private static Intent request() {
        Intent intent = new Intent();
        intent.putExtra("camActivityType", Activity.class);
        intent.putExtra("serviceUrl", "http://localhost");
        return intent;
    }

    @Test
    public void cameraScreenStartsWithTheAnswerToThePermissionRequest() {
        // Granted: the camera screen starts at once with the caller's extras.
        ActivityController<CameraPermissionsActivity> controller = Robolectric.buildActivity(CameraPermissionsActivity.class, request());
        Shadows.shadowOf(controller.get().getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent started = Shadows.shadowOf(controller.setup().get()).getNextStartedActivity();
        assertEquals(Activity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("PermissionGranted", false));
        assertEquals("http://localhost", started.getStringExtra("serviceUrl"));
        assertTrue(controller.get().isFinishing());

        // Denied: the camera screen still starts, told that the permission was refused.
        Shadows.shadowOf(controller.get().getApplication()).denyPermissions(Manifest.permission.CAMERA);
        CameraPermissionsActivity activity = Robolectric.buildActivity(CameraPermissionsActivity.class, request()).setup().get();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, Shadows.shadowOf(activity).getNextStartedActivity().getAction());
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(Shadows.shadowOf(activity).getNextStartedActivity().getBooleanExtra("PermissionGranted", true));
    }
}
