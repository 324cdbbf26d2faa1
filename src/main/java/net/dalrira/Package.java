/*
 * Holds a list of PackageGoods together with maxCell and userCell capacity numbers.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Package implements Serializable {
	private static final long serialVersionUID = 7943795388121679108L;
	/**
	 * 最大空间
	 */
	private int maxCell;
	/**
	 * 用户拥有空间
	 */
	private int userCell;
	/**
	 * Created with each instance and never replaced; there is no setter, so callers add goods
	 * through the list getmList returns.
	 */
	private List<PackageGoods> mList = new ArrayList<PackageGoods>();
	public Package() {

	}

	public int getMaxCell() {
		return maxCell;
	}

	public int getUserCell() {
		return userCell;
	}

	/**
	 * Returns the live list as a raw List, so callers get no compile-time element type check.
	 */
	public List getmList() {
		return mList;
	}

	public void setMaxCell(int maxCell) {
		this.maxCell = maxCell;
	}

	public void setUserCell(int userCell) {
		this.userCell = userCell;
	}

}
