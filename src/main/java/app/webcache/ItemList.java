/*
 * Holds the given list as is, without copying it.
 */
package app.webcache;

import java.util.ArrayList;
import java.util.List;

public final class ItemList {
	public final List items;

	public ItemList(ArrayList itemList) {
		super();
		this.items = itemList;
	}
}
