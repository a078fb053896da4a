package com.ralnevio.documentreader.api;

import com.ralnevio.documentreader.api.errors.DocumentReaderException;

import callbacks.ResultCallback;
import core.BaseRequest;
import logging.Logger2;
import app.result.ScanResult;
import input.ViewFinder;

/**
 * Passes binary input params to the core and returns its reply. As a result callback,
 * kind 0 forwards the result to the wrapped callback and clears the transceiver;
 * any other kind hands a recognized bitmap result to {@link CaptureActivity3}.
 * Kind 2 instead ends that screen, held open for its session video, once the video is in the
 * session's package.
 */
public final class ReaderResultCallback implements ResultCallback, ProcessParamsSource {
    public final int kind;
    public final Object owner;
    public final Object payload;

    public ReaderResultCallback(int kind, Object owner, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    /**
     * Serializes the params with the reader settings, sends them to the core and returns its reply
     * string. The elapsed time in milliseconds is logged.
     */
    @Override
    public final String getName() {
        CoreProcessor processor = (CoreProcessor) owner;
        BaseRequest params = (BaseRequest) payload;
        ((Logger2) DocumentReaderImpl.getInstance().logger).log("Process binary DTC: Passing to CORE");
        long currentTimeMillis = System.currentTimeMillis();
        String serializeParams = ViewFinder.buildInputParams(params, DocumentReaderImpl.getInstance().settings, null);
        ((Logger2) DocumentReaderImpl.getInstance().logger).log("Binary | InputParams: " + serializeParams);
        String processData = processor.processData(12104, null, serializeParams);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        ((Logger2) DocumentReaderImpl.getInstance().logger).log(String.format("Process: Received from CORE in %1$d ms", Long.valueOf(currentTimeMillis2)));
        return processData;
    }

    @Override
    public final void onResult(int i10, ScanResult scanResult, DocumentReaderException documentReaderException) {
        switch (kind) {
            case 0: {
                DocumentReaderBase documentReaderBase = (DocumentReaderBase) owner;
                ResultCallback processCallback = (ResultCallback) payload;
                if (processCallback != null) {
                    // The wrapped callback runs before the transceiver is cleared, so it still
                    // sees nfcTag and callback set.
                    processCallback.onResult(i10, scanResult, documentReaderException);
                }
                UniversalDataTransceiver universalDataTransceiver = documentReaderBase.transceiver;
                // Cleared after every result, so a later session starts without the previous tag
                // or callback.
                universalDataTransceiver.nfcTag = null;
                universalDataTransceiver.callback = null;
                return;
            }
            case 2:
                // The outcome of adding the video (payload) to the session's package.
                ((CaptureActivity3) owner).finishWithResult(i10, documentReaderException);
                return;
            default: {
                CaptureActivity3 activity = (CaptureActivity3) owner;
                // For this kind, payload must be a String.
                String inputParams = (String) payload;
                Object lock = CaptureActivity3.frameLock;
                ((Logger2) DocumentReaderImpl.getInstance().logger).log("Recognize bitmap result: action=" + i10 + " error=" + documentReaderException);
                // The input params are only recorded when session input data exists.
                if (DocumentReaderImpl.getInstance().sessionParams.scenario != null) {
                    DocumentReaderImpl.getInstance().sessionParams.scenario = inputParams;
                }
                activity.handleProcessingFinished(scanResult, 0);
                return;
            }
        }
    }
}
