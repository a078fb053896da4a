/*
 * Single-method callback that receives a RequestResponseData.
 */
package net.jalvovia;

import com.ralnevio.common.http.RequestResponseData;

public interface ResponseListener {
    void onResponse(RequestResponseData requestResponseData);
}
