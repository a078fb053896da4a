/*
 * Result consumer whose action number picks one of three handlers: 0 shares a log file from
 * SendLogsFragment, 1 uploads it, and any other value repositions the camera preview of
 * CaptureActivity3 from an Integer. The target and the result are cast to the types that the
 * action expects, so the creator must pair each action with the matching object and result.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;

import app.callback.ResultConsumer;
import androidx.constraintlayout.widget.ConstraintLayout;
import app.report.BackgroundUtil;
import app.util2.AppHelper;

import com.ralnevio.documentreader.api.CaptureActivity3;
import com.ralnevio.documentreader.api.DocumentReaderImpl;
import com.ralnevio.documentreader.demo.SendLogsActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class TaskCallback implements ResultConsumer {
    public final int action;
    public final Object target;

    public TaskCallback(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object result) {
        switch (this.action) {
            case 0:
                // Action 0 exposes the file through the FileProvider authority and offers it as a
                // zip through the system chooser.
                SendLogsFragment sendLogsFragment = (SendLogsFragment) this.target;
                File file = (File) result;
                int i = SendLogsFragment.REQUEST_ID;
                sendLogsFragment.getClass();
                Intent intent = new Intent("android.intent.action.SEND");
                Context applicationContext = sendLogsFragment.submitShareLogBtn.getContext().getApplicationContext();
                intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(applicationContext, "com.ralnevio.documentreader.provider", file));
                intent.setType("application/zip");
                // 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app read the
                // content URI.
                intent.addFlags(1);
                sendLogsFragment.startActivity(Intent.createChooser(intent, ""));
                break;
            case 1:
                SendLogsFragment sendLogsFragment2 = (SendLogsFragment) this.target;
                File file2 = (File) result;
                int i2 = SendLogsFragment.REQUEST_ID;
                // Action 1 does nothing if the fragment no longer has an activity.
                if (((SendLogsActivity) sendLogsFragment2.getActivity()) != null) {
                    ((InputMethodManager) sendLogsFragment2.getContext().getSystemService("input_method")).hideSoftInputFromWindow(sendLogsFragment2.requestContent.getWindowToken(), 0);
                    sendLogsFragment2.progressSending.setVisibility(0);
                    JSONObject object = new JSONObject();
                    try {
                        // The host comes from the "ftpHost" preference, with a built-in default; a
                        // JSON error only prints a stack trace, and the upload still starts.
                        object.put("hostName", sendLogsFragment2.sharedPreferences.getString("ftpHost", "uploads.vendor.example"));
                        object.put("workingDir", "ZendeskLogs");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The fragment is the ResultCallback, so progress reaches its onPercent and
                    // the outcome reaches its onError.
                    BackgroundUtil.submitInBackground(sendLogsFragment2.getContext(), file2, object, sendLogsFragment2);
                }
                break;
            default:
                CaptureActivity3 captureActivity3 = (CaptureActivity3) this.target;
                Integer num = (Integer) result;
                Object obj = CaptureActivity3.frameLock;
                captureActivity3.getClass();
                // A scale is used only when the stored value is present and between 0 and 2
                // inclusive; anything else becomes -1, which sends control to the else branch
                // below.
                double scale = (DocumentReaderImpl.getInstance().processState.h0 == null || DocumentReaderImpl.getInstance().processState.h0.floatValue() < 0.0f || DocumentReaderImpl.getInstance().processState.h0.floatValue() > 2.0f) ? -1.0d : DocumentReaderImpl.getInstance().processState.h0.floatValue();
                if (scale >= 0.0d && scale <= 2.0d) {
                    ConstraintLayout.LayoutParams constraintParams = (ConstraintLayout.LayoutParams) captureActivity3.cameraLayout.getLayoutParams();
                    // The vertical bias is half the scale, e.g. 1.2 gives 0.6 and 2.0 gives 1.0,
                    // but only in rotation mode 0 when the frame mode is not "max"; otherwise the
                    // preview stays centred at 0.5.
                    if (captureActivity3.rotationMode == 0 && !captureActivity3.frameMode.equals("max")) {
                        constraintParams.verticalBias = (float) ((scale * 50.0d) / 100.0d);
                    } else {
                        constraintParams.verticalBias = 0.5f;
                    }
                    captureActivity3.cameraLayout.setLayoutParams(constraintParams);
                    break;
                } else {
                    // Without a valid scale, the preview is shifted by the Integer result from a
                    // base of pendingExposure, or 0 when that is null: portrait adds it to Y,
                    // rotation mode 2 adds it to X and other modes subtract it from X; e.g. base
                    // 10 and result 30 give Y 40, X 40 or X -20.
                    Float f = captureActivity3.pendingExposure;
                    if (f != null) {
                        float offset = f.floatValue();
                        if (AppHelper.isPortraitMode(captureActivity3)) {
                            captureActivity3.cameraLayout.setY(offset + num.intValue());
                        } else if (captureActivity3.rotationMode == 2) {
                            captureActivity3.cameraLayout.setX(offset + num.intValue());
                        } else {
                            captureActivity3.cameraLayout.setX(offset - num.intValue());
                        }
                    } else if (AppHelper.isPortraitMode(captureActivity3)) {
                        captureActivity3.cameraLayout.setY(0.0f + num.intValue());
                    } else if (captureActivity3.rotationMode == 2) {
                        captureActivity3.cameraLayout.setX(0.0f + num.intValue());
                    } else {
                        captureActivity3.cameraLayout.setX(0.0f - num.intValue());
                    }
                    break;
                }
        }
    }
}
