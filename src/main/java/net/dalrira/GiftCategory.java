/*
 * Serializable value object for a gift category, holding an id, a name and two file ids. All four
 * start as empty strings, so getters give "" rather than null unless a setter or constructor is
 * passed null.
 */
package net.dalrira;

import java.io.Serializable;

/**
 * 礼物分类.
 */
public class GiftCategory implements Serializable {

	private static final long serialVersionUID = -5944762385528751332L;

	private String id = "", name = "", fileid = "";
	private String fileid2 = "";

	public GiftCategory() {
	}

	public String getFileid() {
		return fileid;
	}

	public String getFileid2() {
		return fileid2;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setFileid(String fileid) {
		this.fileid = fileid;
	}

	public void setFileid2(String fileid2) {
		this.fileid2 = fileid2;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The text omits fileid2, so two categories that differ only there print the same.
	 */
	@Override
	public String toString() {
		return String.format("id : %s, name : %s, fileid : %s", id, name,
				fileid);
	}

	/**
	 * Leaves fileid2 at its empty-string default; use the four-argument form to set it too.
	 */
	public GiftCategory(String id, String name, String fileid) {
		super();
		this.id = id;
		this.name = name;
		this.fileid = fileid;
	}

	public GiftCategory(String id, String name, String fileid, String fileid2) {
		super();
		this.id = id;
		this.name = name;
		this.fileid = fileid;
		this.fileid2 = fileid2;
	}
}
