/*
 * Adapts an Android IsoDep tag to the IUniversalNfcTag interface, passing connect, APDU exchange
 * and timeout calls straight to the tag.
 */
package com.ralnevio.documentreader.api.nfc;

import android.annotation.SuppressLint;
import android.nfc.tech.IsoDep;

import androidx.annotation.Keep;

import app.support.Logger2;

import java.io.IOException;

@Keep
public class IsoDepUniversalWrapper implements IUniversalNfcTag {
    private IsoDep tag;

    public IsoDepUniversalWrapper(IsoDep tag) {
        this.tag = tag;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void connect() {
        // Connecting is skipped when the tag is already connected, and an IOException is only
        // logged, so this method returns normally even when connecting fails.
        if (!tag.isConnected()) {
            try {
                tag.connect();
            } catch (IOException e) {
                Logger2.exception(e);
            }
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public int getTransceiveTimeout() {
        return tag.getTimeout();
    }

    @SuppressLint("MissingPermission")
    @Override
    public byte[] sendApduCommand(byte[] command) {
        try {
            return tag.transceive(command);
        } catch (IOException e) {
            Logger2.exception(e);
        }
        // A null result means the exchange threw an IOException, which has been logged, so callers
        // must check for it.
        return null;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void setTransceiveTimeout(int timeout) {
        tag.setTimeout(timeout);
    }
}
