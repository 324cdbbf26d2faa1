/*
 * Holds one horse's figures for the race screen as plain fields: a string id, a float payout, a
 * long bettor count and an int win count. Nothing is set until the setters run, so id starts null
 * and the numbers start at zero.
 */
package net.dalrira;

/**
 * 得到马信息表
 *
 */
public class Horse {
	/**
	 * 马的id
	 */
	private String id;
	/**
	 * 返回金豆
	 */
	private float payval;
	/**
	 * 投注人数
	 */
	private long users;
	/**
	 * 获胜次数
	 */
	private int wincnt;

	public String getId() {
		return id;
	}

	public float getPayval() {
		return payval;
	}

	public long getUsers() {
		return users;
	}

	public int getWincnt() {
		return wincnt;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPayval(float payval) {
		this.payval = payval;
	}

	public void setUsers(long users) {
		this.users = users;
	}

	public void setWincnt(int wincnt) {
		this.wincnt = wincnt;
	}

}
