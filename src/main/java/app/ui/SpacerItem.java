/*
 * Header item built with both super arguments set to zero; it reports view type 3.
 */
package app.ui;

public final class SpacerItem extends HeaderItem {
	@Override
	public final int getType() {
		return 3;
	}

	protected SpacerItem() {
		super(0, 0);
	}
}
