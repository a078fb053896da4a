package com.ralnevio.documentreader.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.ralnevio.documentreader.api.DocumentReaderImpl;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.docreader.params.BackendProcessingConfig;
import app.results.TabsPagerAdapter;
import app.util3.ScanUtils;

/**
 * Re-processing a transaction on the backend from the results screen's download button. The
 * backend URL setting (the session's backend processing config) points at a small server on this
 * machine that processes the transaction it is asked for with the scenario it is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ReprocessTest {

    @Rule
    public TemporaryFolder logFolder = new TemporaryFolder();

    private HttpServer server;
    private final List<String> requests = new ArrayList<>();
    private int processStatus = 200;
    private String scenario;

    @Before
    public void startBackend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/v2/transaction/", this::transaction);
        server.start();
        scenario = DocumentReaderImpl.getInstance().sessionParams.scenario;
        DocumentReaderImpl.getInstance().sessionParams.scenario = "FullProcess";
        DocumentReaderImpl.getInstance().sessionParams.backendParams =
                new BackendProcessingConfig("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stop() {
        server.stop(0);
        DocumentReaderImpl.getInstance().sessionParams.backendParams = null;
        DocumentReaderImpl.getInstance().sessionParams.scenario = scenario;
        ScanUtils.resetSession();
        MainActivity.started = false;
    }

    /** POST {id}/process takes the scenario; GET {id}/results gives that transaction processed with it. */
    private void transaction(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String id = path.split("/")[4];
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
        String answer;
        int status = 200;
        try {
            if (path.endsWith("/process")) {
                status = processStatus;
                String scenario = new JSONObject(body).getJSONObject("processParam").getString("scenario");
                processed.put(id, scenario);
                answer = status != 200 ? "{\"error\":\"processing failed\"}"
                        : new JSONObject().put("outData", new JSONObject().put("url", "/api/v2/transaction/" + id + "/results")).toString();
            } else {
                answer = new JSONObject().put("ProcessingFinished", 1)
                        .put("TransactionInfo", new JSONObject().put("TransactionID", id).put("Tag", processed.getString(id)))
                        .put("ContainerList", new JSONObject().put("List", new JSONArray()
                                .put(new JSONObject().put("result_type", 33).put("Status", new JSONObject().put("overallStatus", 1))))).toString();
            }
        } catch (Exception e) {
            status = 400;
            answer = "{}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private final JSONObject processed = new JSONObject();

    private ResultsActivityTabbed openAndDownload() throws Exception {
        ResultsActivityTabbed activity = ResultsScreenTest.open(ResultsScreenTest.coreResults(1, 1));
        // The core's results carry the session's log folder.
        ScanUtils.getCurrentDocument().extras.logFolder = logFolder.getRoot().getPath();
        assertEquals(View.VISIBLE, activity.downloadBtn.getVisibility());
        activity.downloadBtn.performClick();
        return activity;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    @Test
    public void downloadReprocessesTheTransactionAndShowsTheServersResult() throws Exception {
        ResultsActivityTabbed activity = openAndDownload();
        waitFor(() -> "tx-1".equals(ScanUtils.getCurrentDocument().extras.version)
                && "FullProcess".equals(ScanUtils.getCurrentDocument().extras.appId));

        assertEquals(List.of("POST /api/v2/transaction/tx-1/process {\"processParam\":{\"scenario\":\"FullProcess\"}}",
                "GET /api/v2/transaction/tx-1/results?withImages=true "), requests);
        assertEquals("FullProcess", ScanUtils.getCurrentDocument().extras.appId);
        assertTrue(new File(logFolder.getRoot(), "reprocess_result.json").length() > 0);
        // The screen now shows the server's result: no text, images or checks, so only the two
        // tabs that are always there.
        assertEquals(List.of(10, 60), ((TabsPagerAdapter) activity.binding.pager.getAdapter()).tabIds);
    }

    @Test
    public void serverErrorIsShownAndTheResultStays() throws Exception {
        processStatus = 500;
        openAndDownload();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error code=0 : Failed to parse response", ShadowToast.getTextOfLatestToast());
        assertEquals("ANNA\nERIKSSON", ScanUtils.getCurrentDocument().getFieldText(25));
        assertFalse(new File(logFolder.getRoot(), "reprocess_result.json").exists());
    }

    @Test
    public void emptyBackendUrlIsReportedWithoutARequest() throws Exception {
        DocumentReaderImpl.getInstance().sessionParams.backendParams = new BackendProcessingConfig("");
        openAndDownload();
        assertEquals("Error code=0 : Url is empty", ShadowToast.getTextOfLatestToast());
        assertTrue(requests.isEmpty());
    }
}
