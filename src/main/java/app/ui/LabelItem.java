/*
 * Section list item that holds a text string and reports view type 5.
 */
package app.ui;

public final class LabelItem extends SectionItem {
	public final String text;

	@Override
	public final int getType() {
		return 5;
	}

	public LabelItem(int i, String str) {
		super(i);
		this.text = str;
	}
}
