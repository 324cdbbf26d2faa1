/*
 * Holds one car's state as a serializable bean: mostly String fields, four int fields, and a
 * get/set pair for each, with no validation or derived values. toString joins every field into one
 * bracketed line.
 */
package net.dalrira;

import java.io.Serializable;

public class MyCar implements Serializable {

	/**
	 * Fixed at 1L, so objects serialized earlier still deserialize after compatible field
	 * additions; changing this value makes old serialized data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Numeric-looking values such as this one, speed, mileage and score are kept as Strings, so
	 * callers parse them, and a field never set reads as null.
	 */
	private String leftgas;

	private String rank;
	private String cId;
	private String cName;
	/**
	 * cLevel, uNext, cRunning and cStatus are ints, so an unset value reads as 0 and cannot be
	 * told apart from a real 0.
	 */
	private int cLevel;
	private String cSpeed;
	private String cMileage;
	private String score;
	private int uNext;
	private String uMoneyType;
	private String uMoneyCount;
	private int cRunning;
	private String cLight;
	private int cStatus;

	private String cGastye;

	private String timed;

	public String getLeftgas() {
		return leftgas;
	}

	public String getRank() {
		return rank;
	}

	public String getScore() {
		return score;
	}

	public String getTimed() {
		return timed;
	}

	public String getcGastye() {
		return cGastye;
	}

	/**
	 * Accessors keep the field's lowercase prefix, as in getcId, so JavaBeans introspection
	 * derives the property name cId, matching the field.
	 */
	public String getcId() {
		return cId;
	}

	public int getcLevel() {
		return cLevel;
	}

	public String getcLight() {
		return cLight;
	}

	public String getcMileage() {
		return cMileage;
	}

	public String getcName() {
		return cName;
	}

	public int getcRunning() {
		return cRunning;
	}

	public String getcSpeed() {
		return cSpeed;
	}

	public int getcStatus() {
		return cStatus;
	}

	public String getuMoneyCount() {
		return uMoneyCount;
	}

	public String getuMoneyType() {
		return uMoneyType;
	}

	public int getuNext() {
		return uNext;
	}

	public void setLeftgas(String leftgas) {
		this.leftgas = leftgas;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setTimed(String timed) {
		this.timed = timed;
	}

	public void setcGastye(String cGastye) {
		this.cGastye = cGastye;
	}

	public void setcId(String cId) {
		this.cId = cId;
	}

	public void setcLevel(int cLevel) {
		this.cLevel = cLevel;
	}

	public void setcLight(String cLight) {
		this.cLight = cLight;
	}

	public void setcMileage(String cMileage) {
		this.cMileage = cMileage;
	}

	public void setcName(String cName) {
		this.cName = cName;
	}

	public void setcRunning(int cRunning) {
		this.cRunning = cRunning;
	}

	public void setcSpeed(String cSpeed) {
		this.cSpeed = cSpeed;
	}

	public void setcStatus(int cStatus) {
		this.cStatus = cStatus;
	}

	public void setuMoneyCount(String uMoneyCount) {
		this.uMoneyCount = uMoneyCount;
	}

	public void setuMoneyType(String uMoneyType) {
		this.uMoneyType = uMoneyType;
	}

	public void setuNext(int uNext) {
		this.uNext = uNext;
	}

	@Override
	public String toString() {
		// Field order here differs from declaration order: rank comes first and leftgas and timed
		// come last. Nulls print as the text null, so a fresh object with only cLevel set to 3
		// shows rank=null and cLevel=3.
		return "MyCar [rank=" + rank + ", cId=" + cId + ", cName=" + cName
				+ ", cLevel=" + cLevel + ", cSpeed=" + cSpeed + ", cMileage="
				+ cMileage + ", score=" + score + ", uNext=" + uNext
				+ ", uMoneyType=" + uMoneyType + ", uMoneyCount=" + uMoneyCount
				+ ", cRunning=" + cRunning + ", cLight=" + cLight
				+ ", cStatus=" + cStatus + ", cGastye=" + cGastye
				+ ", leftgas=" + leftgas + ", timed=" + timed + "]";
	}
}
