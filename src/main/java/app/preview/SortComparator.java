/*
 * Comparator whose ordering is chosen by the kind given at construction;
 * CameraFragment.chooseBestSize uses it with SORT_SIZE. It is a raw Comparator: each kind casts
 * both objects to its own type, so mixing types throws ClassCastException. Sizes sort widest
 * first, document fields and features by ascending page index, and Application2 objects by
 * ascending type. Date strings sort newest first. Any other kind treats the objects as files,
 * newest modification first.
 */
package app.preview;

import android.util.Size;

import app.result.DocumentField;
import app.result.FeatureResponse;
import reader.result.Application2;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public final class SortComparator implements Comparator {

    static final int SORT_SIZE = 0;
    static final int SORT_DOCFIELD_BY_PAGE_INDEX = 2;
    static final int SORT_FEATURE_BY_PAGE_INDEX = 1;
    static final int SORT_APPL = 3;
    static final int SORT_STRING_BY_DATE_MMMM_YYYY = 4;
    static final int SORT_STRING_BY_DATE_DEFAULT = 5;
    public final int kind;

    public SortComparator(int _kind) {
        kind = _kind;
    }

    @Override
    public int compare(Object o1, Object o2) {
        switch (kind) {
            case SORT_SIZE: {
                Size size1 = (Size) o1;
                Size size2 = (Size) o2;
                // Only widths count: 1920x1080 and 1920x1440 compare equal, and Collections.sort,
                // being stable, keeps their order.
                return Integer.compare(size2.getWidth(), size1.getWidth());
            }
            case SORT_DOCFIELD_BY_PAGE_INDEX: {
                DocumentField docField1 = (DocumentField) o1;
                DocumentField docField2 = (DocumentField) o2;
                return Integer.compare(docField1.pageIndex, docField2.pageIndex);
            }
            case SORT_FEATURE_BY_PAGE_INDEX: {
                FeatureResponse feature1 = (FeatureResponse) o1;
                FeatureResponse feature2 = (FeatureResponse) o2;
                return Integer.compare(feature1.pageIdx, feature2.pageIdx);
            }
            case SORT_APPL: {
                Application2 app1 = (Application2) o1;
                Application2 app2 = (Application2) o2;
                return Integer.compare(app1.type, app2.type);
            }
            case SORT_STRING_BY_DATE_MMMM_YYYY: {
                String string1 = (String) o1;
                String string2 = (String) o2;
                int result = 0;
                try {
                    // Month names are parsed in English whatever the device locale.
                    SimpleDateFormat format = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
                    Date date1 = format.parse(string1);
                    Date date2 = format.parse(string2);
                    // The arguments are reversed, so later dates sort first.
                    result = date2.compareTo(date1);
                } catch (ParseException e) {
                    // If either string fails to parse, the pair counts as equal.
                    e.printStackTrace();
                }
                return result;
            }
            case SORT_STRING_BY_DATE_DEFAULT: {
                String string1 = (String) o1;
                String string2 = (String) o2;
                int result = 0;
                try {
                    // The tail must start with a dd-MM-yyyy HH:mm:ss stamp (19 characters),
                    // followed by 2 more characters that parse ignores. A string shorter than 21
                    // characters throws StringIndexOutOfBoundsException, which is not caught.
                    final String s1 = string1.substring(string1.length() - 19 - 2);
                    final String s2 = string2.substring(string2.length() - 19 - 2);
                    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    Date date1 = format.parse(s1);
                    Date date2 = format.parse(s2);
                    result = date2.compareTo(date1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return result;
            }
            default: {
                // files, newest first
                File file1 = (File) o1;
                File file2 = (File) o2;
                // A missing file has lastModified 0, so it sorts last.
                if (file1.lastModified() > file2.lastModified()) {
                    return -1;
                } else if (file1.lastModified() < file2.lastModified()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }
    }
}
