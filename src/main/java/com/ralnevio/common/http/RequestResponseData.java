/*
 * Serializable holder for a raw byte buffer, UTF-8 JSON bytes and an integer command that defaults
 * to 1, with both arrays starting empty.
 */
package com.ralnevio.common.http;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;

public class RequestResponseData implements Serializable {
    @Keep
    public byte[] buffer = new byte[0];
    @Keep
    public byte[] json = new byte[0];
    @Keep
    public int command = 1;

    /**
     * An empty json array decodes to an empty string.
     */
    public final String getJsonString() {
        return new String(this.json, StandardCharsets.UTF_8);
    }
}
