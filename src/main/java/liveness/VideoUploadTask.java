/*
 * Uploads a recorded liveness video file once and then deletes it. run maps the status code to a
 * tag and picks the transaction endpoint or the session endpoint. It then posts the file bytes as
 * video/mp4 through the client's postRequest and logs the reply and any error.
 */
package liveness;

import app.dialog.BottomSheetDialog;
import app.liveness.LivenessManager;
import logging.Logger2;
import app.support3.AppResourceHelper;
import app.util2.AppHelper;

import java.io.File;
import java.util.HashMap;

public final class VideoUploadTask implements Runnable {
    public final SimpleApiClient client;
    public final boolean prefixed;
    public final String sessionId;
    public final int statusCode;
    public final String transactionId;
    public final File videoFile;
    public final int tryId;

    public VideoUploadTask(SimpleApiClient client, File videoFile, int statusCode, boolean prefixed, String transactionId, String sessionId, int tryId) {
        this.client = client;
        this.videoFile = videoFile;
        this.statusCode = statusCode;
        this.prefixed = prefixed;
        this.transactionId = transactionId;
        this.sessionId = sessionId;
        this.tryId = tryId;
    }

    @Override
    public final void run() {
        String statusStr = "unknown";

        File file = this.videoFile;

        // A missing file makes run do nothing, with no upload and no logging.
        if(file.exists()) {
            // Status 0 to 3 map to default, aborted, timeout and inactive; any other value keeps
            // unknown.
            switch(this.statusCode) {
                case 0: {
                    statusStr = "default";
                    break;
                }
                case 1: {
                    statusStr = "aborted";
                    break;
                }
                case 2: {
                    statusStr = "timeout";
                    break;
                }
                case 3: {
                    statusStr = "inactive";
                    break;
                }
            }

            // Unless prefixed, the tag gets liveness_ in front, so status 2 is sent as
            // liveness_timeout.
            if(!this.prefixed) {
                statusStr = "liveness_" + statusStr;
            }

            // With a transaction id the request goes to /api/v2/liveness/video with transactionId
            // and tag; otherwise it goes to /api/liveness with tag, session id and try id.
            String url = this.transactionId != null ? String.format("%s%s?transactionId=%s&tag=%s", client.baseUrl, "/api/v2/liveness/video", this.transactionId, statusStr) : String.format("%s%s?tag=%s&id=%s&try_id=%s", client.baseUrl, "/api/liveness", statusStr, this.sessionId, tryId);


            HashMap headers = AppHelper.buildPlatformInfo();
            headers.put("Content-Type", "video/mp4");

            BottomSheetDialog result = client.postRequest(url, headers, AppResourceHelper.readFileBytes(this.videoFile));
            Logger2 logger = (Logger2)LivenessManager.getInstance().logger;

            String responseText = (String) result.responseText;
            Throwable error = (FaceSdkException) result.result;
            String format = String.format("Liveness video has been uploaded, response: %s | error: %s", responseText, (error != null ? error.getMessage() : "null"));

            logger.logDebug(format);
            // The file is deleted after the post whatever its outcome, so a failed upload cannot
            // be retried from it.
            file.delete();
            ((Logger2)LivenessManager.getInstance().logger).logDebug("videoEncoderCompletion is null: true");
        }
    }
}
