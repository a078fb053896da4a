/*
 * Converts a u_2 result to a Candidate and creates a liveness start result from context and
 * params.
 */
package liveness;

import android.content.Context;

import androidx.appcompat.widget.u_2;

import app.util2.Candidate;

public interface ResultFactory {

    Candidate convert(u_2 resultItem2);

    app.start.LivenessStartResult createView(Context context, app.params.StartParams params);

}
