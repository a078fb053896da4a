package com.ralnevio.documentreader.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.callback.ReaderCallback;

/**
 * Database preparation: the copy of the bundled database at init, and the download that follows
 * when the core's init answer flags one (db.json from the database server, then db.dat with Range
 * resume and the SHA-256 check). The server is a small HTTP server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseDownloadTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final byte[] database = new byte[5000];
    private final List<String> ranges = new ArrayList<>();
    private final List<Integer> progress = new CopyOnWriteArrayList<>();
    private Boolean completed;
    private HttpServer server;
    private String base;
    private String hash;

    @Before
    public void serve() throws Exception {
        DocumentReaderImpl.instance = null;
        androidx.fragment.app.e0_2.h_3 = null;
        for (int i = 0; i < database.length; i++) database[i] = (byte) (i * 31);
        hash = sha256(database);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/mobile_sdk_db/Full/db.json", exchange -> {
            byte[] body = ("{\"url\":\"" + base + "files/db.dat\",\"hash_sha\":\"" + hash + "\"}").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
        });
        server.createContext("/files/db.dat", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(range);
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            byte[] body = Arrays.copyOfRange(database, from, database.length);
            exchange.sendResponseHeaders(range == null ? 200 : 206, body.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
        });
        server.start();
        DbInitializer.serverUrl = base + "mobile_sdk_db/";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static String sha256(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    /** Prepares the database the way the app does, up to the core's init answer with a download flagged. */
    private DocumentReaderImpl downloadFlaggedByCore() throws Exception {
        DocumentReaderImpl reader = DocumentReaderImpl.getInstance();
        reader.initPaths(context);
        ReaderCallback callback = new ReaderCallback() {
            @Override public void onProgress(int percent) { progress.add(percent); }
            @Override public void onComplete(boolean success) { completed = success; }
        };
        new ProcessedDataRunnable(new ImageHolder(reader, context, "Full", callback), true, true).run();
        ReaderInitTest.waitFor(() -> completed != null);
        return reader;
    }

    private File downloaded(DocumentReaderImpl reader) {
        return new File(reader.filesPath + "/update/db.dat");
    }

    @Test
    public void prepareDatabaseCompletesWithoutDownloadWhenTheCoreAsksForNone() throws Exception {
        DocumentReaderImpl.getInstance().prepareDatabase(context, "Full", new ReaderCallback() {
            @Override public void onProgress(int percent) { progress.add(percent); }
            @Override public void onComplete(boolean success) { completed = success; }
        });
        ReaderInitTest.waitFor(() -> completed != null);

        assertTrue(completed);
        assertTrue(ranges.isEmpty());
    }

    @Test
    public void databaseIsDownloadedCheckedAndReportedWithProgress() throws Exception {
        DocumentReaderImpl reader = downloadFlaggedByCore();
        // Progress reaches the callback through a pool of five threads, in no set order; completion
        // through the main thread.
        ReaderInitTest.waitFor(() -> progress.contains(100));

        assertTrue(completed);
        assertArrayEquals(database, Files.readAllBytes(downloaded(reader).toPath()));
        assertEquals(Arrays.asList((String) null), ranges);
        assertEquals(100, (int) java.util.Collections.max(progress));
        assertFalse(new File(reader.filesPath + "/temp/db.dat_unfinished").exists());
    }

    @Test
    public void unfinishedDownloadOfTheSameFileResumesFromItsLength() throws Exception {
        DocumentReaderImpl reader = DocumentReaderImpl.getInstance();
        reader.initPaths(context);
        File partial = new File(reader.filesPath + "/temp/db.dat_unfinished");
        partial.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(partial)) { out.write(database, 0, 1200); }
        SharedPreferences prefs = context.getSharedPreferences("downloadUtilSharedPrefs", 0);
        prefs.edit().putString("lastUrl", base + "files/db.dat").putString("lastHash", hash).commit();

        downloadFlaggedByCore();

        assertTrue(completed);
        assertEquals(Arrays.asList("bytes=1200-"), ranges);
        assertArrayEquals(database, Files.readAllBytes(downloaded(reader).toPath()));
        assertNull(prefs.getString("lastUrl", null));
    }

    @Test
    public void wrongChecksumFailsAndKeepsNoDatabase() throws Exception {
        hash = sha256(new byte[]{1});

        DocumentReaderImpl reader = downloadFlaggedByCore();

        assertFalse(completed);
        assertFalse(downloaded(reader).exists());
        assertFalse(new File(reader.filesPath + "/temp/db.dat_unfinished").exists());
    }

    @Test
    public void unknownDatabaseIdFails() throws Exception {
        DbInitializer.serverUrl = base + "nothing/";

        downloadFlaggedByCore();

        assertFalse(completed);
        assertTrue(ranges.isEmpty());
    }
}
