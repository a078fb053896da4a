package com.ralnevio.facesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.provider.Settings;

import com.ralnevio.documentreader.demo.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import app.liveness.LivenessManager;
import app.options.BleSdkInfo;
import app.ui.InitResultCallback;
import app.ui.MainActivityListener;

/** Face SDK init: it follows the reader's init on the main screen; the face core's stand-in refuses it. */
@RunWith(RobolectricTestRunner.class)
public class FaceInitTest {

    private LivenessManager manager;

    @Before
    public void setUp() {
        manager = FaceTestSupport.freshManager();
        ShadowLog.clear();
    }

    private static List<String> faceInitLogs() {
        return ShadowLog.getLogsForTag("InitFace").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @After
    public void tearDown() {
        FaceTestSupport.reset();
    }

    @Test
    public void readerReadyStartsFaceInitWhichTheCoreRefusesAndRetries() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Behind the reader's licence check: the reader reports a good init.
        activity.onInitCompleted(true, null);
        FaceTestSupport.waitFor(() -> faceInitLogs().size() == 2);
        // The first init fails in the face core, and the main screen tries once more.
        assertEquals(List.of("FaceHandler.init BLE exception FaceSDK internal error",
                "FaceHandler.init License exception FaceSDK internal error"), faceInitLogs());
        assertFalse(manager.initialized);
    }

    @Test
    public void initWithALicenceSourceEndsInTheLicenceError() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The device's id, which a device has and the licence request carries.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0a2b3c4d5e6f");
        manager.initialize(activity, new BleSdkInfo(null), new InitResultCallback(new MainActivityListener(activity, 7), 1));
        FaceTestSupport.waitFor(() -> faceInitLogs().size() == 1);
        assertEquals("FaceHandler.init License exception Licence refused: no native face core", faceInitLogs().get(0));
        assertFalse(manager.initialized);
    }
}
