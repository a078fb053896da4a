package app.face;

import androidx.appcompat.widget.u_2;

import regula.face.Wrapper;

/**
 * Face SDK capture and liveness completion: a face capture result, or a liveness response.
 */
public interface LivenessCallback {
    void onLivenessResult(Wrapper result);

    void onLivenessError(u_2 result);
}
