/*
 * Serializable page of Fellow entries with an Intimate object and paging values: startIndex and
 * count as Strings, plus an isMore flag.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class MyIntimateFriend implements Serializable {

	private static final long serialVersionUID = -3388612698152472591L;
    private Intimate intimate;
    /**
     * Starts empty, so getFellows is non-null until setFellows stores null.
     */
    private ArrayList<Fellow> fellows=new ArrayList<Fellow>();
	private String startIndex;
	private String count;
	/**
	 * Defaults to false; its accessors are isMore and setMore.
	 */
	private boolean isMore;
	public String getCount() {
		return count;
	}
	public ArrayList<Fellow> getFellows() {
		return fellows;
	}
	public Intimate getIntimate() {
		return intimate;
	}
	public String getStartIndex() {
		return startIndex;
	}
	public boolean isMore() {
		return isMore;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public void setFellows(ArrayList<Fellow> fellows) {
		this.fellows = fellows;
	}
	public void setIntimate(Intimate intimate) {
		this.intimate = intimate;
	}
	public void setMore(boolean isMore) {
		this.isMore = isMore;
	}
	public void setStartIndex(String startIndex) {
		this.startIndex = startIndex;
	}
	

}
