/*
 * Runs one of six background jobs on a worker thread, chosen by id, with the three Object slots
 * cast to the types that job expects; a caller passing objects that don't match the id gets a
 * ClassCastException. Id 0 performs an HTTP request described by a JSON string and hands the reply
 * to a thread blocked on a latch in DataTransceiverBridge. Id 1 migrates and cleans the reader's
 * on-disk files, then posts a callback to the main thread. Ids 3 and 4 call into the core
 * processor and parse its JSON reply into an error or results, posting the outcome through the
 * processor's main executor. The other ids relay progress, start an NFC read, or initialize the
 * core.
 */
package com.ralnevio.documentreader.api;

import android.content.Context;

import app.callback.ReaderCallback;
import com.ralnevio.common.http.RequestResponseData;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.nfc.IUniversalNfcTag;
import app.camera.DocumentUtils;
import androidx.core.content.ContextCompat;
import app.util2.AppHelper;
import app.util2.Attribute;
import app.remoteconfig.FetchCallback;
import app.remoteconfig.RfidReadTask;
import logging.Logger2;
import app.docreader.params.ProcessParams;
import callbacks.ResultCallback;
import http.ErrorCallback;
import app.support3.AppResourceHelper;
import app.result.ScanResult;
import app.menu.EnumUtils;
import app.geometry.DocPoint;
import input.ViewFinder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each field is set once in the constructor, so a task can be built on one thread and run on
 * another without further setup.
 */
public final class BackgroundTask3 implements Runnable {
    public final int id;
    public final Object first;
    public final Object second;
    public final Object third;

    public BackgroundTask3(Object first, Object second, Object third, int id) {
        this.id = id;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public void run() {
        String startSessionResponseJson;
        DocPoint progress;
        switch (id) {
            case 0: {
                UniversalDataTransceiver transceiver = (UniversalDataTransceiver) first;
                RequestResponseData requestData = (RequestResponseData) second;
                String uuid = (String) third;
                // These defaults only survive a JSON parse failure; a parsed request missing
                // "method" yields an empty string, and any method other than exactly "POST" takes
                // the GET branch below.
                String url = "";
                String method = "GET";
                Map<String, String> headers = null;
                ((Logger2) DocumentReaderImpl.getInstance().logger).debug("Start execute internet send");
                ((Logger2) DocumentReaderImpl.getInstance().logger).debug("Http request: ".concat(requestData.getJsonString()));

                try {
                    JSONObject container = new JSONObject(requestData.getJsonString());
                    url = container.optString("url");
                    method = container.optString("method");
                    if (container.has("http_headers")) {
                        headers = new HashMap<>();
                        JSONArray headersArray = container.getJSONArray("http_headers");
                        for(int i = 0; i < headersArray.length(); ++i) {
                            // Each header entry is a single "Name: value" string, e.g. "Accept:
                            // application/json" puts key "Accept" with value "application/json"; a
                            // value that itself contains ": " keeps only its first piece.
                            String[] headerArray = headersArray.optString(i).split(": ");
                            headers.put(headerArray[0], headerArray[1]);
                        }
                    }
                } catch (JSONException err) {
                    ((Logger2) DocumentReaderImpl.getInstance().logger).logException(err);
                }

                ((Logger2) DocumentReaderImpl.getInstance().logger).debug("Http request method: " + method);
                ((Logger2) DocumentReaderImpl.getInstance().logger).debug("Http request url: " + url);
                RequestResponseData transceiveResponse;
                if (method.equals("POST")) {
                    ((Logger2) DocumentReaderImpl.getInstance().logger).debug("Http request buffer: " + Arrays.toString(requestData.buffer));
                    // POST sends the request's byte buffer as the body, while the GET branch below
                    // sends only the url and headers.
                    transceiveResponse = AppResourceHelper.sendRequest(new ErrorCallback(url, headers, requestData.buffer));
                } else {
                    transceiveResponse = AppResourceHelper.sendRequest(new FetchCallback(1, url, headers));
                }

                // The waiting thread registers an empty response object under this uuid, and the
                // reply is copied into that same object's fields; with no registered object the
                // reply is dropped.
                RequestResponseData responseData = DataTransceiverBridge.getInstance().getResponse(uuid);
                if (responseData != null) {
                    responseData.command = transceiveResponse.command;
                    responseData.json = transceiveResponse.json;
                    responseData.buffer = transceiveResponse.buffer;

                    // Wake up the thread waiting for this response
                    CountDownLatch signal = (CountDownLatch) ((Map) DataTransceiverBridge.getInstance().transceiver).get(uuid);
                    if (signal != null) {
                        // The countdown comes after all three fields are copied, so the waiter
                        // never reads a half-filled response.
                        signal.countDown();
                    }
                }
                break;
            }
            case 1: {
                DocumentReaderBase readerBase = (DocumentReaderBase) first;
                Context context = (Context) second;
                Runnable onAsyncInit = (Runnable) third;
                // Runs before externalPath, filesPath and videoPath are read below.
                readerBase.initPaths(context);

                ((Logger2) readerBase.logger).debug("performMigration");

                File externalDb = new File(EnumUtils.appendBoth(new StringBuilder(), readerBase.externalPath, "/db.dat"));
                File localDb = new File(EnumUtils.appendBoth(new StringBuilder(), readerBase.filesPath, "/db.dat"));

                // Move the database from the external path into the files path
                if (externalDb.exists() && !localDb.exists()) {
                    // The copy runs only when the external file exists and no local one does, so
                    // an existing local database is never overwritten.
                    String sourceDir = readerBase.externalPath;
                    String targetDir = readerBase.filesPath;

                    try {
                        File targetDirectory = new File(targetDir);
                        if (!targetDirectory.exists()) {
                            targetDirectory.mkdirs();
                        }

                        // Adds a trailing slash when missing, e.g. "/data/files" becomes
                        // "/data/files/", so appending "db.dat" gives a valid path.
                        if (sourceDir.lastIndexOf("/") != sourceDir.length() - 1) {
                            sourceDir = sourceDir + "/";
                        }

                        if (targetDir.lastIndexOf("/") != targetDir.length() - 1) {
                            targetDir = targetDir + "/";
                        }

                        InputStream in = new FileInputStream(sourceDir + "db.dat");
                        OutputStream out = new FileOutputStream(targetDir + "db.dat");
                        byte[] buffer = new byte[1024];

                        int len;
                        while((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }

                        in.close();
                        out.flush();
                        out.close();

                        (new File(sourceDir + "db.dat")).delete();
                    } catch (Exception err) {
                        // Removing the partial copy means the next run again sees no local
                        // database with the external one still present, and retries the migration.
                        localDb.delete();
                        ((Logger2) DocumentReaderImpl.getInstance().logger).logError(err.getMessage());
                    }
                }

                String removeResourcePath = EnumUtils.appendBoth(new StringBuilder(), readerBase.filesPath, "/resource.dat");

                try {
                    File removeResource = new File(removeResourcePath);
                    if (removeResource.exists()) {
                        removeResource.delete();
                    }
                } catch (Exception err) {
                    ((Logger2) DocumentReaderImpl.getInstance().logger).logException(err);
                    // Rethrowing ends run here, so the file cleanup below and the onAsyncInit post
                    // are skipped.
                    throw err;
                }

                String removeDatabasePath = EnumUtils.appendBoth(new StringBuilder(), readerBase.filesPath, "/db");
                File db = new File(removeDatabasePath);
                if (db.isDirectory() && db.exists()) {
                    DocumentUtils.deleteRecursively(removeDatabasePath);
                }

                DocumentUtils.deleteRecursively(readerBase.videoPath);
                // Posted last, so the init callback runs on the main thread only after every file
                // step above has finished.
                ContextCompat.getMainExecutor(context).execute(onAsyncInit);
                break;
            }
            case 2: {
                ProcessingDependencies session = (ProcessingDependencies) first;
                ReaderCallback callback = (ReaderCallback) second;
                progress = (DocPoint) third;
                ((Logger2) ((DocumentReaderBase) session.session).logger).debug("Progress: " + progress.getProgress());
                // The progress value is read from the DocPoint twice, once for the log and once
                // for the callback.
                callback.onProgress(progress.getProgress());
                break;
            }
            case 3: {
                CoreProcessor p = (CoreProcessor) first;
                ProcessParams processParams = (ProcessParams) second;
                WeakReference weakRef = (WeakReference) third;
                JSONObject jsonBody = new JSONObject();
                // The request body holds the process parameters under "processParam" and device
                // metadata under "metadata".
                AppHelper.putStringOrJson(jsonBody, "processParam", processParams.toJsonString());

                // Without a pending callback the metadata is built with an empty authorization
                // string.
                String authorization = "";
                if (DocumentReaderImpl.getInstance().pendingCallback2 != null) {
                    authorization = (String) DocumentReaderImpl.getInstance().pendingCallback2.primary;
                }

                JSONObject metadata = DocumentUtils.buildDeviceInfo(null, null, null, authorization, false);
                AppHelper.putObjectIfNotNull(jsonBody, "metadata", metadata);
                DocumentReaderImpl.getInstance();
                DocumentReaderImpl.getInstance();
                DocumentReaderImpl.getInstance();
                // The core's reply is parsed below; a null or empty reply becomes an error.
                startSessionResponseJson = p.processData(12125, null, jsonBody.toString());
                ((Logger2) DocumentReaderImpl.getInstance().logger).debug("ePC_ProcMgr_CreateBackendTransaction response = " + startSessionResponseJson);
                StringBuilder badOutputMessageBuilder = new StringBuilder();
                DocumentReaderException err = null;
                // Every failure below uses code 26; err stays null only when processCommandRes is
                // 0 and TransactionInfo carries a non-empty TransactionID.
                if (startSessionResponseJson != null && !startSessionResponseJson.isEmpty()) {
                    try {
                        JSONObject jsonResult = new JSONObject(startSessionResponseJson);
                        // The log folder is captured before the result code is checked, so it is
                        // recorded even when session start fails.
                        badOutputMessageBuilder.append(jsonResult.optString("sessionLogFolder"));
                        switch(jsonResult.optInt("processCommandRes")) {
                            case 0:
                                JSONObject transactionInfo = jsonResult.optJSONObject("TransactionInfo");
                                if (transactionInfo == null || transactionInfo.optString("TransactionID").isEmpty()) {
                                    err = new DocumentReaderException(26, "Not found TransactionInfo");
                                }
                                break;
                            case 2:
                                err = new DocumentReaderException(26, "Bad input data");
                                break;
                            case 4:
                                err = new DocumentReaderException(26, "Service currently Unavailable");
                                break;
                            default:
                                err = new DocumentReaderException(26, "Failed to start session");
                        }
                    } catch (JSONException err1) {
                        ((Logger2) DocumentReaderImpl.getInstance().logger).logFailure(err1);
                        err = new DocumentReaderException(26, "JSONException " + err1);
                    }
                } else {
                    err = new DocumentReaderException(26, "Response json is null or empty");
                }

                String sessionLogFolder = badOutputMessageBuilder.toString();
                // optString returns an empty string when the key is absent, in which case the
                // previously stored folder is kept.
                if (!sessionLogFolder.isEmpty()) {
                    DocumentUtils.sessionLogFolder = sessionLogFolder;
                }

                ((Executor) p.mainExecutor).execute(new ProcessingTask(5, weakRef, err));
                ((Logger2) DocumentReaderImpl.getInstance().logger).debug("startBackendSession completed");
                break;
            }
            case 4: {
                CoreProcessor p = (CoreProcessor) first;
                ProcessParamsSource processParamsObj = (ProcessParamsSource) second;
                ResultCallback callback = (ResultCallback) third;
                // startTime is taken just before the first log, so the reported processing time
                // covers only the getName call.
                long startTime = System.currentTimeMillis();
                String jsonResults = processParamsObj.getName();
                ((Logger2) DocumentReaderImpl.getInstance().logger).debug("Processing finished in: " + (System.currentTimeMillis() - startTime) + " ms");
                ((Logger2) DocumentReaderImpl.getInstance().logger).debug("Start parsing results started");
                long time2 = System.currentTimeMillis();
                ((Logger2) DocumentReaderImpl.getInstance().logger).debug("Start parse core results");
                Map<String, Object> map = new HashMap<>();
                if (jsonResults != null && !jsonResults.isEmpty()) {
                    try {
                        JSONObject coreResultsObject = new JSONObject(jsonResults);
                        // A processCommandRes of 5 gives error code 21 and action 4 with no
                        // results, using the reply's reject_message when present.
                        if (coreResultsObject.optInt("processCommandRes") == 5) {
                            String errorMessage = "Something went wrong with online license processing";
                            if (coreResultsObject.has("reject_message")) {
                                errorMessage = coreResultsObject.optString("reject_message");
                            }

                            map.put("error", new DocumentReaderException(21, errorMessage));
                            map.put("action", 4);
                            ((Logger2) DocumentReaderImpl.getInstance().logger).logError("Bad license from core response");
                        } else {
                            // ProcessingFinished 1 maps to action 0 and 2 to action 6; any other
                            // value falls to the lightType scan.
                            int processingFinished = coreResultsObject.optInt("ProcessingFinished");
                            int action;

                            // Map the processing state and light types to the callback action
                            if (processingFinished == 1) {
                                action = 0;
                            } else if (processingFinished == 2) {
                                action = 6;
                            } else {
                                boolean hasAuthenticityStatus = false;
                                boolean hasTextResultStatus = false;
                                boolean hasAwaitMode = false;
                                // Example: ProcessingFinished 0 with lightType [6, 128] and
                                // checkAuth true gives action 102; with [6] alone it gives 1; any
                                // list containing 67108870 gives 5; ProcessingFinished 3 with no
                                // match gives 4.
                                JSONArray lightTypes = coreResultsObject.optJSONArray("lightType");

                                if (lightTypes != null) {
                                    for(int i = 0; i < lightTypes.length(); ++i) {
                                        int lightType = lightTypes.optInt(i);
                                        if (lightType == 128) {
                                            // The authenticity flag is set from the session's
                                            // checkAuth setting, not to true, so a 128 entry
                                            // counts only when that check is enabled.
                                            hasAuthenticityStatus = Boolean.TRUE.equals(DocumentReaderImpl.getInstance().sessionParams.checkAuth);
                                        }

                                        if (lightType == 6) {
                                            hasTextResultStatus = true;
                                        }

                                        if (lightType == 67108870) {
                                            hasAwaitMode = true;
                                            // Leaving the loop is enough here because the await
                                            // flag outranks both other flags when the action is
                                            // chosen.
                                            break;
                                        }
                                    }
                                }

                                if (hasAwaitMode) {
                                    action = 5;
                                } else if (hasAuthenticityStatus && hasTextResultStatus) {
                                    action = 102;
                                } else if (processingFinished == 0) {
                                    action = 1;
                                } else {
                                    action = 4;
                                }
                            }

                            // Action 0 skips logging the full result JSON.
                            if (action != 0) {
                                ((Logger2) DocumentReaderImpl.getInstance().logger).debug("Result json: ".concat(jsonResults));
                            }

                            ScanResult scanResults = DocumentUtils.parseRawResults(coreResultsObject);
                            scanResults.json = jsonResults;
                            // Results carry the log folder that the session-start job stored
                            // earlier, if any.
                            scanResults.extras.logFolder = DocumentUtils.sessionLogFolder;
                            map.put("action", action);
                            map.put("docReaderResults", scanResults);
                            ((Logger2) DocumentReaderImpl.getInstance().logger).debug("Finished parsing core results");
                        }
                    } catch (JSONException err) {
                        ((Logger2) DocumentReaderImpl.getInstance().logger).logException(err);
                        map.put("action", 4);
                        map.put("error", new DocumentReaderException(err));
                        ((Logger2) DocumentReaderImpl.getInstance().logger).logError("Error during convert raw results to json: " + err.getMessage());
                    }
                } else {
                    // An empty or null core reply reports action 0 together with a "No result"
                    // error.
                    int action = 0;
                    map.put("error", new DocumentReaderException("No result"));
                    map.put("action", action);
                    ((Logger2) DocumentReaderImpl.getInstance().logger).debug("Result is null or empty");
                }

                ((Logger2) DocumentReaderImpl.getInstance().logger).debug("Finish parsing results in: " + (System.currentTimeMillis() - time2) + " ms");
                // Every branch above puts "action", so this unboxing always finds a value; "error"
                // and "docReaderResults" may be absent.
                int action = (Integer) map.get("action");
                DocumentReaderException error = null;
                if (map.containsKey("error")) {
                    error = (DocumentReaderException) map.get("error");
                }

                ScanResult docReaderResults = null;
                if (map.containsKey("docReaderResults")) {
                    docReaderResults = (ScanResult) map.get("docReaderResults");
                }

                // The shared results are overwritten even when null, so a failed run clears the
                // previous results.
                DocumentReaderImpl.getInstance().results = docReaderResults;
                // The cached camera frame, crop and bounds are dropped before the completion
                // callback runs.
                ViewFinder.cachedFrame = null;
                ViewFinder.cachedCrop = null;
                ViewFinder.cachedBounds = null;
                ((Executor) p.mainExecutor).execute(new CompletionRunnable(action, callback, error, docReaderResults));

                ((Logger2) DocumentReaderImpl.getInstance().logger).debug("Processing completed");
                break;
            }
            case 5: {
                CoreProcessor p = (CoreProcessor) first;
                IUniversalNfcTag tag = (IUniversalNfcTag) second;
                ResultCallback callback = (ResultCallback) third;
                tag.connect();
                // Raises a lower timeout to 15000, e.g. 5000 becomes 15000, while 20000 is left as
                // is.
                if (tag.getTransceiveTimeout() < 15000) {
                    tag.setTransceiveTimeout(15000);
                }

                ResultForwarder completionHandler = new ResultForwarder(callback, 1);
                RfidReadTask nfcProcessor = new RfidReadTask(p, 1);
                // The RFID read runs on the core processor, and the forwarder wraps the caller's
                // callback to receive the result.
                p.startProcessing(nfcProcessor, completionHandler);
                break;
            }
            default: {
                CoreProcessor p = (CoreProcessor) first;
                Attribute paramsObj = (Attribute) second;
                ImageHolder dbInitContext = (ImageHolder) third;

                try {
                    p.initialize(paramsObj, dbInitContext);
                } catch (Exception err) {
                    ((Logger2) DocumentReaderImpl.getInstance().logger).logException(err);
                    DocumentReaderException error = new DocumentReaderException(err);
                    // On an initialization exception the caller is told of failure through
                    // onComplete(false).
                    dbInitContext.callback.onComplete(false);
                }
            }
        }

    }
}
