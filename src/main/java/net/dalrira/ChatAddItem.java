/*
 * Holds an item id with a name number and an icon number. There is no no-argument constructor, so
 * all three must be given at creation, though each setter can replace one later.
 */
package net.dalrira;

public class ChatAddItem {

	private int id;
	private int nameRes;
	private int iconRes;

	public ChatAddItem(int id, int nameRes, int iconRes) {
		super();
		this.id = id;
		this.nameRes = nameRes;
		this.iconRes = iconRes;
	}

	public int getIconRes() {
		return iconRes;
	}

	public int getId() {
		return id;
	}

	public int getNameRes() {
		return nameRes;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setNameRes(int nameRes) {
		this.nameRes = nameRes;
	}
}
