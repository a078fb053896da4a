package com.ralnevio.facesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import android.os.Handler;
import android.os.Looper;

import com.ralnevio.documentreader.api.BackgroundTask;

import app.data.LivenessResult;
import faceimages.TypedBitmap;
import facetypes.ImageType;
import facetypes.PayloadType;
import app.liveness.LivenessManager;
import app.options.ParcelableResult;
import app.remoteconfig.RfidReadTask;
import app.support2.TaggedHolder;
import client.BaseClient;
import config.MatchConfigBuilder;
import liveness.SessionFactory;
import match.MatchResultCallback;
import util.AppUtils;
import app.recognition.parse.PercentItem;
import app.recognition.parse.RecognitionPage;
import app.result.DocumentField;
import app.util.ScanResult;
import app.util.SdkUtils;
import collection.ItemCollection;

/** Face matching on the results screen: the document's portrait against the live face, at the face service. */
@RunWith(RobolectricTestRunner.class)
public class FaceMatchTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private FaceTestSupport.FaceService service;

    @Before
    public void setUp() {
        // Behind the face SDK's licence check, which its core's stand-in refuses.
        FaceTestSupport.freshManager().initialized = true;
        // What the device grants at install.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        app.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putBoolean("faceMatching", true).commit();
    }

    @After
    public void tearDown() {
        if (service != null) service.server.stop(0);
        FaceTestSupport.reset();
    }

    private static String jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * A scan with the document's portrait and a passed liveness check, matched at the face service
     * as the results screen's startFaceMatching sends it (images, metadata, the online backend
     * through the face service setting, the match task and its completion).
     */
    private ScanResult match(int status, String answer) throws Exception {
        service = new FaceTestSupport.FaceService(Map.of("/api/match", new Object[]{status, answer}));
        SdkUtils.setWebUrl(service.url());
        return match(PayloadType.ONLINE, new SessionFactory(LivenessManager.getInstance().serviceUrl));
    }

    private ScanResult match(PayloadType mode, BaseClient backend) throws Exception {
        app.result.ScanResult document = new app.result.ScanResult();
        document.fieldContainer = new ItemCollection(4);
        document.fieldContainer.items.add(DocumentField.fromJson(new JSONObject()
                .put("fieldType", 201).put("containerType", 6).put("value", jpeg())));
        LivenessResult liveness = new LivenessResult(9);
        liveness.status = 1;
        liveness.payload = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ScanResult session = ScanResult.create(document, liveness);

        ArrayList<TypedBitmap> images = new ArrayList<>();
        images.add(new TypedBitmap(document.getBitmap(201, 6), ImageType.PRINTED));
        images.add(new TypedBitmap((Bitmap) liveness.payload, ImageType.LIVE));
        TaggedHolder request = new TaggedHolder(images, 28);
        request.secondary = new JSONObject().put("AppVersion", "4.4.22905(23408)");
        List<Object[]> done = new ArrayList<>();
        MatchResultCallback completion = new MatchResultCallback(session, request, (action, result, error) -> done.add(new Object[]{action, result}));
        assertTrue(AppUtils.canStartMatching(app, request, completion));
        MatchConfigBuilder config = new MatchConfigBuilder(5);
        config.mode = mode;
        Executors.newSingleThreadExecutor().execute(new BackgroundTask(backend.createSession(), request, new ParcelableResult(config),
                new Handler(Looper.getMainLooper()), new RfidReadTask(completion, 8), 6));
        FaceTestSupport.waitFor(() -> !done.isEmpty());
        return session;
    }

    private static PercentItem matchRow(ScanResult session) {
        List<RecognitionPage> pages = (List<RecognitionPage>) ((app.result.ScanResult) session.document).graphicsData.payload;
        RecognitionPage face = pages.stream().filter(page -> page.type == 32768).findFirst().get();
        return (PercentItem) face.list.get(0);
    }

    @Test
    public void portraitAndLiveFaceAreMatchedAtTheFaceService() throws Exception {
        ScanResult session = match(200, "{\"code\":0,\"results\":[{\"firstImageType\":\"PRINTED\",\"secondImageType\":\"LIVE\",\"similarity\":0.92}]}");
        assertEquals("/api/match", service.requests.get(0)[0]);
        JSONArray images = new JSONObject(service.requests.get(0)[1]).getJSONArray("images");
        assertEquals(2, images.length());
        PercentItem row = matchRow(session);
        assertEquals(1, row.status);
        assertEquals(92, row.percentValue);
        assertEquals(19, row.elementType);
    }

    @Test
    public void similarityBelowTheThresholdIsNoMatch() throws Exception {
        PercentItem row = matchRow(match(200, "{\"code\":0,\"results\":[{\"firstImageType\":\"PRINTED\",\"secondImageType\":\"LIVE\",\"similarity\":0.6}]}"));
        assertEquals(0, row.status);
        assertEquals(60, row.percentValue);
    }

    @Test
    public void serviceErrorLeavesTheMatchNotDone() throws Exception {
        ScanResult session = match(500, "Internal error");
        List<RecognitionPage> pages = (List<RecognitionPage>) ((app.result.ScanResult) session.document).graphicsData.payload;
        RecognitionPage face = pages.stream().filter(page -> page.type == 32768).findFirst().get();
        // The answer's error as a row not done.
        assertTrue(face.list.get(0) instanceof app.ui.FaceMatchResult);
        assertEquals(2, ((app.ui.FaceMatchResult) face.list.get(0)).status);
    }

    @Test
    public void offlineMatchingAsksTheFaceCoreWhoseRefusalIsTheAnswer() throws Exception {
        ScanResult session = match(PayloadType.OFFLINE, new offline.OfflineFaceBackend());
        List<RecognitionPage> pages = (List<RecognitionPage>) ((app.result.ScanResult) session.document).graphicsData.payload;
        RecognitionPage face = pages.stream().filter(page -> page.type == 32768).findFirst().get();
        // The answer's error as a row not done.
        assertTrue(face.list.get(0) instanceof app.ui.FaceMatchResult);
        assertEquals(2, ((app.ui.FaceMatchResult) face.list.get(0)).status);
    }
}
