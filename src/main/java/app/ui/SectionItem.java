/*
 * A list entry holding a numeric value or text plus a view type. The text constructor leaves value
 * at -1, and the one-argument constructors use type 0.
 */
package app.ui;

public class SectionItem extends ListItem {
  public int value;
  public String text;
  public final int type;

  @Override
  public int getType() {
    return type;
  }

  public SectionItem(int value, int type) {
    this.value = -1;
    this.type = type;
    this.value = value;
  }

  public SectionItem(int value) {
    this.value = -1;
    type = 0;
    this.value = value;
  }

  public SectionItem(String text) {
    this.value = -1;
    type = 0;
    this.text = text;
  }
}
