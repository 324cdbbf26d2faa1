/*
 * Plain, non-serializable holder for one match record: description, match id, selected horse,
 * time, winning horse and a won flag, each with a getter and setter.
 */
package net.dalrira;

public class MyHorseMatchRecord {

	private String desc;
	private String matchid;
	/**
	 * selhorse is an int while winhorse is a String, so comparing the two needs a conversion.
	 */
	private int selhorse;
	private long time;
	private String winhorse;
	private boolean isWined;
	public String getDesc() {
		return desc;
	}
	public String getMatchid() {
		return matchid;
	}
	public int getSelhorse() {
		return selhorse;
	}
	public long getTime() {
		return time;
	}
	public String getWinhorse() {
		return winhorse;
	}
	public boolean isWined() {
		return isWined;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setMatchid(String matchid) {
		this.matchid = matchid;
	}
	public void setSelhorse(int selhorse) {
		this.selhorse = selhorse;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public void setWined(boolean isWined) {
		this.isWined = isWined;
	}
	public void setWinhorse(String winhorse) {
		this.winhorse = winhorse;
	}
}
