/*
 * Plain mutable holder that pairs a long id and a name with an int drawable value; getId/setId and
 * getName/setName read and write the itemId and itemName fields.
 */
package com.elvavan.cnmeach.notused;

public class Item {

	private long itemId;
	private String itemName;
	private int drawable;

	public Item(long itemId, String itemName, int drawable) {
		this.itemId = itemId;
		this.itemName = itemName;
		this.drawable = drawable;
	}

	public int getDrawable() {
		return drawable;
	}

	public long getId() {
		return itemId;
	}

	public String getName() {
		return itemName;
	}

	public void setDrawable(int drawable) {
		this.drawable = drawable;
	}

	public void setId(long id) {
		itemId = id;
	}

	public void setName(String name) {
		itemName = name;
	}
}
