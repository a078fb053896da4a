package com.ralnevio.documentreader.api.nfc;

/**
 * An NFC chip the reader talks to: connect, exchange APDUs, and the transceive timeout in ms.
 */
public interface IUniversalNfcTag {
    void connect();

    int getTransceiveTimeout();

    byte[] sendApduCommand(byte[] command);

    void setTransceiveTimeout(int timeout);
}
