/*
 * A section item that always reports view type 3 and keeps a span, given either a numeric value or
 * text.
 */
package app.ui;

public abstract class HeaderItem extends SectionItem {
  public final int span;

  @Override
  public int getType() {
    return 3;
  }

  public HeaderItem(int value, int span) {
    super(value);
    this.span = span;
  }

  public HeaderItem(String text, int span) {
    super(text);
    this.span = span;
  }
}
