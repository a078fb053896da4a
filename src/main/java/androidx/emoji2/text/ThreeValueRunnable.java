package androidx.emoji2.text;

import android.app.Activity;
import android.net.Uri;

import com.ralnevio.documentreader.api.errors.DocumentReaderException;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.u_2;

import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.api.BackgroundTask;
import com.ralnevio.facesdk.LivenessCaptureActivity;
import com.ralnevio.facesdk.exception.LivenessErrorException;
import com.ralnevio.facesdk.view.FaceAreaView;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.liveness.LivenessBaseActivity;
import app.start.LivenessStartResult;
import app.util2.AppHelper;
import bridge.FaceCoreBridge;
import errors.LivenessErrorCode;
import liveness.FaceDetectionListener;
import liveness.ListenerTask;
import liveness.LivenessApiClient;
import liveness.LivenessDetector;
import liveness.LivenessListener;
import liveness.LivenessMessage;
import liveness.NamedHolder;
import liveness.SessionFactory;
import liveness.ViewState;
import result.CoreResult;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

import app.request.ScanParams;
import app.ui.ScanFragment;

import app.report.ResultCallback;
import app.result.ScanResult;
import app.ui.ScanCompletionCallback;
import app.ui.SendLogsFragment;
import app.ui.TaskCallback;

/**
 * The app's own runnable of three values, by kind. 2: the capture frame a (its image parameters
 * b) saved for debugging into the session log folder c. 3: a reprocessed result (b, or the error c) to
 * the results screen's callback a. 7: the zipped logs file c to the send-logs callback b, once the
 * fragment a's progress dialog is closed. 9: the FTP upload's exception c reported on the upload
 * callback a. The face SDK's: 10 a liveness stop (LivenessCaptureActivity a, its reason b) keeps the
 * reason as the last response, then runs c on the main thread. 11 a camera frame b (with the camera
 * state JSON c) through the face core for the detector a, off the main thread. 12 a new processing
 * stage (state c, its frame b) shown by the liveness screen a. 13 a frame's state b shown on the
 * detector a's screen. 14 the finished package b of the session c sent by the liveness screen a to
 * the liveness service. 4: the JSON file c picked on the scan screen a (its activity b) read as results -
 * the app's saved result (its docReaderResults) or the core's results JSON itself - and shown as
 * a scan's result; a file that can't be read shows the invalid-input error.
 */
public final class ThreeValueRunnable implements Runnable {
    public final Object a;
    public final Object b;
    public final Object c;
    public final int kind;

    public ThreeValueRunnable(Object a, Object b, Object c, int kind) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                ScanParams params = (ScanParams) b;
                File folder = new File((String) c);
                folder.mkdirs();
                try (FileOutputStream out = new FileOutputStream(new File(folder,
                        System.currentTimeMillis() + "_" + params.width + "x" + params.height + ".nv21"))) {
                    out.write((byte[]) a);
                } catch (Exception e) {
                    app.support.Logger2.exception(e);
                }
                break;
            }
            case 4: {
                ScanFragment fragment = (ScanFragment) a;
                Activity activity = (Activity) b;
                app.util.ScanResult result = null;
                try (InputStream in = activity.getContentResolver().openInputStream((Uri) c)) {
                    ByteArrayOutputStream text = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) text.write(buffer, 0, n);
                    JSONObject root = new JSONObject(text.toString("UTF-8"));
                    String docJson = root.optString("docReaderResults", root.toString());
                    result = app.util.ScanResult.fromResult(ScanResult.fromJson(docJson));
                } catch (Exception e) {
                    app.support.Logger2.exception(e);
                }
                app.util.ScanResult picked = result;
                activity.runOnUiThread(() -> {
                    if (picked == null) fragment.showInvalidInputError();
                    else fragment.showResult(0, picked);
                });
                break;
            }
            case 3:
                // Code 4 as for the reprocess request's failed precondition; the callback reads result and error.
                ((ScanCompletionCallback) a).onResult(4, (ScanResult) b, (DocumentReaderException) c);
                break;
            case 7:
                ((SendLogsFragment) a).progressDialog.dismiss();
                ((TaskCallback) b).accept((File) c);
                break;
            case 9:
                ((ResultCallback) a).onError(null, ((Exception) c).getMessage(), false);
                break;
            case 10: {
                LivenessCaptureActivity activity = (LivenessCaptureActivity) a;
                u_2 response = new u_2(8);
                response.g = new LivenessErrorException((LivenessErrorCode) b);
                LivenessStartResult model = activity.faceDetector.model;
                if (model != null) {
                    response.c = model.tag;
                    response.d = model.transactionId;
                }
                activity.lastResponse = response;
                activity.mainHandler.post((Runnable) c);
                break;
            }
            case 11: {
                LivenessDetector detector = (LivenessDetector) a;
                ByteBuffer frame = (ByteBuffer) b;
                CoreResult response = AppHelper.isSdkNotInitialized() ? null : FaceCoreBridge.getInstance().call(null, 3, frame.array(), (String) c);
                detector.session.applyState(response);
                FaceDetectionListener listener = detector.listener;
                ViewState state = response == null || AppHelper.mapStatusCode(response.status) == 4 ? null : AppHelper.parseFaceResult((String) response.json);
                if (listener == null) {
                    // the screen no longer listens
                } else if (state == null) {
                    // No answer, a failed one or one that can't be read: the detector failed.
                    detector.handler.post(new ListenerTask(response == null ? 9 : 10, listener));
                } else if (detector.session.finished) {
                    // The core ended the session (its timeout).
                    detector.handler.post(new ListenerTask(2, listener));
                } else if (detector.session.waiting) {
                    // Detection is done: the liveness screen finalizes the package itself; the face
                    // capture gets its face from the finalized package.
                    if (listener instanceof LivenessListener) {
                        detector.handler.post(new ListenerTask(3, listener));
                    } else {
                        detector.finalizePackage(detector.model);
                    }
                } else if (listener instanceof LivenessListener) {
                    detector.processFrame(state, frame);
                } else {
                    detector.handler.post(new ThreeValueRunnable(detector, state, null, 13));
                }
                detector.resume();
                break;
            }
            case 12: {
                LivenessCaptureActivity activity = (LivenessCaptureActivity) a;
                activity.frameBuffer = ((ByteBuffer) b).array();
                ((FaceAreaView) activity.layoutViews.faceOverlayLayout).setStage(((ViewState) c).style);
                break;
            }
            case 13: {
                ViewState state = (ViewState) b;
                if (!(((LivenessDetector) a).listener instanceof LivenessBaseActivity)) break;
                LivenessBaseActivity activity = (LivenessBaseActivity) ((LivenessDetector) a).listener;
                FaceAreaView faceArea = (FaceAreaView) activity.layoutViews.faceOverlayLayout;
                faceArea.setProgress(state.progress);
                faceArea.setFaceHoldStill(state.config == LivenessMessage.eFL_Message_HoldStill);
                if (state.config != null && state.config != activity.sessionInfo) {
                    activity.sessionInfo = state.config;
                    String hint = activity.getResources().getStringArray(R.array.facesdk_liveness_hints)[state.config.ordinal()];
                    if (hint.isEmpty()) {
                        activity.uiFragment.clearHint();
                    } else {
                        activity.uiFragment.showHint(hint);
                    }
                }
                break;
            }
            case 14: {
                LivenessCaptureActivity activity = (LivenessCaptureActivity) a;
                u_2 request = (u_2) b;
                LivenessStartResult model = (LivenessStartResult) c;
                if (model != null) {
                    request.f = model.transactionId;
                    request.g = model.tag;
                }
                SessionFactory client = activity.apiClient;
                NamedHolder holder = new NamedHolder(client.name);
                holder.payload = client.config;
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new BackgroundTask(client, request, new LivenessApiClient(holder, 0), null, new Handler(Looper.getMainLooper()), 7));
                executor.shutdown();
                break;
            }
        }
    }
}
