/*
 * Holds the settings for face-service requests and converts them to and from a JSONObject using
 * the same keys both ways. fromJson starts from the field defaults and overrides only the keys it
 * finds. Nested "search" and "create" objects become FaceSearchParams and ParsedResponse.
 * toJsonObject writes the current fields back, adding the nested blocks only when those objects
 * are non-null. The getters and setters in between change single fields with no checks.
 */
package com.ralnevio.documentreader.api.params;

import androidx.annotation.Keep;

import facesearch.FaceSearchParams;
import app.liveness.data.ParsedResponse;
import app.util2.AppHelper;

import com.ralnevio.documentreader.api.DocumentReaderImpl;

import logging.Logger2;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class FaceApiParams {
    /**
     * This default service address is kept when the JSON has no "url" key.
     */
    private String url = "https://faceapi.regulaforensics.com";
    private String mode = "match";
    private FaceSearchParams search;
    private ParsedResponse faceCreate;
    /**
     * This integer threshold is top-level. It is separate from the float threshold inside
     * FaceSearchParams.
     */
    private int threshold = 75;
    private int serviceTimeout = 3000;
    /**
     * The three proxy fields have no default. fromJson fills them through the optStringOrNull and
     * optIntegerOrNull helpers.
     */
    private String proxy;
    private String proxyUserPwd;
    private Integer proxyType;

    /**
     * A null input gives null, not an object holding the defaults.
     */
    public static FaceApiParams fromJson(final JSONObject json) {
        if (json == null) {
            return null;
        }
        FaceApiParams faceApiParams = new FaceApiParams();
        // The current field value is passed as the fallback, so a missing key keeps the default.
        faceApiParams.url = json.optString("url", faceApiParams.url);
        faceApiParams.mode = json.optString("mode", faceApiParams.mode);
        JSONObject searchJson = json.optJSONObject("search");
        // The search object is built only when "search" is present. Otherwise it stays null and
        // toJsonObject writes no "search" block.
        if (searchJson != null) {
            var search = new FaceSearchParams();
            faceApiParams.search = search;
            // The limit and threshold fall back to whatever FaceSearchParams sets by default.
            search.limit = searchJson.optInt("limit", search.limit);
            // The JSON number is read as a double and narrowed to float.
            search.threshold = (float) searchJson.optDouble("threshold", search.threshold);
            search.groupIds = AppHelper.optIntArray(searchJson, "group_ids");
        }
        JSONObject faceCreateJson = json.optJSONObject("create");
        if (faceCreateJson != null) {
            String faceCreateLabel = faceCreateJson.optString("name");
            List<String> faceCreateEntries = Arrays.asList(AppHelper.optStringArray(faceCreateJson, "groups"));
            JSONObject faceCreateBody = faceCreateJson.optJSONObject("metadata");
            // The name, groups and metadata map to label, entries and body, and toJsonObject maps
            // these same fields back to those keys.
            faceApiParams.faceCreate = new ParsedResponse(faceCreateLabel, faceCreateEntries, faceCreateBody);
        }
        // These are read after the nested blocks, but the order does not matter because each key
        // goes to its own field.
        faceApiParams.threshold = json.optInt("threshold", faceApiParams.threshold);
        faceApiParams.serviceTimeout = json.optInt("serviceTimeout", faceApiParams.serviceTimeout);
        faceApiParams.proxy = AppHelper.optStringOrNull(json, "proxy");
        faceApiParams.proxyUserPwd = AppHelper.optStringOrNull(json, "proxy_userpwd");
        faceApiParams.proxyType = AppHelper.optIntegerOrNull(json, "proxy_type");
        return faceApiParams;
    }

    public ParsedResponse getFaceCreate() {
        return faceCreate;
    }

    public String getMode() {
        return mode;
    }

    public String getProxy() {
        return proxy;
    }

    public Integer getProxyType() {
        return proxyType;
    }

    public String getProxyUserPwd() {
        return proxyUserPwd;
    }

    public FaceSearchParams getSearch() {
        return search;
    }

    public int getServiceTimeout() {
        return serviceTimeout;
    }

    public int getThreshold() {
        return threshold;
    }

    public String getUrl() {
        return url;
    }

    public void setFaceCreate(ParsedResponse faceCreate) {
        this.faceCreate = faceCreate;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setProxy(String proxy) {
        this.proxy = proxy;
    }

    public void setProxyType(Integer proxyType) {
        this.proxyType = proxyType;
    }

    public void setProxyUserPwd(String proxyUserPwd) {
        this.proxyUserPwd = proxyUserPwd;
    }

    public void setSearch(FaceSearchParams search) {
        this.search = search;
    }

    public void setServiceTimeout(int serviceTimeout) {
        this.serviceTimeout = serviceTimeout;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Builds a new object on each call and changes no fields. JSON errors are logged and the
     * method carries on, so a partial result is still returned.
     */
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        AppHelper.putObjectIfNotNull(json, "url", url);
        AppHelper.putObjectIfNotNull(json, "mode", mode);
        // Only limit, threshold and groupIds are written, the same three fields fromJson reads.
        if (search != null) {
            JSONObject searchJson = new JSONObject();
            AppHelper.putObjectIfNotNull(searchJson, "limit", search.limit);
            AppHelper.putObjectIfNotNull(searchJson, "threshold", search.threshold);
            AppHelper.putIntArray(searchJson, "group_ids", search.groupIds);
            AppHelper.putObjectIfNotNull(json, "search", searchJson);
        }
        AppHelper.putObjectIfNotNull(json, "threshold", threshold);
        AppHelper.putObjectIfNotNull(json, "serviceTimeout", serviceTimeout);
        AppHelper.putObjectIfNotNull(json, "proxy", proxy);
        AppHelper.putObjectIfNotNull(json, "proxy_userpwd", proxyUserPwd);
        AppHelper.putObjectIfNotNull(json, "proxy_type", proxyType);
        if (faceCreate != null) {
            JSONObject faceCreateJson = new JSONObject();
            // When entries is null the "groups" key is left out completely.
            if (faceCreate.entries != null) {
                JSONArray faceCreateEntries = new JSONArray();
                // Each entry is added as it is, with no conversion.
                for (Object s : faceCreate.entries) {
                    faceCreateEntries.put(s);
                }
                try {
                    faceCreateJson.put("groups", faceCreateEntries);
                } catch (JSONException e) {
                    ((Logger2) DocumentReaderImpl.getInstance().logger).error(e);
                }
            }
            // Name and metadata share one try block, so if the first put throws, metadata is
            // skipped. With Android's org.json, putting a null value removes the key rather than
            // storing null.
            try {
                faceCreateJson.put("name", faceCreate.label);
                faceCreateJson.put("metadata", faceCreate.body);
            } catch (JSONException e) {
                ((Logger2) DocumentReaderImpl.getInstance().logger).error(e);
            }
            // The "create" block is added even when it holds no keys.
            AppHelper.putObjectIfNotNull(json, "create", faceCreateJson);
        }
        return json;
    }
}
