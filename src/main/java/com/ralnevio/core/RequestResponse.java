package com.ralnevio.core;

import androidx.annotation.Keep;

import com.ralnevio.common.http.RequestResponseData;

/**
 * The core's side of a request/response exchange: the same public fields as RequestResponseData,
 * copied field by field by DataTransceiverBridge.
 */
@Keep
public class RequestResponse extends RequestResponseData {
}
