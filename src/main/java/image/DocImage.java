package image;

/**
 * One entry of a document's list of sources or pages: its type, with the source name and validity
 * status (available sources) or the page index (pages of the security checks).
 */
public final class DocImage {
    public int type;
    public String value;
    public int score;
    public int pageIndex;

    public DocImage() {
    }

    public DocImage(int type, int pageIndex) {
        this.type = type;
        this.pageIndex = pageIndex;
    }

    /** A face found in a camera frame (FaceFrameDetector): its index, roll angle and rectangle. */
    public int id;
    public int angle;
    /** x, y, width and height of the face in the frame (a, b, c, d). */
    public final androidx.recyclerview.widget.m0_2 region = new androidx.recyclerview.widget.m0_2(null);

    /** kind is the merged-class argument of the callers (2: a face found in a frame). */
    public DocImage(int kind) {
    }
}
