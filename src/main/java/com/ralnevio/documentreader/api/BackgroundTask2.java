/*
 * Runs one of several background jobs picked by an integer id, each taking its collaborators from
 * an owner object and three untyped argument slots. The jobs are: starting reader initialization,
 * preparing the local db.dat support file, downloading a database update with resume and hash
 * checking, applying a license state, merging face-match results into a scan, refreshing a results
 * list, and loading a saved scan result from disk. The caller must pack the owner and arguments
 * with exactly the types the chosen branch casts to, or run() throws ClassCastException. Results
 * go back through callbacks posted to the main executor, the main looper or a supplied handler, or
 * through DbInitializer.notifyDbDownloadComplete for downloads.
 */
package com.ralnevio.documentreader.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.facesdk.exception.MatchFacesException;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import app.ui.ScanResultsFragment;

import org.json.JSONObject;

/**
 * A single Runnable type serves every job, so the meaning of owner and arg1 to arg3 depends
 * entirely on taskId. Any id outside 0 to 5 falls into the default branch, which loads a saved
 * scan result.
 */
public final class BackgroundTask2 implements Runnable {
    /**
     * Selects the switch branch in run(). Ids 0 to 5 have dedicated cases, and every other value
     * goes to the default case.
     */
    public final int taskId;
    public final Object owner;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    /**
     * Only stores the values. All casting and validation happens later in run(), so a mismatched
     * argument surfaces only when the task executes.
     */
    public BackgroundTask2(Object owner, Object arg1, Object arg2, Object arg3, int taskId) {
        this.taskId = taskId;
        this.owner = owner;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public final void run() {
        // Copies the fields into locals once, so each branch can cast them to its own types under
        // clear names.
        int taskId = this.taskId;
        Object arg3 = this.arg3;
        Object arg2 = this.arg2;
        Object arg1 = this.arg1;
        Object owner = this.owner;
        switch (taskId) {
            case 0: {
                DocumentReaderBase base = (DocumentReaderBase) owner;
                Context context = (Context) arg1;
                app.docreader.params.UpdateConfig config = (app.docreader.params.UpdateConfig) arg2;
                callbacks.UpdateCallback callback = (callbacks.UpdateCallback) arg3;

                // getClass() is called only for its side effect: it throws NullPointerException
                // right away when the owner is null, before initialize runs.
                base.getClass();
                // ConfigFetchTask wraps the caller's callback together with the same config and
                // context, so the follow-up work after initialization has everything it needs.
                base.initialize(context, config, new app.remoteconfig.ConfigFetchTask(base, callback, config, context));
                return;
            }
            case 1: {
                DocumentReaderBase base = (DocumentReaderBase) owner;
                Context context = (Context) arg1;
                app.docreader.params.UpdateConfig config = (app.docreader.params.UpdateConfig) arg2;
                InitCompletion completion = (InitCompletion) arg3;

                String filesPath = base.filesPath;
                boolean copied = false;
                ImageHolder binding = new ImageHolder(base, context, filesPath, null);
                File dbFile = new File(app.menu.EnumUtils.appendBoth(new StringBuilder(), (String) binding.path, "/db.dat"));
                Context appContext = (Context) binding.context;
                int currentVersion;
                try {
                    // The installed versionCode is compared with the stored one below to decide
                    // whether the bundled database must be refreshed.
                    currentVersion = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException notFound) {
                    ((logging.Logger2) DocumentReaderImpl.getInstance().logger).logFailure(notFound);
                    // When the package lookup fails, 0 is used. That value is also written back as
                    // the stored version, and 0 can never exceed a stored value, so a refresh then
                    // happens only if db.dat is missing.
                    currentVersion = 0;
                }

                // The previous version is read before the put on the next line overwrites it. The
                // preference key holds the last version seen, not the version of the copied file.
                int storedVersion = PreferenceManager.getDefaultSharedPreferences(appContext).getInt("version_code", 0);
                PreferenceManager.getDefaultSharedPreferences(appContext).edit().putInt("version_code", currentVersion).apply();
                // Example: stored 0 on first launch and current 12 gives true, so the support
                // folder is checked. With stored 12 and current 12 it is false, and the refresh
                // happens only when db.dat does not exist.
                boolean versionBumped = currentVersion > storedVersion;
                if (versionBumped || !dbFile.exists()) {
                    Context assets = (Context) binding.context;
                    String path = (String) binding.path;
                    if (path != null) {
                        File folder = new File(path);
                        if (folder.exists()) {
                            ((logging.Logger2) DocumentReaderImpl.getInstance().logger).logMessage("Folder already exists");
                            // listFiles() can return null, for example when the path is not a
                            // readable directory, so the null and length checks guard the loop.
                            File[] files = folder.listFiles();
                            if (files != null && files.length > 0) {
                                for (File file : files) {
                                    if (file.getName().equals("db.dat")) {
                                        try {
                                            // An existing db.dat is deleted only when the bundled
                                            // "Regula" asset folder has a file of the same name to
                                            // replace it. Otherwise the old file is kept.
                                            if (Arrays.asList(assets.getAssets().list("Regula")).contains(file.getName())) {
                                                ((logging.Logger2) DocumentReaderImpl.getInstance().logger).logMessage("Deleting old support files");
                                                file.delete();
                                            }
                                        } catch (IOException ex) {
                                            ((logging.Logger2) DocumentReaderImpl.getInstance().logger).logFailure(ex);
                                        }
                                    }
                                }
                            }
                        } else {
                            ((logging.Logger2) DocumentReaderImpl.getInstance().logger).logMessage("Creating resources folder");
                            // mkdirs creates any missing parent directories, so the copy below has
                            // a target folder.
                            folder.mkdirs();
                        }
                    }
                    // This check runs again after the possible deletion above. A file removed on
                    // version change is recopied here, while one kept because no bundled copy
                    // exists skips this step.
                    if (!dbFile.exists()) {
                        ((logging.Logger2) DocumentReaderImpl.getInstance().logger).logMessage("Copying db.dat file");
                        Context copyContext = (Context) binding.context;
                        File target = new File(app.menu.EnumUtils.appendBoth(new StringBuilder(), (String) binding.path, "/db.dat"));
                        try {
                            // The copy runs only when the bundled asset exists. If it does not,
                            // nothing is written, and the missing-file case is not reported to the
                            // completion.
                            if (copyContext.getAssets().list("Regula") != null && Arrays.asList(copyContext.getAssets().list("Regula")).contains("db.dat")) {
                                try (InputStream input = copyContext.getAssets().open("Regula/db.dat");
                                     OutputStream output = new FileOutputStream(target)) {
                                    // Copies in 1 KB chunks until read returns -1.
                                    // try-with-resources closes both streams even when a write
                                    // fails.
                                    byte[] buffer = new byte[1024];
                                    int read = input.read(buffer);
                                    while (read != -1) {
                                        output.write(buffer, 0, read);
                                        read = input.read(buffer);
                                    }
                                }
                            }
                        } catch (IOException copyException) {
                            ((logging.Logger2) DocumentReaderImpl.getInstance().logger).logFailure(copyException);
                        }
                    }
                }

                // The ready flag handed to the completion depends only on whether this static
                // field is non-null, not on whether the copy above succeeded.
                Object holder = androidx.fragment.app.e0_2.h_3;
                if (holder != null) {
                    copied = true;
                }

                final boolean ready = copied;
                Runnable checkTask = () -> completion.onComplete(ready, null);

                // The completion is delivered on the main thread of the given context, not on the
                // thread running this task.
                androidx.core.content.ContextCompat.getMainExecutor(context).execute(checkTask);
                return;
            }
            case 2: {
                DbInitializer dbInit = (DbInitializer) owner;
                Context context = (Context) arg1;
                String dbId = (String) arg2;
                ProcessingDependencies deps = (ProcessingDependencies) arg3;

                String applicationPath = dbInit.applicationPath;
                // Mode 0 opens a private preferences file. Its lastUrl and lastHash entries record
                // which download the partial file on disk belongs to.
                SharedPreferences sharedPreferences = context.getSharedPreferences("downloadUtilSharedPrefs", 0);
                // The description URL is the server base, then the database id, then "/db.json".
                String descUrl = DbInitializer.serverUrl + dbId + "/db.json";
                String lastUrl = sharedPreferences.getString("lastUrl", null);
                String lastHash = sharedPreferences.getString("lastHash", null);
                
                HttpURLConnection descConn = null;
                HttpURLConnection downloadConn = null;
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                BufferedReader reader = null;
                
                try {
                    URL url = new URL(descUrl);
                    descConn = (HttpURLConnection) url.openConnection();
                    
                    // Any status other than 200 ends the task with error code 7. The finally block
                    // still disconnects the connection.
                    if (descConn.getResponseCode() != 200) {
                        DbInitializer.notifyDbDownloadComplete(false, null, new DocumentReaderException(7, "Couldn't find any database description for this ID"), deps);
                        return;
                    }
                    
                    reader = new BufferedReader(new InputStreamReader(descConn.getInputStream()));
                    StringBuilder response = new StringBuilder();
                    String line;
                    // Lines are joined without separators, so the body reaches buildInitParams as
                    // one string with its line breaks removed.
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    
                    String descJson = dbInit.buildInitParams(response.toString());
                    // In the normal path the file is downloaded. When forceRefresh is set, only
                    // the processed description is reported back and nothing is downloaded.
                    if (!dbInit.forceRefresh) {
                        File partialFile = new File(applicationPath + "/temp/", "db.dat_unfinished");
                        // The size of any partial file left by an earlier attempt, or 0 if there
                        // is none. It becomes the resume offset.
                        long downloadedSize = partialFile.exists() ? partialFile.length() : 0;
                        
                        new java.io.File(applicationPath + "/temp/").mkdirs();
                        if (descJson != null && !descJson.isEmpty()) {
                            JSONObject descObject = new JSONObject(descJson);
                            // A description that explicitly sets downloadDbJson to false reports
                            // success without downloading. A missing key does not skip the
                            // download.
                            if (descObject.has("downloadDbJson") && !descObject.optBoolean("downloadDbJson")) {
                                DbInitializer.notifyDbDownloadComplete(true, "Database is ready", null, deps);
                                return;
                            }
                            
                            String url2 = descObject.optString("url");
                            String hash = descObject.optString("hash_sha");
                            downloadConn = (HttpURLConnection) new URL(url2).openConnection();
                            
                            // Resume the partial file only when it belongs to the same URL and hash
                            if (url2.equals(lastUrl) && hash.equals(lastHash)) {
                                ((logging.Logger2) DocumentReaderImpl.getInstance().logger).logMessage("Continuing unfinished download from " + downloadedSize + " bytes");
                                // Example: a 4096-byte partial file from the same URL and hash
                                // sends "Range: bytes=4096-", and the new bytes are appended after
                                // the existing ones.
                                downloadConn.setRequestProperty("Range", "bytes=" + downloadedSize + "-");
                            } else {
                                // A different URL or hash means the partial file is stale. The new
                                // pair is recorded, the file is deleted, and the download starts
                                // from byte 0.
                                sharedPreferences.edit().putString("lastUrl", url2).putString("lastHash", hash).apply();
                                partialFile.delete();
                                downloadedSize = 0;
                            }
                            
                            downloadConn.connect();
                            int contentLength = downloadConn.getContentLength();
                            
                            // Append mode is what lets a resumed download continue the existing
                            // file. After the delete above, it simply creates a new file.
                            fileOutputStream = new FileOutputStream(partialFile, true);
                            inputStream = downloadConn.getInputStream();
                            
                            byte[] buffer = new byte[1024];
                            // Progress starts at the resume offset, so reported values cover the
                            // whole file rather than only this session.
                            double progress = downloadedSize;
                            
                            int bytesRead;
                            while ((bytesRead = inputStream.read(buffer)) > 0) {
                                progress += bytesRead;
                                // The total is the server-reported length of the remaining range
                                // plus the bytes already on disk. Example: 4096 already stored and
                                // a content length of 1000 reports progress out of 5096. Progress
                                // is reported before each chunk is written.
                                dbInit.scheduleResize((int) progress, (int) (contentLength + downloadedSize), deps);
                                fileOutputStream.write(buffer, 0, bytesRead);
                            }
                            
                            ((logging.Logger2) DocumentReaderImpl.getInstance().logger).logMessage("Download completed, checking hash");
                            
                            // The whole file, including any resumed part, is checked against the
                            // description's hash_sha. Only a match is copied to update/db.dat.
                            if (app.camera.DocumentUtils.checkFileDigest(partialFile, hash)) {
                                ((logging.Logger2) DocumentReaderImpl.getInstance().logger).logMessage("Hash check completed, writing to final file");
                                new java.io.File(applicationPath + "/update/").mkdirs();
                                app.support3.AppResourceHelper.copyFile(partialFile, new java.io.File(applicationPath + "/update/db.dat"));
                                DbInitializer.notifyDbDownloadComplete(true, null, null, deps);
                            } else {
                                // A mismatch reports error code 9, and nothing is copied to the
                                // update folder.
                                DbInitializer.notifyDbDownloadComplete(false, null, new DocumentReaderException(9, "Error during downloading database, incorrect checksum value"), deps);
                            }
                            
                            // The partial file and the recorded URL and hash are cleared after
                            // either hash outcome, so the next attempt never resumes a file that
                            // has already been checked.
                            partialFile.delete();
                            sharedPreferences.edit().remove("lastUrl").remove("lastHash").apply();
                        }
                    } else {
                        if (descJson != null && !descJson.isEmpty()) {
                            JSONObject descObject = new JSONObject(descJson);
                            if (descObject.has("downloadDbJson") && !descObject.optBoolean("downloadDbJson")) {
                                DbInitializer.notifyDbDownloadComplete(true, null, null, deps);
                                return;
                            }
                        }
                        // The processed description string is passed as the completion's second
                        // argument.
                        DbInitializer.notifyDbDownloadComplete(true, descJson, null, deps);
                    }
                } catch (Exception ex) {
                    ((logging.Logger2) DocumentReaderImpl.getInstance().logger).logException(ex);
                    // Any exception, including JSON parsing and network errors, is logged and
                    // reported as error code 5 with the exception message.
                    DbInitializer.notifyDbDownloadComplete(false, null, new DocumentReaderException(5, ex.getMessage()), deps);
                } finally {
                    // The finally block runs after every early return as well, so both connections
                    // are disconnected and the three streams closed. Each close failure is logged
                    // on its own, so one failure does not stop the others.
                    if (descConn != null) descConn.disconnect();
                    if (downloadConn != null) downloadConn.disconnect();
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException ex) {
                            ((logging.Logger2) DocumentReaderImpl.getInstance().logger).logException(ex);
                        }
                    }
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException ex) {
                            ((logging.Logger2) DocumentReaderImpl.getInstance().logger).logException(ex);
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ex) {
                            ((logging.Logger2) DocumentReaderImpl.getInstance().logger).logException(ex);
                        }
                    }
                }
                return;
            }
            case 3: {
                LicenseInitTask licenseTask = (LicenseInitTask) owner;
                CoreProcessor core = (CoreProcessor) arg1;
                LicenseState state = (LicenseState) arg2;
                app.support2.TaggedHolder holder = (app.support2.TaggedHolder) arg3;
                // Delegates to the core owned by the license task, passing the processor, the
                // state and the holder through unchanged.
                licenseTask.core.applyLicenseState(core, state, holder);
                return;
            }
            case 4: {
                app.util.ScanResult scanResult = (app.util.ScanResult) owner;
                app.support2.TaggedHolder holder = (app.support2.TaggedHolder) arg2;
                callbacks.ScanCallback callback = (callbacks.ScanCallback) arg3;

                // Collects the elements of the face-comparison block, which is built below and
                // then stored in the scan result.
                ArrayList list = new ArrayList();
                app.recognition.parse.RecognitionPage faceBlock;
                if (holder == null) {
                    // With no comparison data, the block gets an empty page and one DefaultConfig
                    // element, so the list is non-empty and the block is still attached below.
                    faceBlock = new app.recognition.parse.RecognitionPage();
                    list.add(new app.ui.DefaultConfig());
                } else {
                    List pairs = (List) holder.tertiary;
                    ArrayList high = new ArrayList();
                    ArrayList low = new ArrayList();
                    Iterator iter = pairs.iterator();
                    while (iter.hasNext()) {
                        p9.FaceMatchPair pair = (p9.FaceMatchPair) iter.next();
                        double score = pair.similarity.floatValue();
                        MatchFacesException error = pair.error;
                        // The two conditions are exact complements, so each pair lands in exactly
                        // one list. Example: similarity 0.8 with no error goes to high; 0.8 with
                        // an error, or 0.6, goes to low.
                        if (score >= 0.75 && error == null) {
                            high.add(pair);
                        }
                        if (pair.similarity.floatValue() < 0.75 || error != null) {
                            low.add(pair);
                        }
                    }

                    if ((MatchFacesException) holder.primary != null) {
                        // An overall FaceMatchResult is added only when the primary error exists
                        // and is not already shown by the first pair in either list with the same
                        // error code.
                        boolean lowMatch = low.size() > 0 && ((p9.FaceMatchPair) low.get(0)).error != null && ((p9.FaceMatchPair) low.get(0)).error.errorCode == ((MatchFacesException) holder.primary).errorCode;
                        boolean highMatch = high.size() > 0 && ((p9.FaceMatchPair) high.get(0)).error != null && ((p9.FaceMatchPair) high.get(0)).error.errorCode == ((MatchFacesException) holder.primary).errorCode;
                        if (!lowMatch && !highMatch) {
                            list.add(new app.ui.FaceMatchResult(holder));
                        }
                    }

                    // Matching pairs are built with flag 1 and the rest with flag 0, and the
                    // primary error is passed to both builders.
                    list.addAll(app.util.SdkUtils.buildMatchResults(high, 1, (MatchFacesException) holder.primary));
                    list.addAll(app.util.SdkUtils.buildMatchResults(low, 0, (MatchFacesException) holder.primary));

                    int status = 2;
                    for (app.recognition.parse.BaseElement element : (ArrayList<app.recognition.parse.BaseElement>) list) {
                        // The status of every element is folded into one value, starting from 2.
                        // That value becomes the page's "Result".
                        status = app.util3.ScanUtils.combineStatus(element.status, status);
                    }

                    boolean isReady = app.util3.ScanUtils.isReady();
                    JSONObject payload = new JSONObject();
                    app.util2.AppHelper.putObjectIfNotNull(payload, "Result", status);
                    faceBlock = app.recognition.parse.RecognitionPage.fromJson(payload);
                }

                faceBlock.list = list;
                // This type value marks the face-comparison page. The loop below uses it to find
                // and replace an earlier page of the same kind.
                faceBlock.type = 32768;

                app.result.ScanResult scanData = (app.result.ScanResult) scanResult.document;
                List pages = new ArrayList();
                app.data.LivenessResult livenessResult = scanData.graphicsData;
                if (livenessResult != null) {
                    // The existing page list is taken from graphicsData. When graphicsData is
                    // null, a fresh empty list is used instead.
                    pages = (List) livenessResult.payload;
                    Iterator iter = pages.iterator();
                    while (iter.hasNext()) {
                        app.recognition.parse.RecognitionPage page = (app.recognition.parse.RecognitionPage) iter.next();
                        if (page.type == 32768) {
                            // Only the first matching page is removed, and the loop breaks right
                            // away, so the iterator is never advanced after the list has been
                            // changed.
                            pages.remove(page);
                            break;
                        }
                    }
                }

                if (!faceBlock.list.isEmpty()) {
                    pages.add(faceBlock);
                    // The overall "security" value folds every page's result, including the new
                    // face page, starting from 2.
                    int overall = 2;
                    for (app.recognition.parse.RecognitionPage page : (List<app.recognition.parse.RecognitionPage>) pages) {
                        overall = app.util3.ScanUtils.combineStatus(page.result, overall);
                    }

                    JSONObject payload = new JSONObject();
                    app.util2.AppHelper.putObjectIfNotNull(payload, "security", overall);
                    app.data.LivenessResult updatedLiveness = app.data.LivenessResult.parseJson(payload);
                    // If parseJson yields null, graphicsData keeps its previous value.
                    if (updatedLiveness != null) {
                        updatedLiveness.payload = pages;
                        scanData.graphicsData = updatedLiveness;
                    }
                }

                // The callback receives the updated scan result on the main thread, whatever
                // thread ran this task.
                new Handler(Looper.getMainLooper()).post(new app.tasks.ActionRunnable(7, callback, scanResult));
                return;
            }
            case 5: {
                app.ui.RecyclerResultsFragment fragment = (app.ui.RecyclerResultsFragment) owner;
                app.results.GraphicResultsAdapter adapter = (app.results.GraphicResultsAdapter) arg1;
                List captions = (List) arg2;
                List bitmaps = (List) arg3;
                // The progress bar is hidden before the adapter's data is swapped. The item count
                // follows the captions list, so bitmaps should have at least as many entries.
                fragment.progressBar.setVisibility(8);
                adapter.captions = captions;
                adapter.bitmaps = bitmaps;
                adapter.itemCount = captions.size();
                adapter.notifyDataSetChanged();
                return;
            }
            default: {
                ScanResultsFragment fragment = (ScanResultsFragment) owner;
                String resultId = (String) arg1;
                Handler handler = (Handler) arg2;
                ProgressDialog dialog = (ProgressDialog) arg3;

                // When fragment.getContext() returns null, nothing is loaded and the handler is never
                // posted.
                Context appContext = fragment.getContext();
                if (appContext != null) {
                    // Each saved scan lives in ScanResults/<resultId>/result.json under the app's
                    // external files folder.
                    File resultFile = new File(appContext.getExternalFilesDir(null), "ScanResults/" + resultId + "/result.json");
                    // A missing file has length 0. This gives an empty array and an empty string,
                    // so parsing is skipped and null is passed to updateSessionState.
                    int length = (int) resultFile.length();
                    byte[] rawBytes = new byte[length];
                    try (BufferedInputStream input = new BufferedInputStream(new FileInputStream(resultFile))) {
                        // A read failure is only printed. The array then keeps zero bytes where
                        // nothing was read.
                        input.read(rawBytes, 0, rawBytes.length);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }

                    String jsonText = new String(rawBytes);
                    boolean isReady = app.util3.ScanUtils.isReady();
                    app.util.ScanResult parsed = null;
                    if (!jsonText.isEmpty()) {
                        ((logging.Logger2) DocumentReaderImpl.getInstance().logger).logMessage("ProcessingResults starting to parse");
                        try {
                            JSONObject root = new JSONObject(jsonText);
                            // Both sections are stored as JSON strings inside the root object, and
                            // optString returns an empty string for a missing key, so each section
                            // is parsed only when present.
                            String docJson = root.optString("docReaderResults");
                            String livenessJson = root.optString("livenessResults");

                            app.result.ScanResult docResult = null;
                            if (docJson != null && !docJson.isEmpty()) {
                                JSONObject docObj = new JSONObject(docJson);
                                docResult = app.camera.DocumentUtils.parseRawResults(docObj);
                                String docString = docObj.toString();
                                // The parsed document result keeps the re-serialized JSON text of
                                // its section.
                                docResult.json = docString;
                            }

                            JSONObject livenessObj = null;
                            if (livenessJson != null && !livenessJson.isEmpty()) {
                                livenessObj = new JSONObject(livenessJson);
                            }

                            app.data.LivenessResult livenessResult = new app.data.LivenessResult(9);
                            if (livenessObj != null) {
                                // The liveness image is Base64 text decoded into a bitmap. A
                                // missing livenessStatus is stored as -1.
                                byte[] decoded = Base64.decode(livenessObj.optString("bitmap"), 3);
                                livenessResult.payload = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
                                livenessResult.status = livenessObj.optInt("livenessStatus", -1);
                            }

                            // A liveness result is always created, even with no liveness section,
                            // so create() receives a non-null second argument.
                            parsed = app.util.ScanResult.create(docResult, livenessResult);
                        } catch (Exception ex) {
                            ((logging.Logger2) DocumentReaderImpl.getInstance().logger).logException(ex);
                        }
                    }

                    // Session state is updated even when parsing failed and parsed is null. The
                    // handler is then posted so the fragment can dismiss the dialog.
                    app.util3.ScanUtils.updateSessionState(parsed);
                    app.util3.ScanUtils.updatePageFlags();
                    handler.post(new app.tasks.ActionRunnable(18, fragment, dialog));
                }
                return;
            }
        }
    }
}
