/*
 * Base for list rows: subclasses give a type code, and every row carries an indent depth that
 * starts at 0.
 */
package app.ui;

public abstract class ListItem {
    public int indent;

    public ListItem() {
        this.indent = 0;
    }

    public abstract int getType();
}
