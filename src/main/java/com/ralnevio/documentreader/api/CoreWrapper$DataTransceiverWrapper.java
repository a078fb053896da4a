package com.ralnevio.documentreader.api;

/**
 * The sender the native core calls through NativeWrapper.SetSender: send(Object) is looked up by
 * reflection, so its parameter and result stay untyped.
 */
public interface CoreWrapper$DataTransceiverWrapper {
    Object send(Object request);
}
