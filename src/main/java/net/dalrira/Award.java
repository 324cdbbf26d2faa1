/*
 * Holds four string values (count, need count, rewarded, rewarding) that callers set and read back
 * unchanged. Every field stays null until its setter runs, and the need-count accessors read and
 * write the field needcount.
 */
package net.dalrira;

import java.io.Serializable;

public class Award implements Serializable{

	private static final long serialVersionUID = 1L;
	
	
	/**水晶币*/
	private String	count; 							

	/**升级需要的数量*/
	private String	needcount; 						

	/**已有荣誉*/
	private String	rewarded; 							
	
	/**正在获得的荣誉*/
	private String	rewarding; 							

	
	public String getCount() {
		
		return count;
	}

	public String getNeedCount() {
		
		return needcount;
	}

	public String getRewarded() {
		
		return rewarded;
	}

	public String getRewarding() {
		
		return rewarding;
	}

	public void setCount(String count) {
		this.count=count;
		
	}

	public void setNeedCount(String needcount) {
		this.needcount=needcount;
		
	}

	public void setRewarded(String rewarded) {
		this.rewarded=rewarded;
		
	}

	public void setRewarding(String rewarding) {
		this.rewarding=rewarding;
		
	}

}
