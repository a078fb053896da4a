/*
 * Runs one of several reader actions picked by kind, with two untyped arguments that each case
 * casts to the types it expects. Cases include forwarding dimensions to a transceiver callback,
 * adding a video file and its metadata to the engine's data package, turning captured frames into
 * core image data for recognition, finalizing the package, and passing errors to session or result
 * callbacks. Cases 2 and 6 parse the engine's reply with DocumentUtils.parseCoreResults and
 * deliver the outcome by posting a runnable on the engine's mainExecutor rather than on the
 * running thread. Any kind outside 0 to 8 casts firstArg to RfidActivity.
 */
package com.ralnevio.documentreader.api;

import com.ralnevio.core.ImageResult;
import android.media.MediaMetadataRetriever;

import input.ViewFinder;
import app.callback.ErrorCallback;
import app.preview.CameraFragment;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import app.util2.AppHelper;
import callbacks.SessionCallback;
import app.report.ResultCallback;
import logging.Logger2;
import app.docreader.params.ProcessParams;
import app.request.OneShotRequest;
import app.request.ResultRequest;
import app.request.ScanParams;
import app.result.Dimensions;
import app.result.SdkInfo;
import app.support3.AppResourceHelper;
import runnables.ResultRunnable;
import app.camera.DocumentUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.concurrent.Executor;

import org.json.JSONObject;

public final class ProcessingTask implements Runnable {
    /**
     * Fixes both the branch in run and the types firstArg and secondArg must have; a mismatched
     * pair fails with ClassCastException when run.
     */
    public final int kind;
    public final Object firstArg;
    public final Object secondArg;

    public ProcessingTask(int kind, Object obj, Object obj2) {
        this.kind = kind;
        firstArg = obj;
        secondArg = obj2;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object firstArg = this.firstArg;
        Object secondArg = this.secondArg;
        switch (kind) {
            case 0:
                UniversalDataTransceiver transceiver = (UniversalDataTransceiver) firstArg;
                Dimensions dimensions = (Dimensions) secondArg;
                ErrorCallback transceiverCallback = transceiver.callback;
                // Without a callback the dimensions are dropped silently.
                if (transceiverCallback != null) {
                    transceiverCallback.onDimensions(dimensions);
                    return;
                }
                return;
            case 1:
                CaptureActivity3 activity = (CaptureActivity3) firstArg;
                Object lock = CaptureActivity3.frameLock;
                activity.abortCapture();
                throw null;
            case 2:
                final CaptureActivity3 captureActivity = (CaptureActivity3) firstArg;
                final File videoFile = (File) secondArg;
                Object videoLock = CaptureActivity3.frameLock;
                captureActivity.getClass();
                // rawData is read before the existence check and its length is used below, so
                // readFileBytes must return an array even for a missing file.
                byte[] rawData = AppResourceHelper.readFileBytes(videoFile);
                Object metadataObj = null;
                // Metadata is collected only for an existing file; any failure drops the whole
                // object, and the retriever is released in finally either way.
                if (videoFile.exists()) {
                    MediaMetadataRetriever retriever = null;
                    try {
                        JSONObject metadata = new JSONObject();
                        retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(videoFile.getAbsolutePath());
                        // extractMetadata returns null for a key the file lacks, and
                        // JSONObject.put with a null value removes the name, so such keys are
                        // simply absent.
                        metadata.put(
                                "width",
                                retriever.extractMetadata(18)
                        );
                        metadata.put(
                                "height",
                                retriever.extractMetadata(19)
                        );
                        metadata.put(
                                "bitrate",
                                retriever.extractMetadata(20)
                        );
                        metadata.put(
                                "mimetype",
                                retriever.extractMetadata(12)
                        );
                        metadata.put(
                                "duration",
                                retriever.extractMetadata(9)
                        );

                        metadataObj = metadata;
                    } catch (Exception e) {
                        metadataObj = null;
                    } finally {
                        if (retriever != null) {
                            try {
                                retriever.release();
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }

                // The ReaderResultCallback built here receives the outcome later through the
                // engine's mainExecutor, not on this thread.
                DocumentReaderBase reader = DocumentReaderImpl.getInstance();
                ReaderResultCallback callback = new ReaderResultCallback(
                        2,
                        captureActivity,
                        videoFile
                );
                CoreProcessor addEngine = reader.engine;
                addEngine.getClass();
                JSONObject addRequest = new JSONObject();
                // The request describes the data: its byte size, the fixed name processingVideo
                // and the metadata when present, while the bytes themselves go as the data
                // argument.
                AppHelper.putObjectIfNotNull(addRequest, "sizeBytes", rawData.length);
                AppHelper.putObjectIfNotNull(addRequest, "dataName", "processingVideo");
                if (metadataObj != null) {
                    AppHelper.putObjectIfNotNull(addRequest, "metadata", metadataObj);
                }
                String addResponse = addEngine.processData(12121, rawData, addRequest.toString());
                ((Logger2) DocumentReaderImpl.getInstance().logger).info("ePC_ProcMgr_AddDataToPackage response = " + addResponse);
                HashMap addResult = DocumentUtils.parseCoreResults(addResponse);
                // parseCoreResults must supply an Integer action; a missing one would throw
                // NullPointerException on unboxing.
                int addAction = (Integer) addResult.get("action");
                Object addError = null;
                // Any core error is rewrapped with code 27, keeping only its message; an error key
                // with a null value still yields an error, with a null message.
                if (addResult.containsKey("error")) {
                    String addErrorMessage = null;
                    if (addResult.get("error") != null) {
                        addErrorMessage = ((DocumentReaderException) addResult.get("error")).getMessage();
                    }
                    addError = new DocumentReaderException(27, addErrorMessage);
                }
                ((Executor) addEngine.mainExecutor).execute(new ResultRunnable(callback, addAction, addError, 3));
                return;
            case 3:
                CaptureActivity3 activity2 = (CaptureActivity3) firstArg;
                String message = (String) secondArg;
                Object lock3 = CaptureActivity3.frameLock;
                activity2.showMessage(message, true, 0);
                return;
            case 4:
                CaptureActivity3 activity3 = (CaptureActivity3) firstArg;
                ImageBuffer[] frames = (ImageBuffer[]) secondArg;
                Object lock4 = CaptureActivity3.frameLock;
                activity3.getClass();
                // Null entries leave null slots at the same index, so coreImageDatas lines up with
                // frames position by position.
                ImageResult[] coreImageDatas = new ImageResult[frames.length];
                for (int index = 0; index < frames.length; ++index) {
                    if (frames[index] != null) {
                        ScanParams frameParams = frames[index].image;
                        int width = frameParams.width;
                        int height = frameParams.height;
                        ImageResult imageData = new ImageResult();
                        byte[] bytes = frames[index].data.array();
                        // Bytes are rotated only when shouldRotate is true and the frame's light
                        // is 8 or 16; the width and height stored below stay the frame's original
                        // values.
                        if (DocumentUtils.shouldRotate() && (frames[index].image.light == 8 || frames[index].image.light == 16)) {
                            bytes = DocumentUtils.rotateNv21(
                                    bytes,
                                    width,
                                    height
                            );
                        }

                        // The same possibly rotated bytes are stored in imageData and wrapped for
                        // recognizeFrame, so both see one orientation.
                        imageData.imgBytes = bytes;
                        imageData.height = height;
                        imageData.width = width;
                        imageData.pageIndex = frames[index].pageIndex;
                        ScanParams imageParams = frames[index].image;
                        imageData.light = imageParams.light;
                        imageData.exposure = frames[index].exposure;
                        imageData.type = imageParams.type;
                        imageData.iso = imageParams.sensorSensitivity;
                        imageData.exposureTime = imageParams.exposureTime;
                        coreImageDatas[index] = imageData;
                        ScanParams recognizeParams = frames[index].image;
                        ProcessParams sessionParams = DocumentReaderImpl.getInstance().sessionParams;
                        CameraFragment cameraFragment = activity3.camera;
                        cameraFragment.getClass();
                        // sessionParams.images is overwritten for every non-null frame, so with
                        // frames A, null, B it ends holding B's result.
                        sessionParams.images = activity3.recognizeFrame(
                                ByteBuffer.wrap(bytes),
                                width,
                                height,
                                recognizeParams.mode,
                                frames[index].rotation
                        );
                    }
                }

                // Request parameters come from frames[0], or from sessionState.irImage when that
                // slot is null; an empty frames array throws ArrayIndexOutOfBoundsException here.
                ScanParams scanParams = (frames[0] == null ? activity3.sessionState.irImage : frames[0]).image;
                if (DocumentReaderImpl.getInstance().results != null) {
                    scanParams.ppmIn = DocumentReaderImpl.getInstance().results.selectedPage;
                }

                scanParams.checkFlag = activity3.isBleReadyForCapture();
                // With shouldRotate returning true on each call, this gives rotation -90,
                // disableFrameShiftIR true and invertBrightness false.
                if (DocumentUtils.shouldRotate()) {
                    scanParams.rotation = -90;
                    scanParams.disableFrameShiftIR = DocumentUtils.shouldRotate();
                    scanParams.invertBrightness = !DocumentUtils.shouldRotate();
                }

                // A OneShotRequest with code 12104 is sent only when isBleReadyForCapture is true
                // and either captureMode is 2 or the scenario is named Capture; otherwise a
                // ResultRequest goes with 12101, and either path sends nothing if checkInitialized
                // fails.
                if (activity3.isBleReadyForCapture() && (activity3.captureMode == 2 || activity3.currentScenario.name.equals("Capture"))) {
                    DocumentReaderBase reader5 = DocumentReaderImpl.getInstance();
                    reader5.getClass();
                    if (DocumentUtils.checkInitialized(activity3, false, coreImageDatas, scanParams)) {
                        ProcessParams params = DocumentReaderImpl.getInstance().sessionParams;
                        OneShotRequest oneShotRequest = new OneShotRequest(scanParams, params, null);
                        reader5.engine.recognizeCoreImageData(12104, coreImageDatas, oneShotRequest, activity3);
                    }
                    return;
                } else {
                    DocumentReaderBase reader3 = DocumentReaderImpl.getInstance();
                    reader3.getClass();
                    if (DocumentUtils.checkInitialized(activity3, false, coreImageDatas, scanParams)) {
                        ProcessParams params2 = DocumentReaderImpl.getInstance().sessionParams;
                        ResultRequest resultRequest = new ResultRequest(scanParams, params2);
                        reader3.engine.recognizeCoreImageData(12101, coreImageDatas, resultRequest, activity3);
                    }
                    return;
                }
            case 5:
                WeakReference listenerRef = (WeakReference) this.firstArg;
                DocumentReaderException error = (DocumentReaderException) this.secondArg;
                // Logging is turned off before the listener is looked up, so it happens even after
                // the listener has been collected; sessionClosed is set only on success with a
                // live listener.
                DocumentReaderImpl.getInstance().setupLogging(false);
                SessionCallback listener = (SessionCallback) listenerRef.get();
                if (listener != null) {
                    listener.onComplete(error);
                    if (error == null) {
                        DocumentReaderImpl.getInstance().sessionClosed = true;
                    }
                    return;
                }
                return;
            case 6:
                CoreProcessor processor = (CoreProcessor) firstArg;
                SessionCallback callback2 = (SessionCallback) secondArg;
                processor.getClass();
                ProcessParams params3 = DocumentReaderImpl.getInstance().sessionParams;
                OneShotRequest request = new OneShotRequest(params3);
                // The finalize input combines the session parameters with DocumentReaderImpl's
                // settings and is sent with no data bytes.
                String json = ViewFinder.buildInputParams(
                        request,
                        DocumentReaderImpl.getInstance().settings,
                        null
                );
                String finalizeResponse = processor.processData(12122, null, json);
                ((Logger2) DocumentReaderImpl.getInstance().logger).info("ePC_ProcMgr_FinalizePackage response = " + finalizeResponse);
                SdkInfo sdkInfo = null;
                // sdkInfo is built only from a JSON reply with a non-empty transactionId, stored
                // as version with tag as appId; a parse failure just leaves it null.
                if (finalizeResponse != null && !finalizeResponse.isEmpty()) {
                    try {
                        JSONObject transaction = new JSONObject(finalizeResponse);
                        if (!transaction.optString("transactionId").isEmpty()) {
                            sdkInfo = new SdkInfo();
                            sdkInfo.version = transaction.optString("transactionId");
                            sdkInfo.appId = transaction.optString("tag");
                        }

                    } catch (Exception e) {
                        sdkInfo = null;
                    }
                }
                // The reply is parsed again for action and error, so a missing transactionId alone
                // does not signal failure; errors here are rewrapped with code 28.
                HashMap response = DocumentUtils.parseCoreResults(finalizeResponse);
                int action = (Integer) response.get("action");
                DocumentReaderException finalizeError = null;
                if (response.containsKey("error")) {
                    int code = 28;
                    String errorMessage;
                    if (response.get("error") != null) {
                        errorMessage = ((DocumentReaderException) response.get("error")).getMessage();
                    } else {
                        errorMessage = null;
                    }
                    finalizeError = new DocumentReaderException(code, errorMessage);
                }
                ((Executor) processor.mainExecutor).execute(new CompletionRunnable(
                        callback2,
                        action,
                        sdkInfo,
                        finalizeError,
                        2
                ));
                return;
            // Cases 7 and 8 report action 4 with no result to a ResultCallback; case 8 first wraps
            // an OutOfMemoryError in DocumentReaderException.
            case 7:
                ((callbacks.ResultCallback) firstArg).onResult(4, null, (DocumentReaderException) secondArg);
                return;
            case 8:
                ((callbacks.ResultCallback) firstArg).onResult(4, null, new DocumentReaderException((OutOfMemoryError) secondArg));
                return;
            default:
                RfidActivity rfid = (RfidActivity) firstArg;
                rfid.getClass();
                return;
        }
    }
}
