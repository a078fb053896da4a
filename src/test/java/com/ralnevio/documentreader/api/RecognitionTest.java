package com.ralnevio.documentreader.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.ralnevio.documentreader.api.errors.DocumentReaderException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.docreader.params.ProcessParams;
import app.result.ScanResult;
import app.result.model.ImageResult;
import app.support3.AppResourceHelper;
import callbacks.ResultCallback;
import json.JsonValueReader;
import logging.Logger2;

/** Recognize / process input, the parsing of the core's results, the reader's state and its log file. */
@RunWith(RobolectricTestRunner.class)
public class RecognitionTest {

    private final List<Object[]> results = new ArrayList<>();
    private final ResultCallback callback = (action, result, error) -> results.add(new Object[]{action, result, error});

    @Before
    public void freshReader() {
        DocumentReaderImpl.instance = null;
        androidx.fragment.app.e0_2.h_3 = null;
        AppResourceHelper.imageSpecs = null;
    }

    private static ImageResult picture() {
        return new ImageResult("Mrz", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), null, null, null, false, null, null, null);
    }

    @Test
    public void withoutAGoodInitRecognizeIsRefusedWithTheInitError() {
        DocumentReaderImpl.getInstance().recognize(picture(), callback);

        assertEquals(4, results.get(0)[0]);
        assertEquals(500, ((DocumentReaderException) results.get(0)[2]).errorCode);
    }

    @Test
    public void behindTheLicenceAPictureGoesToTheCoreWhoseStandInAnswersNothing() throws Exception {
        CaptureTest.behindTheLicence();

        DocumentReaderImpl.getInstance().recognize(picture(), callback);
        ReaderInitTest.waitFor(() -> !results.isEmpty());

        assertEquals(0, results.get(0)[0]);
        assertNull(results.get(0)[1]);
        assertTrue(((DocumentReaderException) results.get(0)[2]).getMessage().endsWith("No result"));
    }

    @Test
    public void coreResultsReachTheCallerParsed() throws Exception {
        DocumentReaderImpl reader = DocumentReaderImpl.getInstance();
        String core = "{\"ProcessingFinished\":1,\"ContainerList\":{\"List\":[{\"result_type\":36,\"Text\":{\"fieldList\":["
                + "{\"fieldType\":8,\"lcid\":0,\"valueList\":[{\"containerType\":3,\"value\":\"SMITH\"}]},"
                + "{\"fieldType\":9,\"valueList\":[{\"containerType\":18,\"value\":\"ANNA^MARIA\"}]}]}},"
                + "{\"result_type\":33,\"Status\":{\"overallStatus\":1}}]}}";

        reader.engine.startProcessing(() -> core, callback);
        ReaderInitTest.waitFor(() -> !results.isEmpty());

        assertEquals(0, results.get(0)[0]);
        ScanResult parsed = (ScanResult) results.get(0)[1];
        assertSame(parsed, reader.results);
        assertEquals("SMITH", parsed.getFieldText(8));
        assertEquals("ANNA\nMARIA", parsed.getFieldText(9));
        assertEquals(1, parsed.validity.overallStatus);
        assertEquals(core, parsed.json);
    }

    @Test
    public void coreRefusingTheOnlineLicenceGivesError21() throws Exception {
        DocumentReaderImpl.getInstance().engine.startProcessing(() -> "{\"processCommandRes\":5,\"reject_message\":\"expired\"}", callback);
        ReaderInitTest.waitFor(() -> !results.isEmpty());

        assertEquals(4, results.get(0)[0]);
        assertNull(results.get(0)[1]);
        assertEquals(21, ((DocumentReaderException) results.get(0)[2]).errorCode);
    }

    @Test
    public void resetStateGivesFreshParameters() {
        DocumentReaderImpl reader = DocumentReaderImpl.getInstance();
        ProcessParams before = reader.sessionParams;
        before.scenario = "Mrz";

        reader.resetState();

        assertNotSame(before, reader.sessionParams);
        assertSame(reader.processState, reader.currentStatus);
    }

    @Test
    public void loggingSwitchReachesTheCoreWrapperAndTheConsole() throws Exception {
        androidx.fragment.app.e0_2.h_3 = new androidx.fragment.app.e0_2();
        DocumentReaderImpl reader = DocumentReaderImpl.getInstance();

        reader.setLoggingEnabled(true);
        ReaderInitTest.waitFor(() -> JsonValueReader.enableLogs);
        assertTrue(((Logger2) reader.logger).consoleEnabled);

        reader.setLoggingEnabled(null);
        ReaderInitTest.waitFor(() -> !JsonValueReader.enableLogs);
        assertFalse(((Logger2) reader.logger).consoleEnabled);
    }

    @Test
    public void sessionLogGoesToAFileWhenSavingLogsIsOn() throws Exception {
        DocumentReaderImpl reader = DocumentReaderImpl.getInstance();
        reader.initPaths(RuntimeEnvironment.getApplication());
        reader.sessionParams.debugSaveLogs = true;

        reader.setupLogging(true);
        ((Logger2) reader.logger).info("capture started");
        File log = reader.logFile;
        reader.cleanup();

        assertTrue(log.getParentFile().getPath().endsWith("Regula/tmp"));
        assertTrue(new String(Files.readAllBytes(log.toPath())).contains("capture started"));
    }
}
