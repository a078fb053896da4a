package com.ralnevio.documentreader.api;

import com.ralnevio.common.http.RequestResponseData;

/**
 * Answers the native core's data requests (RFID APDUs, HTTP calls) on the reader's side.
 */
public interface CoreWrapper$DataTransceiver {
    RequestResponseData send(RequestResponseData data);
}
