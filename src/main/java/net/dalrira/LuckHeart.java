/*
 * Pairs a count with a jindou amount, both stored as Strings, in a Serializable value object.
 */
package net.dalrira;

import java.io.Serializable;

public class LuckHeart implements Serializable{

	private static final long serialVersionUID = -8781617106247617335L;
	private String count;
	private String jindou;
	/**
	 * Leaves both fields null until the setters run.
	 */
	public LuckHeart(){
		
	}
	public String getCount() {
		return count;
	}
	public String getJindou() {
		return jindou;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public void setJindou(String jindou) {
		this.jindou = jindou;
	}
	
	public LuckHeart(String count,String jindou){
		this.count = count;
		this.jindou = jindou;
	}
}
