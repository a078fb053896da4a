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
}
