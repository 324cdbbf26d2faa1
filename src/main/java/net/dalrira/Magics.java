/*
 * Describes one item as a Serializable object: its price, image and type fields, selection state,
 * free-use count and attached texts. Identity rests on id alone, because equals and hashCode read
 * nothing else. Lists and hash sets therefore treat two items with the same id as the same item,
 * whatever their other fields hold.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 道具
 */
public class Magics implements Serializable {

	private static final long serialVersionUID = -721508621238499816L;

	private String id;

	private String name;

	private String gold;

	private String img;

	private String type;

	private String orggold;

	private boolean isSelected;

	private long jd;

	private long orgjd;
	
	private boolean isForOrg = false;
	
	private int freecnt = 0; //免费次数
	
	private boolean isGold = false; //是否是金币道具
	
	private ArrayList<String> texts = new ArrayList<String>(); // 文字数据
	
	public Magics() {

	}

	public Magics(String id, String name, String gold, String img, String type) {
		super();
		this.id = id;
		this.name = name;
		this.gold = gold;
		this.img = img;
		this.type = type;
	}

	/**
	 * Two objects are equal only when both are exactly of class Magics and their ids are equal, or
	 * both ids are null. A subclass instance never equals a Magics. Name, prices and selection are
	 * ignored.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (Magics.class != obj.getClass())
			return false;
		Magics other = (Magics) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	public int getFreecnt() {
		return freecnt;
	}

	public String getGold() {
		return gold;
	}

	public String getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public long getJd() {
		return jd;
	}

	public String getName() {
		return name;
	}

	public String getOrggold() {
		return orggold;
	}

	public long getOrgjd() {
		return orgjd;
	}

	public ArrayList<String> getTexts() {
		return texts;
	}

	public String getType() {
		return type;
	}

	@Override
	public int hashCode() {
		// Agrees with equals by hashing only id, giving 0 for a null id. id must therefore stay
		// unchanged while the object sits in a hash-based collection.
		return (id == null) ? 0 : id.hashCode();
	}

	public boolean isForOrg() {
		return isForOrg;
	}

	public boolean isGold() {
		return isGold;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setForOrg(boolean isForOrg) {
		this.isForOrg = isForOrg;
	}

	public void setFreecnt(int freecnt) {
		this.freecnt = freecnt;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setJd(long jd) {
		this.jd = jd;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrggold(String orggold) {
		this.orggold = orggold;
	}

	public void setOrgjd(long orgjd) {
		this.orgjd = orgjd;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setTexts(ArrayList<String> texts) {
		this.texts = texts;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Omits isForOrg, freecnt, isGold and texts.
		return "Magics [id=" + id + ", name=" + name + ", gold=" + gold
				+ ", img=" + img + ", type=" + type + ", orggold=" + orggold
				+ ", isSelected=" + isSelected + ", jd=" + jd + ", orgjd="
				+ orgjd + "]";
	}

	/**
	 * Overloads setGold(String). This boolean version sets the isGold flag read by isGold(), while
	 * the String version sets the gold value read by getGold().
	 */
	public void setGold(boolean isGold) {
		this.isGold = isGold;
	}

}
