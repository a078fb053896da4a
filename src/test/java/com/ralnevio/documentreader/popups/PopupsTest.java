package com.ralnevio.documentreader.popups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.demo.MainActivity;
import com.ralnevio.documentreader.demo.ResultsActivityTabbed;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.Map;

import javax.imageio.ImageIO;

import app.data.LivenessResult;
import app.document.PopupDialog;
import app.result.ScanResult;
import app.util3.ScanUtils;
import app.ui.ScanFragment;

/** Remote-config pop-ups on the scan screen. */
@RunWith(RobolectricTestRunner.class)
public class PopupsTest {

    private static final String WEBINARS = "[{\"tag\":\"Webinar One\",\"header\":\"Join our webinar\",\"text\":\"Tomorrow\","
            + "\"button\":\"Register\",\"link\":\"https://webinar.example/one\"},"
            + "{\"tag\":\"Webinar Two\",\"header\":\"Second webinar\",\"button\":\"Register\",\"link\":\"https://webinar.example/two\"}]";

    @After
    public void noRemoteConfig() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of());
    }

    private static ActivityController<AppCompatActivity> scanScreen() {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ScanFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    private static PopupDialog shown() {
        return ShadowDialog.getLatestDialog() instanceof PopupDialog && ShadowDialog.getLatestDialog().isShowing()
                ? (PopupDialog) ShadowDialog.getLatestDialog() : null;
    }

    @Test
    public void webinarPopupsShowInTurnAndOnlyUntilClosed() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("WebinarPopUps", WEBINARS));
        ActivityController<AppCompatActivity> host = scanScreen();

        PopupDialog first = shown();
        assertEquals("Join our webinar", ((TextView) first.findViewById(R.id.popupHeaderView)).getText().toString());
        first.findViewById(R.id.exitBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        PopupDialog second = shown();
        assertEquals("Second webinar", ((TextView) second.findViewById(R.id.popupHeaderView)).getText().toString());
        second.findViewById(R.id.popupBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent link = shadowOf(host.get()).getNextStartedActivity();
        assertEquals("https://webinar.example/two", link.getDataString());
        assertFalse(second.isShowing());

        ShadowDialog.reset();
        scanScreen();
        assertEquals(null, shown());
    }

    @Test
    public void popupWithPictureShowsOnceLoadedAndStopsTheOffersUntilTheNextScan() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        HttpServer pictures = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pictures.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        pictures.start();
        try {
            String image = "http://127.0.0.1:" + pictures.getAddress().getPort() + "/webinar.png";
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("WebinarPopUps",
                    "[{\"tag\":\"Pictured\",\"header\":\"With a picture\",\"image\":\"" + image + "\"}]"));
            scanScreen();
            for (int i = 0; i < 100 && shown() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("With a picture", ((TextView) shown().findViewById(R.id.popupHeaderView)).getText().toString());
            assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("preferences", 0)
                    .getBoolean("android_scan_times_changed", false));

            shown().dismiss();
            ShadowDialog.reset();
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("WebinarPopUps", WEBINARS));
            scanScreen();
            assertEquals(null, shown());
        } finally {
            pictures.stop(0);
        }
    }

    @Test
    public void contactSalesPopupFollowsTheStatusesInstructions() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("ContactSalesPopUp",
                "{\"tag\":\"Contact sales\",\"header\":\"Talk to sales\",\"button\":\"Contact\",\"link\":\"https://sales.example\"}"));
        MainActivity.started = true;
        ScanUtils.currentResult = app.util.ScanResult.create(ScanResult.fromJson("{\"ProcessingFinished\":1}"), new LivenessResult(9));
        Robolectric.buildActivity(ResultsActivityTabbed.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog instructions = ShadowDialog.getLatestDialog();
        instructions.findViewById(R.id.got_it).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Talk to sales", ((TextView) shown().findViewById(R.id.popupHeaderView)).getText().toString());
    }
}
