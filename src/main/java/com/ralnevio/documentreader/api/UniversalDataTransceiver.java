/*
 * Answers requests that the core code sends through send, keyed by the command number in each
 * request. Each call registers a latch and a default failure response under a fresh random key in
 * DataTransceiverBridge, fills or replaces that response per command, optionally blocks on the
 * latch until the response is released or a timeout passes, then takes the response and removes
 * both entries. NFC APDU exchange, progress reports, scenario settings, GUID creation and image
 * decoding are handled inline; network commands go to a background task that fills the response
 * while send waits.
 */
package com.ralnevio.documentreader.api;

import android.Manifest;

import androidx.annotation.Keep;

import com.ralnevio.common.http.RequestResponseData;
import com.ralnevio.documentreader.api.nfc.IUniversalNfcTag;

import app.callback.ErrorCallback;
import app.result.CheckResults;
import app.result.Dimensions;
import app.result.ScanResult;
import app.support3.AppResourceHelper;
import logging.Logger2;
import app.camera.DocumentUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

class UniversalDataTransceiver implements CoreWrapper$DataTransceiver {

    /**
     * Tag that APDU commands are sent to; when null, command 100 returns the default failure
     * response.
     */
    public IUniversalNfcTag nfcTag;
    /**
     * When null, command 101 skips its progress report entirely.
     */
    public ErrorCallback callback;

    @Keep
    @Override
    public RequestResponseData send(RequestResponseData data) {
        // The random key ties this request's latch and response in the shared bridge maps to
        // background work started here.
        String async_hash = UUID.randomUUID().toString();
        CountDownLatch countDownLatch = new CountDownLatch(1);
        boolean needWait = true;
        // Together with needWait, this decides whether send blocks on the latch. Commands 100, 101,
        // 400 and 401 are answered inline and never wait. Any unlisted command waits up to the
        // timeout.
        boolean needPermission;
        // commands that go to the network only wait when the internet permission is granted
        switch (data.command) {
            case 102:
            case 200:
            case 300: {
                needPermission = AppResourceHelper.hasPermission(AppResourceHelper.getCurrentApplication(), Manifest.permission.INTERNET);
                ((Logger2) DocumentReaderImpl.getInstance().logger).debug("Internet permission granted: " + needPermission);
                break;
            }
            case 100:
            case 101:
            case 400:
            case 401:
                needPermission = false;
                break;
            default:
                // Commands 102, 200 and 300 wait only with the internet permission; any unlisted
                // command waits.
                needPermission = true;
        }

        ((Map) DataTransceiverBridge.getInstance().transceiver).put(async_hash, countDownLatch);

        RequestResponseData defaultResponse = new RequestResponseData();
        // Command 1 serves as the failure result, so any path that does not replace it returns
        // failure.
        defaultResponse.command = 1;
        ((Map) DataTransceiverBridge.getInstance().responses).put(async_hash, defaultResponse);

        ((Logger2) DocumentReaderImpl.getInstance().logger).debug("Core code command: " + data.command + ", hash: " + async_hash);

        // Default wait is 10 seconds; command 300 raises it to 60 when it starts its background
        // task.
        int timeout = 10; //seconds
        switch (data.command) {
            case 100: {
                RequestResponseData dto = DataTransceiverBridge.getInstance().getResponse(async_hash);
                dto.command = 1;

                if (nfcTag == null) {
                    ((Logger2) DocumentReaderImpl.getInstance().logger).debug("Nfc tag is null");
                    break;
                }

                // A valid pending setting from command 102 stops this exchange once: it is marked
                // invalid and the failure response is returned without talking to the tag.
                if (AppResourceHelper.sdkSettings != null && AppResourceHelper.sdkSettings.valid) {
                    ((Logger2) DocumentReaderImpl.getInstance().logger).warning("Interrupted rfid reading by API");
                    dto.command = 1;
                    AppResourceHelper.sdkSettings.valid = false;
                    break;
                }

                byte[] bufferFromTag = nfcTag.sendApduCommand(data.buffer);

                if (bufferFromTag == null || bufferFromTag.length == 0) {
                    ((Logger2) DocumentReaderImpl.getInstance().logger).debug("Buffer from TAG is null or empty");
                    if (dto != null) {
                        // An empty or missing tag answer is replaced by a fixed two-byte status
                        // buffer, with command 1 still marking failure.
                        byte[] buffer = new byte[2];
                        buffer[0] = 0x6F;
                        buffer[1] = 0;
                        dto.buffer = buffer;
                    }

                    // This flag is set only on the empty-answer path.
                    AppResourceHelper.isInitialized = true;
                    break;
                }

                if (dto != null) {
                    ((Logger2) DocumentReaderImpl.getInstance().logger).debug("APDU response was set to response object");
                    // Command 0 marks success and carries the tag's bytes back to the core.
                    dto.command = 0;
                    dto.buffer = bufferFromTag;
                }

                break;
            }

            case 101: {
                if (callback == null) {
                    break;
                }

                Dimensions point = new Dimensions();

                try {
                    // The JSON's "code" and "value" travel in the width and height of a Dimensions
                    // object; a parse error leaves them at their defaults and still reports
                    // progress.
                    JSONObject json = new JSONObject(data.getJsonString());

                    int code = json.getInt("code");
                    int value = json.getInt("value");
                    ((Logger2) DocumentReaderImpl.getInstance().logger).debug("Core code command: " + data.command + " | code: " + code + " | value: " + value);

                    point.width = code;
                    point.height = value;
                } catch (JSONException e) {
                    ((Logger2) DocumentReaderImpl.getInstance().logger).error(e);
                }

                if (DocumentReaderImpl.getInstance().results == null) {
                    ArrayList<Object> scanResults = new ArrayList<>();
                    ArrayList<Object> oCRFields = new ArrayList<>();
                    ArrayList<Object> mrzFields = new ArrayList<>();
                    ArrayList<Object> barcodeFields = new ArrayList<>();
                    ArrayList<Object> graphics = new ArrayList<>();
                    ArrayList<Object> texts = new ArrayList<>();
                    CheckResults.fromJson(null);
                } else {
                    ScanResult results = DocumentReaderImpl.getInstance().results;
                }

                ExecutorService progressExecutor = Executors.newSingleThreadExecutor();
                // The progress report runs on its own single-thread executor, so send returns
                // without waiting for it; shutdown lets the queued task finish.
                progressExecutor.execute(new ProcessingTask(0, this, point));
                progressExecutor.shutdown();

                break;
            }

            case 102: {
                needWait = false;

                JSONObject certificates_request = null;
                String typeNodeName = null;
                try {
                    JSONObject json = new JSONObject(data.getJsonString());
                    JSONObject scenarioStep = json.optJSONObject("SDK_Scenario_Step");
                    // The request type is read from SDK_Scenario_Step, then SDK_Request, then
                    // @Type; a missing node at any level leaves the type null.
                    certificates_request = scenarioStep == null ? null : scenarioStep.optJSONObject("SDK_Request");

                    typeNodeName = certificates_request == null ? null : certificates_request.optString("@Type");

                } catch (JSONException e) {
                    ((Logger2) DocumentReaderImpl.getInstance().logger).logException(e);
                }

                ((Logger2) DocumentReaderImpl.getInstance().logger).debug("Certificate type: " + typeNodeName);
                JSONObject resultJson = new JSONObject();
                final RequestResponseData dto = DataTransceiverBridge.getInstance().getResponse(async_hash);

                dto.command = 0;
                if (certificates_request != null) {
                    // When a request node exists, the response carries an empty JSON object, "{}".
                    dto.json = resultJson.toString().getBytes();
                }

                if (typeNodeName != null) {

                    switch (typeNodeName) {
                        case "KeyManagement":
                            AppResourceHelper.sdkSettings = new ResultStatus();
                            // Stores the status and marks it valid, which makes the next command
                            // 100 stop once as described there.
                            AppResourceHelper.sdkSettings.resultStatus = certificates_request.optInt("PwdManagementStatus");
                            AppResourceHelper.sdkSettings.valid = true;
                            certificates_request.optInt("PACEPasswordType");
                            break;
                    }

                }

                break;
            }

            case 400: {
                // The GUID bytes are the high half of one random UUID followed by the low half of
                // another.
                byte[] part1 = DocumentUtils.longToBytes(UUID.randomUUID().getMostSignificantBits());
                byte[] part2 = DocumentUtils.longToBytes(UUID.randomUUID().getLeastSignificantBits());

                ByteArrayOutputStream stream = new ByteArrayOutputStream();

                try {
                    stream.write(part1);
                    stream.write(part2);
                } catch (IOException e) {
                    ((Logger2) DocumentReaderImpl.getInstance().logger).logException(e);
                }

                byte[] GUID = stream.toByteArray();
                // Success is set before the buffer; both go to the same response found by the key.
                DataTransceiverBridge.getInstance().getResponse(async_hash).command = 0;

                ((Logger2) DocumentReaderImpl.getInstance().logger).debug("Guid: " + Arrays.toString(GUID));

                DataTransceiverBridge.getInstance().getResponse(async_hash).buffer = GUID;
                break;
            }

            case 401: {
                RequestResponseData dto = DataTransceiverBridge.getInstance().getResponse(async_hash);
                JSONObject response = new JSONObject();
                try {
                    JSONObject json = new JSONObject(data.getJsonString());
                    String base64Image = json.getString("image");
                    // A null path from decoding gives failure; a JSON error leaves the default
                    // failure response unchanged.
                    String file_path = AppResourceHelper.decodeWltImage(base64Image);

                    if (file_path != null) {
                        response.put("image", file_path);
                        dto.command = 0;
                        dto.json = response.toString().getBytes();
                    } else {
                        dto.command = 1;
                    }

                } catch (JSONException e) {
                    ((Logger2) DocumentReaderImpl.getInstance().logger).error(e);
                }

                break;
            }

            case 300: {
                if (!AppResourceHelper.hasPermission(AppResourceHelper.getCurrentApplication(), Manifest.permission.INTERNET)) {
                    ((Logger2) DocumentReaderImpl.getInstance().logger).debug("Internet permission is not granted");
                } else {
                    ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
                    // The background task receives the key so it can fill this request's response
                    // and release the latch.
                    backgroundExecutor.execute(new BackgroundTask3(this, data, async_hash, 0));
                    backgroundExecutor.shutdown();

                    // The longer wait applies only when the task was started; without the
                    // permission needPermission is false and send returns the default failure at
                    // once.
                    timeout = 60;
                }

                break;
            }
        }

        // Commands answered inline either clear one of the two flags or, for 100 and 401, never
        // set needPermission, so only network and unlisted commands block here.
        if (needWait && needPermission) {
            long timeout1 = timeout;
            try {
                // await returns after the timeout even if the latch is never released, so send
                // blocks for at most timeout seconds.
                countDownLatch.await(timeout1, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                ((Logger2) DocumentReaderImpl.getInstance().logger).error(e);
            }
        }

        // The response is read before the map entries are removed, since both lookups use the same
        // key.
        RequestResponseData dto = DataTransceiverBridge.getInstance().getResponse(async_hash);

        ((Map) DataTransceiverBridge.getInstance().responses).remove(async_hash);
        ((Map) DataTransceiverBridge.getInstance().transceiver).remove(async_hash);
        ((Logger2) DocumentReaderImpl.getInstance().logger).debug("Return async value for hash: " + async_hash);

        return dto;
    }
}
