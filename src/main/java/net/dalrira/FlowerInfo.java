/*
 * Serializable holder of four string amounts and an int id. The four-argument constructor takes
 * gold, jindou, freeCount and flowers in that order, which differs from the field order, and it
 * leaves id at 0.
 */
package net.dalrira;

import java.io.Serializable;

public class FlowerInfo implements Serializable {
	private static final long serialVersionUID = 7273231544103137760L;
	private String gold;
	private String jindou;
	private String flowers;
	private String freeCount;
	private int id;

	public FlowerInfo() {
	}

	public String getFlowers() {
		return flowers;
	}

	public String getFreeCount() {
		return freeCount;
	}

	public String getGold() {
		return gold;
	}

	public int getId() {
		return id;
	}

	public String getJindou() {
		return jindou;
	}

	public void setFlowers(String flowers) {
		this.flowers = flowers;
	}

	public void setFreeCount(String freeCount) {
		this.freeCount = freeCount;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setJindou(String jindou) {
		this.jindou = jindou;
	}

	/**
	 * All four parameters are Strings, so swapping freeCount and flowers compiles without
	 * complaint and stores each value in the other's field.
	 */
	public FlowerInfo(String gold, String jindou, String freeCount,
			String flowers) {
		this.gold = gold;
		this.jindou = jindou;
		this.freeCount = freeCount;
		this.flowers = flowers;
	}
}
