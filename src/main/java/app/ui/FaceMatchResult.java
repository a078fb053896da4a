/*
 * Builds a failed face-match result. Both constructors set status 2 and percent -1 and differ only
 * in the diagnose code and the payload they keep.
 */
package app.ui;

import com.ralnevio.facesdk.exception.MatchFacesException;

import app.recognition.parse.PercentItem;
import app.support2.TaggedHolder;
import app.util.SdkUtils;

public final class FaceMatchResult extends PercentItem {
    public final Object payload;

    public FaceMatchResult(TaggedHolder error) {
        this.payload = error;
        this.status = 2;
        // The error's primary object must be a MatchFacesException; its code is mapped to the
        // diagnose value.
        this.diagnose = SdkUtils.mapErrorCode((MatchFacesException) error.primary);
        this.percentValue = -1;
    }

    public FaceMatchResult(ScanFragment source) {
        this.payload = source;
        this.status = 2;
        this.diagnose = 151;
        this.percentValue = -1;
    }
}
