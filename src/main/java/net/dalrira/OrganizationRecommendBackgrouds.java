/*
 * Holds a pair of file ids, fileid and largefileid, for one background choice; both are null after
 * the no-argument constructor and are set together by the two-argument one or separately through
 * setters.
 */
package net.dalrira;

import java.io.Serializable;

public class OrganizationRecommendBackgrouds implements Serializable{
	private static final long serialVersionUID = 4363153816807756550L;
	private String fileid;
	private String largefileid;
	public OrganizationRecommendBackgrouds(){
		
	}
	public String getFileid() {
		return fileid;
	}
	public String getLargefileid() {
		return largefileid;
	}
	public void setFileid(String fileid) {
		this.fileid = fileid;
	}
	public void setLargefileid(String largefileid) {
		this.largefileid = largefileid;
	}
	/**
	 * Prints both file ids, showing null for any that were never set.
	 */
	@Override
	public String toString() {
		return "OrganizationRecommendBackgrouds [fileid=" + fileid
				+ ", largefileid=" + largefileid + "]";
	}
	public OrganizationRecommendBackgrouds(String fileid, String largefileid) {
		super();
		this.fileid = fileid;
		this.largefileid = largefileid;
	}
	
	
}
