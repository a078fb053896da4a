/*
 * Row item whose getType maps type 0 to 2 and any other type, negatives included, to 4.
 */
package app.ui;

public final class ListRowType extends ListItem {

    public final int type;

    public ListRowType(int type_) {
        type = type_;
    }

    @Override
    public int getType() {
        switch (type) {
            case 0:
                return 2;
            default:
                return 4;
        }
    }
}
