/*
 * Performs reader initialization off the main thread and returns the outcome through the main
 * executor of the context it was built with. run first attaches a new UniversalDataTransceiver to
 * the native session through a DataTransceiverBridge and publishes it on DocumentReaderImpl. Then,
 * if the context is still alive, it builds a JSON request from the session's process parameters,
 * the init paths, the config's blacklist and system info. That request and the bytes of a bundled
 * asset go to a native call, whose JSON reply is turned into scenario ImageSpecs, license
 * attributes on a new CoreProcessor, a LicenseState and, when coreInfo is present, a TaggedHolder.
 * These are posted together in one BackgroundTask2; a cleared context or an unreadable reply posts
 * a DelayedCallback with code 0 or 1 instead.
 */
package com.ralnevio.documentreader.api;

import android.content.Context;
import android.nfc.NfcAdapter;

import androidx.core.content.ContextCompat;
import app.util2.AppHelper;
import app.util2.Attribute;
import app.support2.TaggedHolder;
import logging.Logger2;
import app.docreader.params.UpdateConfig;
import app.result.ImageSpec;
import app.support3.AppResourceHelper;
import app.camera.DocumentUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LicenseInitTask implements Runnable {
    public final Executor executor;
    /**
     * Weak so a queued task does not keep the context alive; once it is cleared, run stops before
     * any native call.
     */
    public final WeakReference contextRef;
    public final UpdateConfig config;
    public final androidx.fragment.app.e0_2 core;

    public LicenseInitTask(Context context, UpdateConfig param, androidx.fragment.app.e0_2 core) {
        this.contextRef = new WeakReference<>(context);
        this.config = param;
        this.core = core;
        // Taken from the constructing context so results can be posted to its main thread from
        // whatever thread runs this task.
        this.executor = ContextCompat.getMainExecutor(context);
        // Whether the device has an NFC adapter is written to the static
        // AppResourceHelper.hasLoaded, replacing any earlier value each time a task is
        // constructed.
        boolean available = NfcAdapter.getDefaultAdapter(context) != null;
        AppResourceHelper.hasLoaded = available;
    }

    @Override
    public final void run() {
        Logger2 logger2 = (Logger2) DocumentReaderImpl.getInstance().logger;
        logger2.info("doInBackground initialization in InitTask");

        UniversalDataTransceiver transceiver = new UniversalDataTransceiver();

        androidx.fragment.app.e0_2 instance = androidx.fragment.app.e0_2.h_3;

        Object session = androidx.fragment.app.e0_2.k();

        DataTransceiverBridge busReceiver = new DataTransceiverBridge(instance, transceiver);

        // Registers the bridge as the session's sender through reflection
        DocumentUtils.invokeCallback(
                session,
                DocumentUtils.findMethodOn(session, "SetSender", Object.class),
                busReceiver

        );

        core.getClass();
        // The transceiver is published before the context check, so it is set even when the task
        // then ends early.
        DocumentReaderImpl.getInstance().transceiver = transceiver;

        Reference contextRef = this.contextRef;
        Context context;
        if (contextRef != null) {
            context = (Context) contextRef.get();
        } else {
            context = null;
        }

        if (context == null) {
            executor.execute(new DelayedCallback(
                    this,
                    0
            ));
        } else {
            // filesPath is only a fallback: config.applicationPath, when not null, replaces it in
            // initParam, while externalPath is used as storagePath unchanged.
            String storagePath = DocumentReaderImpl.getInstance().externalPath;
            String applicationPath = DocumentReaderImpl.getInstance().filesPath;
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObject2 = new JSONObject();

            try {
                // If the session parameters cannot be parsed, the error is logged and processParam
                // becomes an empty object rather than stopping initialization.
                jsonObject2 = new JSONObject(DocumentReaderImpl.getInstance().sessionParams.toJsonString());
            } catch (JSONException e) {
                ((Logger2) DocumentReaderImpl.getInstance().logger).error(e);
            }

            UpdateConfig config = this.config;

            AppHelper.putObjectIfNotNull(
                    jsonObject2,
                    "delayedNNLoad",
                    false
            );

            // The process parameters are kept in processParams before jsonObject2 is reused for
            // the init paths, so the two objects stay separate.
            JSONObject processParams = jsonObject2;
            String configApplicationPath = config.applicationPath;
            if (configApplicationPath != null) {
                applicationPath = configApplicationPath;
            }

            jsonObject2 = new JSONObject();

            try {
                // A failed put is only logged as a warning, so initParam may lack one or both
                // paths.
                jsonObject2.put("applicationPath", applicationPath);
                jsonObject2.put("storagePath", storagePath);

            } catch (Exception e) {
                ((Logger2) DocumentReaderImpl.getInstance().logger).warn(e);
            }

            AppHelper.putStringOrJson(
                    jsonObject,
                    "initParam",
                    jsonObject2.toString()
            );

            AppHelper.putObjectIfNotNull(
                    jsonObject,
                    "processParam",
                    processParams
            );

            AppHelper.putObjectIfNotNull(
                    jsonObject,
                    "blacklist",
                    config.blacklist
            );

            AppHelper.putStringOrJson(
                    jsonObject,
                    "systemInfo",
                    DocumentUtils.buildLicenseJson(
                            context,
                            config
                    ).toString()
            );

            String requestString = jsonObject.toString();
            androidx.fragment.app.e0_2 nativeCore = androidx.fragment.app.e0_2.h_3;
            byte[] cachedData = null;

            // Read the bundled resource file from the assets
            try {
                // If the asset cannot be opened or read, the error is logged and cachedData stays
                // null, which is still passed to the native call.
                InputStream inputStream = context.getAssets().open("Regula/resource.dat");

                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                inputStream.close();

                cachedData = buffer;
            } catch (IOException e) {
                ((Logger2) DocumentReaderImpl.getInstance().logger).error(e);
            }

            nativeCore.getClass();

            // The native call returns its reply as a string, which is logged in full and then
            // parsed as JSON below.
            String result = androidx.fragment.app.e0_2.d(
                    context,
                    12100,
                    cachedData,
                    requestString
            );

            ((Logger2) DocumentReaderImpl.getInstance().logger).info("License result: " + result);

            JSONObject response = null;
            try {
                // A reply that is null or not a JSON object leaves response null and leads to
                // DelayedCallback code 1.
                response = new JSONObject(result);
            } catch (Exception e) {
                ((Logger2) DocumentReaderImpl.getInstance().logger).warn(e);
            }

            //Handle the response
            if (response == null) {
                this.executor.execute(new DelayedCallback(
                        this,
                        1
                ));
            } else {
                ArrayList specs = new ArrayList<>();

                // Each scenario entry is parsed on its own; one that fails is logged and skipped
                // while the rest still load.
                JSONArray scenarios = response.optJSONArray("scenario");

                if (scenarios != null) {
                    for (int i = 0; i < scenarios.length(); i++) {
                        String scenarioJson = scenarios.optString(i);
                        // The static list is created lazily and only grows, so specs from repeated
                        // initializations accumulate there, while specs holds only this run's
                        // entries for DocumentReaderImpl's items.
                        if (AppResourceHelper.imageSpecs == null) {
                            AppResourceHelper.imageSpecs = new ArrayList<>();
                        }

                        ImageSpec spec;
                        try {
                            JSONObject scenario = new JSONObject(scenarioJson);
                            String description = scenario.optString("desc");
                            int multiPageOff = scenario.optInt("multiPageOff");
                            String name = scenario.optString("name");
                            scenario.optString("caption");
                            int frameOrientation = scenario.optInt("frameOrientation");
                            // Missing ratio keys come back as NaN from optDouble and missing
                            // integers as 0, so an incomplete scenario still builds an ImageSpec.
                            double frameKWHLandscape = scenario.optDouble("frameKWHLandscape");
                            double frameKWHPortrait = scenario.optDouble("frameKWHPortrait");
                            boolean uvTorch = scenario.optBoolean("UVTorch");
                            // faceExt is stored as an integer; only 1 counts as true, and a
                            // missing key counts as 0, giving false.
                            boolean faceExt = scenario.optInt("faceExt", 0) == 1;
                            boolean seriesProcessMode = scenario.optBoolean("seriesProcessMode");
                            double frameKWHDoublePageSpreadLandscape = scenario.optDouble("frameKWHDoublePageSpreadLandscape");
                            double frameKWHDoublePageSpreadPortrait = scenario.optDouble("frameKWHDoublePageSpreadPortrait");
                            boolean manualCrop = scenario.optBoolean("manualCrop");
                            String resolution = scenario.optString("resolution");
                            // The constructor takes the double-page portrait ratio before the
                            // landscape one, the reverse of the single-page pair, so this argument
                            // order must be kept.
                            spec = new ImageSpec(name, description, multiPageOff, frameKWHLandscape, frameKWHPortrait,
                                    frameKWHDoublePageSpreadPortrait, frameKWHDoublePageSpreadLandscape, frameOrientation,
                                    uvTorch, faceExt, seriesProcessMode, manualCrop, resolution);
                        } catch (Exception e) {
                            ((Logger2) DocumentReaderImpl.getInstance().logger).warn(e);
                            spec = null;
                        }

                        if (spec != null) {
                            AppResourceHelper.imageSpecs.add(spec);
                        }

                        if (spec != null) {
                            specs.add(spec);
                        }
                    }
                }

                DocumentReaderImpl.getInstance().items.addAll(specs);

                ((Logger2) DocumentReaderImpl.getInstance().logger).info("API version: 8.1.11551");

                //Create coreProcessor and extract the license attributes like expiry date, countries and message
                CoreProcessor processor = new CoreProcessor(0);
                LicenseState licenseState = new LicenseState();
                // If license is missing, license.has throws NullPointerException, which the catch
                // logs, so this block assigns none of expiryDate, value or flag.
                JSONObject license = response.optJSONObject("license");

                try {
                    Date expiryDate;

                    if (license.has("expiryDate")) {
                        // expiryDate is in seconds; multiplying by 1000 gives the milliseconds
                        // Date needs, e.g. 86400 becomes 86400000, one day after the epoch.
                        expiryDate = new Date(license.getLong("expiryDate") * 1000L);
                    } else {
                        expiryDate = null;
                    }

                    processor.expiryDate = expiryDate;

                    String countryFilter = license.optString("countryFilter");

                    // countryFilter is comma-separated; "DE, FR" becomes a list of DE and FR after
                    // trimming, and an empty filter leaves value unset.
                    if (countryFilter != null && !countryFilter.isEmpty()) {
                        processor.value = new ArrayList<>();

                        for (String country : countryFilter.split(",")) {
                            ((ArrayList) processor.value).add(country.trim());
                        }
                    }

                    // flag is true only when license has an info object whose rfid is true;
                    // without info it is false.
                    processor.flag = license.has("info") && license.optJSONObject("info").optBoolean("rfid");
                } catch (Exception e) {
                    ((Logger2) DocumentReaderImpl.getInstance().logger).warn(e);
                }

                JSONObject initialized = response.optJSONObject("initialized");

                if (initialized != null) {
                    // LicenseState's rfid comes from initialized, not from license.info, and stays
                    // false when initialized is missing.
                    licenseState.rfid = initialized.optBoolean(
                            "rfid",
                            false
                    );
                }

                // license is read again with its own null check, so LicenseState keeps its
                // defaults when license is absent, independent of the try block above.
                JSONObject licenseInfo = response.optJSONObject("license");

                if (licenseInfo != null) {
                    licenseState.message = licenseInfo.optString(
                            "message",
                            "Not checked"
                    );

                    licenseState.showLogo = licenseInfo.optBoolean(
                            "showLogo",
                            false
                    );

                    licenseState.status = licenseInfo.optBoolean(
                            "status",
                            false
                    );

                    licenseState.errorCode = licenseInfo.optInt(
                            "errorCode",
                            -1
                    );
                }

                JSONObject coreInfo = response.optJSONObject("coreInfo");

                Attribute docList;
                TaggedHolder fromInitRequest = null;

                // Without coreInfo no TaggedHolder is built and null is passed on; a missing,
                // empty or unparseable DocList gives a holder with a null docList.
                if (coreInfo != null) {
                    String coreMode = coreInfo.optString("CoreMode");
                    String coreVersion = coreInfo.optString("CoreVersion");
                    String docListJson = coreInfo.optString("DocList");

                    if (docListJson != null && !docListJson.isEmpty()) {
                        try {
                            JSONObject docListObject = new JSONObject(docListJson);

                            docList = Attribute.fromJson(docListObject);
                        } catch (Exception e) {
                            ((Logger2) DocumentReaderImpl.getInstance().logger).warn(e);

                            docList = null;
                        }
                    } else {
                        docList = null;
                    }

                    fromInitRequest = new TaggedHolder(
                            "8.1.11551",
                            coreVersion,
                            coreMode,
                            docList,
                            21,
                            0
                    );
                }
                // All parsed results reach the main thread together in one BackgroundTask2 with
                // code 3.
                this.executor.execute(new BackgroundTask2(
                        this,
                        processor,
                        licenseState,
                        fromInitRequest,
                        3
                ));
            }
        }
    }
}
