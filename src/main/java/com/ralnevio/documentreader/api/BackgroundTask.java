/*
 * Runs one of six background jobs, chosen by an integer task id, and posts each outcome back
 * through a Handler. The jobs are: reprocessing a scan on a server, writing a report folder of
 * field images and metadata, building a liveness start view, transforming a held result, decoding
 * a base64 portrait into a result, and initializing the face SDK. The constructor fills five
 * untyped slots, and run() casts them to the types the chosen case expects. Initialization reads a
 * bundled resource asset, sets a license through FaceCoreBridge when a config is given, and then
 * calls native init. FaceCoreBridge.initializing is set true at its start and is cleared on every
 * path before a result is reported.
 */
package com.ralnevio.documentreader.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import androidx.appcompat.widget.u_2;

import com.ralnevio.common.http.RequestResponseData;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.facesdk.exception.InitException;
import com.ralnevio.facesdk.exception.LicenseException;

import client.BaseClient;
import bridge.FaceCoreBridge;
import app.ui.ScanCompletionCallback;
import logging.Logger2;
import common.ResultHolder;
import app.face.InitCallback;
import config.InitConfig;

import app.tasks.ActionRunnable;
import liveness.DispatchRunnable;
import liveness.ResultBuilder;
import liveness.ResultFactory;
import liveness.Transformer;
import app.util2.AppHelper;
import app.util2.Candidate;
import app.util2.Attribute;
import app.support2.TaggedHolder;
import http.ErrorCallback;
import app.params.StartParams;
import license.LicenseError;
import app.liveness.LivenessManager;
import app.support3.AppResourceHelper;
import app.start.LivenessStartResult;
import app.options.ParcelableResult;
import app.ui.BooleanConstants;
import reading.ChunkReader;
import app.report.ReportEmail;
import app.report.ReportInfo;
import result.CoreResult;
import results.CoreInfo;
import app.result.DocumentField;
import app.result.ScanResult;
import regula.face.Wrapper;
import app.remoteconfig.FetchCallback;
import app.remoteconfig.RfidReadTask;
import app.camera.DocumentUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Simple runnable
 */
public final class BackgroundTask implements Runnable {
    /**
     * Selects the job in run(): ids 3 to 7 each pick a specific method, and every other value
     * falls through to initialize.
     */
    public final int taskId;
    /**
     * The five Object slots have no fixed meaning; each case in run() casts them to its own types,
     * so a slot holding the wrong type throws ClassCastException when the task runs.
     */
    public final Object input;
    public final Object payload;
    public final Object extra;
    public final Object handler;
    public final Object listener;

    /**
     * General constructor: the caller must place each argument in the slot that the matching case
     * in run() reads, since handler and listener swap roles between cases.
     */
    public BackgroundTask(Object input, Object payload, Object extra, Object handler, Object listener, int taskId) {
        this.taskId = taskId;
        this.input = input;
        this.payload = payload;
        this.extra = extra;
        this.handler = handler;
        this.listener = listener;
    }

    /**
     * Fixes the task to id 3 (reprocess), storing the completion callback in the handler slot and
     * the report directory in the listener slot, matching the casts in case 3.
     */
    public BackgroundTask(String input, ScanResult payload, ProgressDialog extra, String listener, ScanCompletionCallback handler) {
        this.taskId = 3;
        this.input = input;
        this.payload = payload;
        this.extra = extra;
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // Case 7 leaves the handler slot unused and reads its Handler from the listener slot,
        // unlike cases 4 to 6.
        switch (taskId) {
            case 3:
                reprocess((String) input, (ScanResult) payload, (ProgressDialog) extra, (String) listener, (ScanCompletionCallback) handler);
                break;
            case 4:
                saveReport((Context) input, (String) payload, (List) extra, (Handler) handler, (Wrapper) listener);
                break;
            case 5:
                processInput((BaseClient) input, (ResultFactory) payload, (Context) extra, (StartParams) handler, (Handler) listener);
                break;
            case 6:
                transform((Transformer) input, (TaggedHolder) payload, (ParcelableResult) extra, (Handler) handler, (RfidReadTask) listener);
                break;
            case 7:
                decodeResult((BaseClient) input, (u_2) payload, (ResultFactory) extra, (Handler) listener);
                break;
            default:
                initialize((LivenessManager) input, (Context) payload, (InitConfig) extra, (Handler) handler, (InitCallback) listener);
        }
    }

    /**
     * Calls transform synchronously on the current thread, then posts the new holder to the task
     * on the handler, tagged with code 29.
     */
    private static void transform(Transformer transformer,
                                  TaggedHolder taggedHolder,
                                  ParcelableResult loadedContext,
                                  Handler handler,
                                  RfidReadTask task) {
        TaggedHolder holder = transformer.transform(taggedHolder, loadedContext);
        handler.post(new ActionRunnable(29, task, holder));
    }


    /**
     * POSTs {"processParam":{"scenario":...}} to the process endpoint for the scan's transaction
     * version, then reads outData.url from the reply. A non-empty url triggers a GET of the
     * results with images, which are parsed into a ScanResult. Example: serverUrl S and version 7
     * give S/api/v2/transaction/7/process, then S/api/v2/transaction/7/results?withImages=true.
     */
    private static void reprocess(String serverUrl, ScanResult scanResult,
                                  ProgressDialog progressDialog, String reportDir, ScanCompletionCallback callback) {

        String url = serverUrl + "/api/v2/transaction/" + scanResult.extras.version + "/process";
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-type", "application/json");

        // The JSONObject is built before any put, so a logged JSONException still leaves a
        // non-null object whose toString sends whatever was added before the failure.
        JSONObject json = null;
        try {
            json = new JSONObject();
            JSONObject param = new JSONObject();

            param.put("scenario", DocumentReaderImpl.getInstance().sessionParams.scenario);

            json.put("processParam", param);
        } catch (JSONException ex) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).logException(ex);
        }
        String jsonPost = json.toString();

        byte[] data = jsonPost != null ? jsonPost.getBytes() : null;
        RequestResponseData response = AppResourceHelper.sendRequest(new ErrorCallback(url, headers, data));
        // A null response throws NullPointerException here, before the body is decoded; that
        // exception is outside the try below and is not caught.
        response.getClass();
        String body = new String(response.buffer, StandardCharsets.UTF_8);

        Object result = null;
        DocumentReaderException error = null;
        try {
            // Any failure to read outData.url, to fetch the results or to parse them lands in the
            // catch below, which reports a single "Failed to parse response" error.
            String get = new JSONObject(body).getJSONObject("outData").getString("url");

            // The dismissal goes through the main looper because this method runs off the UI
            // thread; it is posted only after the url has been read successfully.
            new Handler(Looper.getMainLooper()).post(
                    progressDialog::dismiss);

            if (!get.isEmpty()) {
                String resultsUrl = serverUrl + "/api/v2/transaction/" + scanResult.extras.version + "/results?withImages=true";
                String results = new String(AppResourceHelper.sendRequest(new FetchCallback(1, resultsUrl, null)).buffer,
                        StandardCharsets.UTF_8);
                // A failure to write reprocess_result.json is swallowed, and parsing continues
                // from the in-memory string.
                if (reportDir != null) {
                    File resultFile = new File(reportDir, "reprocess_result.json");
                    try {
                        FileOutputStream fos = new FileOutputStream(resultFile);
                        fos.write(results.getBytes());
                        fos.close();
                    } catch (IOException e) {
                    }
                }

                result = ScanResult.fromJson(results);
            }
        } catch (Exception e) {
            error = new DocumentReaderException("Failed to parse response");
        }

        // Delivers result and error together on the main thread. A parse failure gives a null
        // result with an error; an empty url leaves both null.
        new Handler(Looper.getMainLooper()).post(new androidx.emoji2.text.ThreeValueRunnable(callback, result, error, 3));
    }

    /**
     * Writes rawData.json, one PNG per field, metadata.json and metadata.txt into a folder named
     * with a random UUID under Regula/Reports. It then posts the folder's absolute path under
     * getFilesDir() to the wrapper with code 22.
     */
    private static void saveReport(Context context, String rawData, List list, Handler handler, Wrapper wrapper) {
        String dir = "Regula/Reports/" + UUID.randomUUID().toString();
        AppHelper.writeFileBytes(context, rawData.getBytes(), dir, "rawData.json");
        HashMap<String, Integer> dupMap = new HashMap<>();
        for (DocumentField documentField : (List<DocumentField>) list) {
            // The key joins the page index and field type as text, so page 0 with type 5 gives
            // "05".
            String key = documentField.pageIndex + String.valueOf(documentField.fieldType);
            // This is a running count of repeats of a key, so repeats get the suffixes "(1)",
            // "(2)" and so on.
            int duplicate = dupMap.containsKey(key) ? dupMap.get(key) + 1 : 0;
            dupMap.put(key, duplicate);
            // Page 0 images go straight into the report folder, and page n goes into a Page<n>
            // subfolder. For example, the third type-5 field on page 0 has count 2 and is written
            // there as "5(2).png".
            String pageDir = documentField.pageIndex == 0 ? dir : dir + "/Page" + documentField.pageIndex;
            byte[] imageBytes = documentField.getImageBytes();
            HashMap names = ReportEmail.lightNames;
            // only unnamed element types get a duplicate suffix
            String elementName = names.containsKey(Integer.valueOf(documentField.fieldType))
                    ? (String) names.get(Integer.valueOf(documentField.fieldType))
                    : documentField.fieldType + (duplicate == 0 ? "" : "(" + duplicate + ")");
            AppHelper.writeFileBytes(context, imageBytes, pageDir, elementName + ".png");
        }
        JSONObject jSONObject = new JSONObject();
        try {
            // Version fields come from this holder: primary, secondary and tertiary become
            // apiVersion, coreVersion and coreMode, and quaternary holds optional database info.
            // When the holder is null, only faceSdkVersion can be written.
            TaggedHolder deviceInfo = DocumentReaderImpl.getInstance().pendingCallback2;
            if (deviceInfo != null) {
                jSONObject.put("apiVersion", (String) deviceInfo.primary);
                jSONObject.put("coreVersion", (String) deviceInfo.secondary);
                jSONObject.put("coreMode", (String) deviceInfo.tertiary);
                jSONObject.put("deviceBrand", Build.BRAND);
                jSONObject.put("deviceModel", Build.MODEL);
                jSONObject.put("osVersion", Build.VERSION.RELEASE);
                jSONObject.put("appVersion", "4.4.22905");
                jSONObject.put("appCode", 23408);
                jSONObject.put("scenario", DocumentReaderImpl.getInstance().sessionParams.getScenario());
                Attribute databaseInfo = (Attribute) deviceInfo.quaternary;
                if (databaseInfo != null) {
                    jSONObject.put("databaseVersion", databaseInfo.version);
                    jSONObject.put("databaseID", databaseInfo.id);
                }
            }
            // faceSdkVersion is added only when the native library is present.
            if (!AppHelper.isNativeLibraryMissing()) {
                LivenessManager.getInstance().getClass();
                jSONObject.put("faceSdkVersion", "7.1.3811");
            }
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
        AppHelper.writeFileBytes(context, jSONObject.toString().getBytes(), dir, "metadata.json");
        // Any exception while building metadata.txt is printed and skipped, so the report path is
        // still posted.
        try {
            ScanResult scanResult = app.util3.ScanUtils.getCurrentDocument();
            AppHelper.writeFileBytes(context, ReportEmail.buildEmailBody(new ReportInfo(jSONObject, scanResult), true).toString().getBytes(), dir, "metadata.txt");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        String reportPath = context.getFilesDir() + "/" + dir;
        handler.post(new ActionRunnable(22, wrapper, reportPath));
    }

    /**
     * Decodes the base64 portrait (no padding, no line wraps) into a Bitmap; the portrait stays
     * null when the string is absent or when BitmapFactory cannot decode the bytes. It then builds
     * a ResultBuilder and posts it with code 0.
     */
    private static void decodeResult(BaseClient params,
                                     u_2 data,
                                     ResultFactory target,
                                     Handler mHandler) {

        Bitmap portraitImage;

        String encoded = (String) data.b;
        if (encoded != null) {
            byte[] raw = Base64.decode(encoded, Base64.NO_PADDING | Base64.NO_WRAP);
            portraitImage = BitmapFactory.decodeByteArray(raw, 0, raw.length);
        } else {
            portraitImage = null;
        }

        final Candidate candidate = target.convert(data);

        // The images array stays null rather than empty when there is no portrait.
        Bitmap[] images = null;
        if (portraitImage != null) {
            images = new Bitmap[]{portraitImage};
        }

        // The candidate's referenceId must be an Integer or null, or this cast throws
        // ClassCastException.
        final Integer videoRef = (Integer) candidate.referenceId;

        final ResultBuilder result = new ResultBuilder(data, candidate, images, videoRef);

        mHandler.post(new DispatchRunnable(0, params, result));
    }

    /**
     * Creates the liveness start view synchronously on this thread, then posts it to params on the
     * handler with code 28.
     */
    private static void processInput(final BaseClient params,
                                     ResultFactory target,
                                     Context activity,
                                     StartParams input,
                                     Handler mHandler) {
        LivenessStartResult transformed = target.createView(activity, input);

        mHandler.post(new ActionRunnable(28, params, transformed));
    }

    /**
     * Failure codes reported through InitException: 2 when the native library is missing or a
     * native call returns null; 7 when the resource cannot be read; 5 when the license status code
     * is 7; 4 for any other license failure; 3 when init fails.
     */
    private static void initialize(LivenessManager manager, Context context, InitConfig config,
                                   Handler handler, InitCallback completion) {
        // Every outcome goes through this poster, so the completion callback always runs on the
        // given handler.
        FaceInitResultPoster callback = new FaceInitResultPoster(manager, handler, completion);
        FaceCoreBridge.initializing = true;
        ResultHolder result = new ResultHolder(4);
        if (AppHelper.isNativeLibraryMissing()) {
            FaceCoreBridge.initializing = false;
            result.error = new InitException(2);
            callback.onResult(result);
            return;
        }

        // With a config, the asset is read through its file descriptor in parallel chunks; without
        // a config but with a context, it is read as one stream. When both are null, resource
        // stays null and error 7 is reported.
        byte[] resource = null;
        if (config != null) {
            long readStart = System.currentTimeMillis();
            try (AssetFileDescriptor descriptor = context.getAssets().openFd("Regula/faceSdkResource.dat");
                 FileInputStream inputStream = new FileInputStream(descriptor.getFileDescriptor());
                 FileChannel channel = inputStream.getChannel()) {
                long startOffset = descriptor.getStartOffset();
                // An IOException from any step here, including openFd, is caught below and leaves
                // resource null.
                long remaining = descriptor.getDeclaredLength();
                // the asset is read in four parallel chunks plus the remainder
                long chunkSize = remaining / 4;
                ExecutorService service = Executors.newFixedThreadPool(4);
                ArrayList<Future> futures = new ArrayList<>();
                try {
                    // Example: a 12-byte asset gives chunkSize 3, so four chunks start at offsets
                    // 0, 3, 6 and 9, followed by a zero-length final chunk. A 10-byte asset gives
                    // chunkSize 2, so five 2-byte chunks are read before the empty one. Each size
                    // must fit in an int, or toIntExact throws.
                    while (remaining >= chunkSize) {
                        Future future = service.submit(new ChunkReader(startOffset, Math.toIntExact(chunkSize), channel));
                        remaining -= chunkSize;
                        startOffset += chunkSize;
                        futures.add(future);
                    }
                    futures.add(service.submit(new ChunkReader(startOffset, Math.toIntExact(remaining), channel)));
                } finally {
                    // shutdown is in finally so the pool stops taking work even if a submit
                    // throws, while already submitted reads still run.
                    service.shutdown();
                }
                // Spins until every reader has finished, because they all share this channel and
                // it is closed on the next line.
                while (!service.isTerminated()) {}
                channel.close();
                inputStream.close();
                // Futures are joined in submission order, so the bytes are assembled in file
                // order.
                resource = joinChunks(futures);
                long readEnd = System.currentTimeMillis();
                app.support.Logger2.info("FileDescriptor valid: " + descriptor.getFileDescriptor().valid());
                app.support.Logger2.info("read file: Regula/faceSdkResource.dat from assets in "
                        + (readEnd - readStart) + " ms");
            } catch (IOException e) {
                app.support.Logger2.exception(e);
                resource = null;
            }
        } else if (context != null) {
            try {
                InputStream stream = context.getAssets().open("Regula/faceSdkResource.dat");
                // available() sizes the buffer. If the stream ends early, the loop stops and the
                // unread tail of the array stays zero.
                resource = new byte[stream.available()];
                int offset = 0;
                while (offset < resource.length) {
                    int count = stream.read(resource, offset, resource.length - offset);
                    if (count < 0) {
                        break;
                    }
                    offset += count;
                }
                stream.close();
            } catch (IOException e) {
                app.support.Logger2.exception(e);
                resource = null;
            }
        }

        if (resource == null) {
            FaceCoreBridge.initializing = false;
            result.error = new InitException(7);
            callback.onResult(result);
            return;
        }

        // Licensing runs only with a config: the call with code 8 receives the resource bytes and
        // a JSON holding systemInfo, resourceDatSize, applicationPath and storagePath.
        if (config != null) {
            CoreResult licenseResponse;
            if (!AppHelper.isNativeLibraryMissing()) {
                JSONObject systemInfo = DocumentUtils.buildLicenseJson(context, config);
                String storagePath = new File(context.getExternalFilesDir(null), "Regula").getPath();
                String applicationPath = new File(context.getFilesDir(), "Regula").getPath();
                JSONObject licenseParams = new JSONObject();
                try {
                    licenseParams.put("systemInfo", systemInfo);
                    licenseParams.put("resourceDatSize", resource.length);
                    licenseParams.put("applicationPath", applicationPath);
                    licenseParams.put("storagePath", storagePath);
                } catch (JSONException e) {
                    ((Logger2) LivenessManager.getInstance().logger).logError(e);
                }
                String licenseJson = licenseParams.toString();
                ((Logger2) LivenessManager.getInstance().logger).log("SetLicense with: " + licenseJson);
                long start = System.currentTimeMillis();
                licenseResponse = FaceCoreBridge.getInstance().call(context, 8, resource, licenseJson);
                long end = System.currentTimeMillis();
                ((Logger2) LivenessManager.getInstance().logger)
                        .log("SetLicense result, " + (end - start) + " ms: " + licenseResponse);
            } else {
                licenseResponse = null;
            }

            ResultHolder licenseResult = new ResultHolder(4);
            // A null license response, returned when the native library is missing, is reported as
            // error 2.
            if (licenseResponse == null) {
                FaceCoreBridge.initializing = false;
                licenseResult.error = new InitException(2);
                callback.onResult(licenseResult);
                return;
            }

            ResultHolder licenseStatus = new ResultHolder(5);
            String responseJson = (String) licenseResponse.json;
            // Fallbacks inside the license object are message "Not checked", status false and
            // errorCode 1. The code is used only when it indexes into LicenseError; for example,
            // errorCode 3 with four or more values maps to values()[3]. Malformed JSON is ignored.
            if (responseJson != null && !responseJson.isEmpty()) {
                try {
                    JSONObject license = new JSONObject(responseJson).optJSONObject("license");
                    if (license != null) {
                        licenseStatus.data = license.optString("message", "Not checked");
                        licenseStatus.success = license.optBoolean("status", false);
                        LicenseError[] errors = LicenseError.values();
                        int errorCode = license.optInt("errorCode", 1);
                        if (errorCode < errors.length) {
                            licenseStatus.error = LicenseError.values()[errorCode];
                        }
                    }
                } catch (JSONException e) {
                }
            }

            // Status code 7 becomes error 5; otherwise success needs both status code 1 and a true
            // license status, so status 1 with "status":false gives error 4.
            if (AppHelper.toStatusCode(licenseResponse.status) == 7) {
                LicenseException licenseException = new LicenseException((String) licenseStatus.data);
                FaceCoreBridge.initializing = false;
                licenseResult.error = new InitException(5, licenseException);
                callback.onResult(licenseResult);
                return;
            } else if (!(AppHelper.toStatusCode(licenseResponse.status) == 1 && licenseStatus.success)) {
                LicenseException licenseException = new LicenseException((String) licenseStatus.data);
                FaceCoreBridge.initializing = false;
                licenseResult.error = new InitException(4, licenseException);
                callback.onResult(licenseResult);
                return;
            }
            FaceCoreBridge.licensed = true;
        }

        // The licensed flag is static, so once any run has licensed the bridge, init is called
        // with a null resource and null params.
        if (FaceCoreBridge.licensed) {
            resource = null;
        }

        CoreResult initResponse;
        if (AppHelper.isNativeLibraryMissing()) {
            initResponse = null;
        } else {
            String initParams;
            if (resource != null) {
                JSONObject params = new JSONObject();
                try {
                    params.put("resourceDatSize", resource.length);
                } catch (JSONException e) {
                    ((Logger2) LivenessManager.getInstance().logger).logError(e);
                }
                initParams = params.toString();
            } else {
                initParams = null;
            }
            ((Logger2) LivenessManager.getInstance().logger).log("Init params " + initParams);
            long start = System.currentTimeMillis();
            initResponse = FaceCoreBridge.getInstance().call(null, 1, resource, initParams);
            long end = System.currentTimeMillis();
            ((Logger2) LivenessManager.getInstance().logger)
                    .log("Init result, " + (end - start) + " ms: " + initResponse);
        }

        // Cleared before the init outcome is examined, so the flag is already false when the
        // callback is posted.
        FaceCoreBridge.initializing = false;
        InitException error;
        if (initResponse == null) {
            error = new InitException(2);
        } else {
            // Success requires status code 1. coreInfo needs both coreMode and coreVersion
            // strings; if the object is missing or either field is absent, data becomes null but
            // success still stands.
            boolean success = AppHelper.toStatusCode(initResponse.status) == 1;
            result.success = success;
            if (success) {
                String coreJson = (String) initResponse.json;
                CoreInfo coreInfo;
                if (coreJson != null) {
                    try {
                        JSONObject coreObject = new JSONObject(coreJson).optJSONObject("coreInfo");
                        if (coreObject != null) {
                            String coreMode = coreObject.getString("coreMode");
                            String coreVersion = coreObject.getString("coreVersion");
                            coreInfo = new CoreInfo(coreVersion, coreMode);
                        } else {
                            coreInfo = null;
                        }
                    } catch (JSONException e) {
                        coreInfo = null;
                    }
                } else {
                    coreInfo = null;
                }
                result.data = coreInfo;
                error = null;
            } else {
                error = new InitException(3);
            }
        }
        result.error = error;
        callback.onResult(result);
    }

    /**
     * Joins the chunks read in parallel; returns null if they cannot be written together.
     */
    private static byte[] joinChunks(List<Future> futures) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        for (Future future : futures) {
            // When a future fails, its chunk stays empty and is skipped after the exception is
            // logged, so the joined array can be shorter than the asset without an error being
            // returned.
            byte[] chunk = new byte[0];
            try {
                chunk = (byte[]) future.get();
            } catch (ExecutionException | InterruptedException e) {
                app.support.Logger2.exception(e);
            }
            if (chunk.length > 0) {
                try {
                    stream.write(chunk);
                } catch (IOException e) {
                    return null;
                }
            }
        }
        return stream.toByteArray();
    }

    /**
     * Hands the face SDK's init result to its callback on the caller's handler. A success marks the
     * manager initialized, so a later initialize answers at once.
     */
    static final class FaceInitResultPoster {
        public final LivenessManager manager;
        public final Handler handler;
        public final InitCallback callback;

        public FaceInitResultPoster(LivenessManager manager, Handler handler, InitCallback callback) {
            this.manager = manager;
            this.handler = handler;
            this.callback = callback;
        }

        public void onResult(ResultHolder result) {
            // Setting manager.initialized and calling the callback both happen on the handler's
            // thread, after onResult has already returned.
            handler.post(() -> {
                if (result.success) {
                    manager.initialized = true;
                }
                callback.onInitResult(result.success, (InitException) result.error);
            });
        }
    }
}
