/*
 * Wraps an Android IsoDep NFC tag behind IUniversalNfcTag so callers can connect, set or read the
 * transceive timeout, and exchange raw APDU byte arrays. Each call is logged through the shared
 * DocumentReaderImpl logger. IOException and SecurityException are caught and logged instead of
 * thrown, so failures reach the caller only as a null response or a 0 timeout. A positive timeout
 * given to the constructor is written to the tag at once and then blocks every later
 * setTransceiveTimeout call.
 */
package com.ralnevio.documentreader.api.nfc;

import android.annotation.SuppressLint;
import android.nfc.tech.IsoDep;

import androidx.annotation.Keep;

import com.ralnevio.documentreader.api.DocumentReaderImpl;

import java.io.IOException;

import logging.Logger2;

import app.camera.DocumentUtils;

@SuppressLint("MissingPermission")
@Keep
public class IsoDepTag implements IUniversalNfcTag {
    /**
     * Every operation goes to this one tag, so the connection and timeout state live on the IsoDep
     * object itself.
     */
    private final IsoDep tag;
    // A default timeout given to the constructor takes precedence over later setTransceiveTimeout calls
    private final boolean isTimeoutSetUp;

    public IsoDepTag(final IsoDep tag) {
        this.tag = tag;
        this.isTimeoutSetUp = false;
    }

    /**
     * The defaultTimeout is in seconds and becomes milliseconds on the tag. For example, 2.5
     * becomes 2500. A value of zero or less leaves the tag untouched and the flag false, so
     * setTransceiveTimeout still works.
     */
    public IsoDepTag(final IsoDep tag, final float defaultTimeout) {
        this.tag = tag;
        if (defaultTimeout > 0) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).debug("Set up default timeout to: " + defaultTimeout);
            // The int cast truncates, so 0.0005 seconds becomes 0 ms but still sets the flag.
            tag.setTimeout((int) (defaultTimeout * 1000));
            this.isTimeoutSetUp = true;
        } else {
            this.isTimeoutSetUp = false;
        }
    }

    @Override
    public void connect() {
        ((Logger2) DocumentReaderImpl.getInstance().logger).debug("Connect to IsoDep");
        try {
            // Returns early when already connected, because IsoDep would not accept a second
            // connect on the same tag.
            if (tag.isConnected()) {
                return;
            }

        } catch (SecurityException e) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).error(e);
            // If the state check itself throws, no connect is tried at all.
            return;
        }

        ((Logger2) DocumentReaderImpl.getInstance().logger).debug("Try to connect to IsoDep");
        try {
            // A failed connect is only logged, so the caller gets no signal from this method.
            tag.connect();

        } catch (IOException | SecurityException e) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).error(e);
        }
    }

    @Override
    public int getTransceiveTimeout() {
        ((Logger2) DocumentReaderImpl.getInstance().logger).debug("get transceive timeout");
        try {
            // The value is in milliseconds. A SecurityException falls through to the 0 below.
            return tag.getTimeout();
        } catch (SecurityException e) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).error(e);
        }
        return 0;
    }

    @Override
    public byte[] sendApduCommand(final byte[] command) {
        ((Logger2) DocumentReaderImpl.getInstance().logger).debug("APDU to TAG: " + DocumentUtils.bytesToHex(command));
        // Measures the round-trip time for the debug line after the exchange.
        long time = System.currentTimeMillis();
        // Stays null if transceive throws, so callers get null instead of an exception. The hex
        // log below is then given null too.
        byte[] responseBytes = null;
        try {
            responseBytes = tag.transceive(command);

        } catch (IOException | SecurityException e) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).error(e);
        }
        ((Logger2) DocumentReaderImpl.getInstance().logger).debug("APDU to CORE (" + (System.currentTimeMillis() - time) + " ms): " + DocumentUtils.bytesToHex(responseBytes));
        return responseBytes;
    }

    @Override
    public void setTransceiveTimeout(final int timeout) {
        ((Logger2) DocumentReaderImpl.getInstance().logger).debug("Set timeout of transceive: " + timeout);
        // Once the constructor has applied a default timeout, requested timeouts are logged and
        // ignored.
        if (isTimeoutSetUp) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).debug("Timeout already set");
            return;
        }
        try {
            tag.setTimeout(timeout);
        } catch (SecurityException e) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).error(e);
        }
    }
}
