/*
 * Produces the core engine's JSON output for a byte buffer. Mode 0 passes the raw bytes to
 * processFrame with flag 12101. Any other mode base64-encodes the bytes into an input-parameter
 * string built from the request and current settings, calls processData with flag 12104, and logs
 * the elapsed time.
 */
package com.ralnevio.documentreader.api;

import android.util.Base64;

import core.BaseRequest;
import logging.Logger2;
import input.ViewFinder;

/**
 * Task for processing a binary data
 */
public final class BinaryProcessor implements ProcessParamsSource {

    /**
     * Only the value 0 is special; every other mode takes the binary path.
     */
    public final int mode;
    public final CoreProcessor engine;
    public final byte[] data;
    public final BaseRequest params;

    public BinaryProcessor(CoreProcessor engine, byte[] data,
                           BaseRequest params, int mode) {
        this.mode = mode;
        this.engine = engine;
        this.data = data;
        this.params = params;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {

        switch (mode) {
            case 0:
                return engine.processFrame(data, params, 12101);

            default:
                return processBinary(data, params);

        }

    }

    private String processBinary(byte[] data, BaseRequest params) {
        String buffer;
        long startTime;
        String options;
        String json;
        int flags = 12104;

        // NO_WRAP leaves out line breaks, so the encoded data is one continuous string inside the
        // options.
        buffer = Base64.encodeToString(data, Base64.NO_WRAP);
        ((Logger2) DocumentReaderImpl.getInstance().logger).log("Process binary: Passing to CORE");

        startTime = System.currentTimeMillis();

        options = ViewFinder.buildInputParams(params, DocumentReaderImpl.getInstance().settings, buffer);

        ((Logger2) DocumentReaderImpl.getInstance().logger).log("Binary | InputParams: " + options);
        // The second argument is null, so the data reaches the engine only inside the options
        // string.
        json = engine.processData(flags, null, options);

        final long endTime = System.currentTimeMillis();
        ((Logger2) DocumentReaderImpl.getInstance().logger).log(String.format("Process: Received from CORE in %1$d ms", endTime - startTime));

        return json;
    }
}
