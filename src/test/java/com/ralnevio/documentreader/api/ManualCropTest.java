package com.ralnevio.documentreader.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;

import com.ralnevio.documentreader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.result.DocumentResult;
import app.result.ImageSpec;
import app.result.ScanResult;
import app.support3.AppResourceHelper;

/**
 * Manual crop: the reader's startCropImage opens CropImageActivity on the page the core returned,
 * and the crop button sends the four corners with the page to the core again. Begins behind the
 * licence (the stand-in refuses it), with the results a recognition leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class ManualCropTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object[]> results = new ArrayList<>();

    @Before
    public void recognizedPage() throws Exception {
        DocumentReaderImpl.instance = null;
        CaptureTest.behindTheLicence();
        AppResourceHelper.imageSpecs.clear();
        AppResourceHelper.imageSpecs.add(new ImageSpec("Mrz", "", 0, 0, 0, 0, 0, 0, false, false, false, true, ""));
        DocumentReaderImpl reader = DocumentReaderImpl.getInstance();
        reader.sessionParams.scenario = "Mrz";
        reader.sessionParams.manualCrop = true;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        reader.results = ScanResult.fromJson("{\"ContainerList\":{\"List\":[{\"result_type\":37,\"Images\":{\"fieldList\":[{\"fieldType\":207,"
                + "\"valueList\":[{\"containerType\":1,\"pageIndex\":0,\"lightIndex\":6,\"value\":\""
                + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP) + "\"}]}]}}]}}");
    }

    @Test
    public void cropButtonSendsTheFourCornersWithThePage() throws Exception {
        DocumentReaderImpl reader = DocumentReaderImpl.getInstance();
        reader.startCropImage(app, (action, result, error) -> results.add(new Object[]{action, error}));
        Intent crop = shadowOf(app).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        CropImageActivity screen = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        screen.findViewById(R.id.cropBtn).performClick();

        // The default quad, 20 % in from each edge of the 1000 x 800 page, in page pixels.
        DocumentResult corners = reader.sessionParams.docPosition;
        assertEquals(200, corners.leftTop.x, 1);
        assertEquals(160, corners.leftTop.y, 1);
        assertEquals(800, corners.rightTop.x, 1);
        assertEquals(640, corners.leftBottom.y, 1);
        assertEquals(800, corners.rightBottom.x, 1);
        assertEquals(640, corners.rightBottom.y, 1);
        ReaderInitTest.waitFor(() -> !results.isEmpty());
        // The core stand-in answers nothing, so the processing ends without a result.
        assertEquals(0, results.get(0)[0]);
        assertTrue(screen.isFinishing());
    }
}
