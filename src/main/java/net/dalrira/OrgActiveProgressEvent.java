/*
 * Public fields only: code starts at 0 and the three String counts start at null.
 */
package net.dalrira;

/**
 * 帮会招募计划
 * @ClassName: OrgActiveProgressEvent
 */
public class OrgActiveProgressEvent {

	public int code = 0;
	public String curNum;
	public String totalNum;
	public String freeCount;
	
}
