/*
 * Builds the result object that DispatchRunnable reads: the four-argument constructor fills a new
 * u_2 with the input's g as c and f as d, the bitmaps as b, num as e, and the Candidate's status
 * and error as f and g. The no-argument constructor leaves result null, and getResult returns
 * result whatever kind is.
 */
package liveness;

import android.graphics.Bitmap;

import androidx.appcompat.widget.u_2;

import app.util2.Candidate;

import com.ralnevio.facesdk.exception.LivenessErrorException;

import enums.LivenessStatus;

public final class ResultBuilder {
    public final int kind;
    public u_2 result;

    public ResultBuilder() {
        kind = 1;
    }

    public final u_2 getResult() {
        switch (kind) {
            case 0:
                return this.result;
            default:
                return this.result;
        }
    }

    public ResultBuilder(u_2 resultItem2, Candidate stringLivenessStatusPair, Bitmap[] bitmapArr, Integer num) {
        kind = 0;
        ResultBuilder builder = new ResultBuilder();
        String str = (String) resultItem2.g;
        String str2 = (String) resultItem2.f;
        LivenessStatus livenessStatus = (LivenessStatus) stringLivenessStatusPair.status;
        LivenessErrorException livenessException = (LivenessErrorException) stringLivenessStatusPair.error;
        u_2 item = new u_2(8);
        builder.result = item;
        item.c = str;
        item.e = num;
        item.d = str2;
        item.b = bitmapArr;
        item.f = livenessStatus;
        item.g = livenessException;
        this.result = builder.getResult();
    }
}
