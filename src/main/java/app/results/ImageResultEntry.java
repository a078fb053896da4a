/*
 * List entry of view type 1 describing one image file. The constructor builds the full path and
 * splits the file name on underscores. It reads fields counting back from the last token, so names
 * with fewer parts still fill the trailing fields.
 */
package app.results;

public final class ImageResultEntry extends ResultEntry {

    public boolean selected;

    public final int index;

    public final String path;

    public String dateTime;

    public String label;

    public final String extraInfo;

    public ImageResultEntry(String directoryPath, int imageIndex, String fileName) {
        this.index = imageIndex;
        this.path = directoryPath + "/" + fileName;
        String[] split = fileName.split("_");
        if (split.length - 1 >= 0) {
            // The last token must be an integer; otherwise parseInt throws NumberFormatException
            // and no entry is built.
            Integer.parseInt(split[split.length - 1]);
        }
        if (split.length - 2 >= 0) {
            // The second-to-last token must contain a T. For example, "a b T c d" splits into "a b
            // " and " c d", which become "a/b" and "c:d", giving dateTime "a/b c:d". Without a T,
            // split2[1] throws ArrayIndexOutOfBoundsException.
            String[] split2 = split[split.length - 2].split("T");
            String replace = split2[0].replace(" ", "/");
            String substring = replace.substring(0, replace.length() - 1);
            String replace2 = split2[1].replace(" ", ":");
            String substring2 = replace2.substring(1);
            this.dateTime = substring + " " + substring2;
        }
        if (split.length - 3 >= 0) {
            this.label = split[split.length - 3];
        }
        int length = split.length;
        String str = "";
        if (length - 4 >= 0) {
            str = split[split.length - 4];
        }
        // The title is the fourth-from-last token, a space, then the fifth-from-last, so tokens P
        // and Q give "P Q". If neither token exists, the inherited title is left unchanged.
        if (split.length - 5 >= 0) {
            if (!str.isEmpty()) {
                str = str + " ";
            }
            StringBuilder sbP = new StringBuilder(str);
            sbP.append(split[split.length - 5]);
            str = sbP.toString();
        }
        if (!str.isEmpty()) {
            this.title = str;
        }
        StringBuilder sb = new StringBuilder();
        if (split.length - 7 >= 0) {
            sb.append(split[split.length - 7]);
            sb.append(", ");
        }

        if (split.length - 6 >= 0) {
            sb.append(split[split.length - 6]);
        }
        // Extra info is the seventh-from-last token, a comma and space, then the sixth-from-last;
        // it is null when the name has fewer than six tokens.
        this.extraInfo = sb.length() > 0 ? sb.toString() : null;
    }

    @Override
    public final int getViewType() {
        return 1;
    }
}
