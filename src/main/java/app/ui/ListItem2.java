/*
 * A header item that also holds a list of child entries, initially empty, and a selected flag.
 */
package app.ui;

import java.util.ArrayList;

public final class ListItem2 extends HeaderItem {
  public final ArrayList children = new ArrayList<>();
  public boolean selected;

  public ListItem2(String text, int span) {
    super(text, span);
  }

  public ListItem2(int value, int span) {
    super(value, span);
  }
}
