/*
 * Wraps calls into the native core. Synchronous entry points call static methods on e0_2 and
 * return the core's JSON string, or null when the call throws. The recognize methods refuse work
 * while busy; otherwise they queue a job through startProcessing onto the single-thread executor.
 * processImageInputData turns ImageInputData into the ImageResult array the core takes. initialize
 * runs the core init command and posts a ProcessedDataRunnable to the main-thread executor. The
 * core calls set busy, and the recognize methods read it to turn away overlapping requests.
 */
package com.ralnevio.documentreader.api;

import com.ralnevio.core.ImageResult;
import android.graphics.Bitmap;

import com.ralnevio.documentreader.api.params.ImageInputData;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import callbacks.ResultCallback;
import app.camera.DocumentUtils;
import logging.Logger2;
import core.BaseRequest;
import input.ViewFinder;
import app.request.OneShotRequest;
import app.remoteconfig.ConfigFetchTask;
import app.util2.AppHelper;
import app.util2.Attribute;

public final class CoreProcessor {
    /**
     * Both executors are typed as Object and cast where they are used. Only the no-argument
     * constructor creates them, so they stay null on an instance built with the int constructor.
     */
    public Object executor;
    public Object mainExecutor;
    /**
     * Set and cleared by processData and processCoreImageData. recognizeBitmap,
     * recognizeCoreImageData and recognizeImageInputData read it to reject a request.
     */
    public boolean busy;
    /**
     * The licence as the core reported it at init (on the reader's processor, made with the int
     * constructor): its expiry date, the countries it is limited to and whether it covers RFID.
     */
    public Date expiryDate;
    public Object value;
    public boolean flag;

    /**
     * The int argument is ignored, and no executors are created.
     */
    public CoreProcessor(int i) {
    }

    public CoreProcessor() {
        executor = Executors.newSingleThreadExecutor();
        mainExecutor = new MainThreadExecutor();
    }

    /**
     * Converts each non-null input into an ImageResult. A bitmap is turned into ARGB bytes and
     * takes the bitmap's own width and height. Without a bitmap, the raw bytes are used with the
     * width and height stated on the input. Type, light and page index are copied in every case.
     * The result is processed synchronously on the calling thread with command 12104.
     */
    public static String processImageInputData(CoreProcessor processor, ImageInputData[] inputDataArray, ResultCallback callback, OneShotRequest request) {
        ArrayList<ImageResult> list = new ArrayList<>();
        for (ImageInputData inputData : inputDataArray) {
            if (inputData != null) {
                ImageResult coreData = new ImageResult();
                if (inputData.getBitmap() != null) {
                    try {
                        // When conversion fails, the ViewFinder caches are cleared and the
                        // callback is notified through the main executor: ProcessingTask mode 8
                        // for OutOfMemoryError, ExceptionNotifier mode 2 for other exceptions. The
                        // loop then goes on. Width and height are still set, but imgBytes stays
                        // null, so the check below drops this entry.
                        coreData.imgBytes = DocumentUtils.bitmapToArgbBytes(inputData.getBitmap());
                    } catch (OutOfMemoryError e) {
                        ((Logger2) DocumentReaderImpl.getInstance().logger).debug(e.getMessage());
                        ViewFinder.cachedResult = null;
                        ViewFinder.cachedImages = null;
                        ViewFinder.cachedParams = null;
                        ((Executor) processor.mainExecutor).execute(new ProcessingTask(8, callback, e));
                    } catch (Exception e) {
                        ((Logger2) DocumentReaderImpl.getInstance().logger).error(e);
                        ViewFinder.cachedResult = null;
                        ViewFinder.cachedImages = null;
                        ViewFinder.cachedParams = null;
                        ((Executor) processor.mainExecutor).execute(new ExceptionNotifier(callback, e, 2));
                    }
                    coreData.width = inputData.getBitmap().getWidth();
                    coreData.height = inputData.getBitmap().getHeight();
                } else if (inputData.getImgBytes() != null) {
                    coreData.imgBytes = inputData.getImgBytes();
                    coreData.width = inputData.getWidth();
                    coreData.height = inputData.getHeight();
                }
                coreData.type = inputData.getType();
                coreData.light = inputData.getLight();
                coreData.pageIndex = inputData.getPageIndex();
                // Keeps only entries that have bytes and a positive width and height. For example,
                // a 0×0 input, or one with neither a bitmap nor bytes, is left out.
                if (coreData.imgBytes != null && coreData.width > 0 && coreData.height > 0) {
                    list.add(coreData);
                }
            }
        }
        // If every input was skipped, an empty array is still passed to the core.
        return processor.processCoreImageData(list.toArray(new ImageResult[list.size()]), request, 12104);
    }

    /**
     * Synchronous core call that blocks the calling thread. A thrown exception is logged and gives
     * null. busy is true only for the duration of the call.
     */
    public final String processData(int operation, byte[] bytes, String processParams) {
        ((Logger2) DocumentReaderImpl.getInstance().logger).debug("Process data: Passing to CORE, command: " + operation);
        busy = true;

        // The start time is used only for the duration in the debug log.
        long l = System.currentTimeMillis();

        String result = null;

        ((Logger2) DocumentReaderImpl.getInstance().logger).debug("Process data | InputParams: " + processParams);
        try {
            // Passes null, the operation code, the bytes and the params to the core. The catch
            // swallows the exception, so busy is still cleared below.
            result = androidx.fragment.app.e0_2.d(null, operation, bytes, processParams);
        } catch (Exception exception) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).error(exception);
        }

        ((Logger2) DocumentReaderImpl.getInstance().logger).debug(String.format("Process data: Received from CORE in %1$d ms", (System.currentTimeMillis() - l)));
        busy = false;

        return result;
    }

    public final boolean recognizeBitmap(int command, Bitmap bmp, ResultCallback callback, OneShotRequest settings) {
        ((Logger2) DocumentReaderImpl.getInstance().logger).debug("recognizeBitmap | Called recognize bitmap method");
        // Returns false without queuing when a core call is running. Returns true once the
        // BitmapProcessor job has been submitted, which is before that job has run.
        if (busy) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).debug("recognizeBitmap | Already in process");
            return false;
        }
        ((Logger2) DocumentReaderImpl.getInstance().logger).debug("recognizeBitmap | Recognize bitmap: command=" + command);

        startProcessing(new BitmapProcessor(this, bmp, callback, settings, command), callback);
        return true;
    }

    /**
     * The executor is single-threaded, so queued jobs run one at a time in submission order. Each
     * job is wrapped in a BackgroundTask3 (mode 4) together with the callback.
     */
    public final void startProcessing(ProcessParamsSource params, ResultCallback callback) {
        ((Logger2) DocumentReaderImpl.getInstance().logger).debug("Processing started");
        ((ExecutorService) executor).submit(new BackgroundTask3(this, params, callback, 4));
    }

    /**
     * Builds input params from the request and the reader's global settings, then delegates to
     * processData, which manages busy. The mode argument is passed on as the core command.
     */
    public final String processFrame(byte[] bytes, BaseRequest params, int mode) {
        ((Logger2) DocumentReaderImpl.getInstance().logger).debug("Process frame: Passing to CORE, command: " + mode);
        long l = System.currentTimeMillis();

        String inputParams = ViewFinder.buildInputParams(params, DocumentReaderImpl.getInstance().settings, null);
        ((Logger2) DocumentReaderImpl.getInstance().logger).debug("Frame | InputParams: " + inputParams);
        String imageDataJson = processData(mode, bytes, inputParams);

        ((Logger2) DocumentReaderImpl.getInstance().logger).debug(String.format("Process: Received from CORE in %1$d ms", (System.currentTimeMillis() - l)));
        return imageDataJson;
    }

    /**
     * Blocks until the core returns. Like processData, it sets busy for the span of the call and
     * returns null if the call throws.
     */
    public final String processCoreImageData(ImageResult[] cid, BaseRequest params, int mode) {
        ((Logger2) DocumentReaderImpl.getInstance().logger).debug("Process core image data: Passing to CORE, command: " + params);
        busy = true;

        long l = System.currentTimeMillis();

        String result = null;
        String inputParams = ViewFinder.buildInputParams(params, DocumentReaderImpl.getInstance().settings, null);

        ((Logger2) DocumentReaderImpl.getInstance().logger).debug("Core image data | InputParams: " + inputParams);

        for (ImageResult item : cid) {
            // Pads each byte array to a multiple of 4, with zero bytes at the end. For example, 10
            // bytes become 4 - 10 % 4 + 10 = 12. Lengths already divisible by 4 are left as they
            // are. The array is replaced in the caller's ImageResult object.
            if (item.imgBytes != null && item.imgBytes.length % 4 != 0) {
                ((Logger2) DocumentReaderImpl.getInstance().logger).debug("ImageData length is not a multiple of 4");

                byte[] array = new byte[4 - item.imgBytes.length % 4 + item.imgBytes.length];
                ByteBuffer buffer = ByteBuffer.wrap(array);
                buffer.put(item.imgBytes);
                item.imgBytes = buffer.array();
            }
        }

        try {
            result = androidx.fragment.app.e0_2.c(mode, cid, inputParams);
        } catch (Exception exception) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).error(exception);
        }

        ((Logger2) DocumentReaderImpl.getInstance().logger).debug(String.format("Process: Received from CORE in %1$d ms", (System.currentTimeMillis() - l)));
        busy = false;

        return result;
    }

    /**
     * While busy, this returns with no callback at all. busy is set only when a queued job starts
     * running, so it does not cover jobs still waiting in the queue.
     */
    public final void recognizeCoreImageData(int mode, ImageResult[] cid, BaseRequest params, ResultCallback executor) {
        if (busy) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).debug("Already in process");
            return;
        }
        ((Logger2) DocumentReaderImpl.getInstance().logger).debug("Recognize core image data: command" + mode + " core image size:" + cid.length);

        startProcessing(() -> processCoreImageData(cid, params, mode), executor);
    }

    /**
     * Same guard as above: nothing is queued while busy is set.
     */
    public final void recognizeImageInputData(ResultCallback executor, OneShotRequest request, ImageInputData[] inputDataArray) {
        if (busy) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).debug("Already in process");
            return;
        }
        ((Logger2) DocumentReaderImpl.getInstance().logger).debug("Recognize ImageInputData: " + inputDataArray.length);

        // Same pattern as recognizeBitmap, except that the job is a ConfigFetchTask built from the
        // inputs, the callback and the request.
        startProcessing(new ConfigFetchTask(this, inputDataArray, executor, request), executor);
    }

    /**
     * Puts applicationPath and storagePath into a JSON string under initParam, runs command 12109
     * synchronously, and then posts the outcome. hasCoreData is true for any non-empty reply, and
     * downloadDb is taken from the reply's downloadDbJson flag. A reply that is not valid JSON
     * makes the JSONObject constructor throw JSONException out of this method, and then nothing is
     * posted.
     */
    public final void initialize(Attribute initData, ImageHolder callback) throws JSONException {
        JSONObject initParamJson;
        initParamJson = new JSONObject();

        JSONObject json = new JSONObject();
        try {
            json.put("applicationPath", initData.applicationPath);
            json.put("storagePath", initData.storagePath);
        } catch (Exception ex) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).error(ex);
        }

        AppHelper.putStringOrJson(initParamJson, "initParam", json.toString());

        // A null or empty reply leaves both flags false, and ProcessedDataRunnable reports false
        // for that case.
        String res = processData(12109, null, initParamJson.toString());
        boolean hasCoreData = false;
        boolean openIfDbJsonExists = false;

        if (res != null && !res.isEmpty()) {
            json = new JSONObject(res);
            if (json.optBoolean("downloadDbJson")) {
                openIfDbJsonExists = true;
            }
            hasCoreData = true;
        }
        ((Executor) mainExecutor).execute(new ProcessedDataRunnable(callback, hasCoreData, openIfDbJsonExists));
    }
}
