/*
 * Serializable value object holding twelve strings in two parallel groups of six. The my fields
 * describe one's own height, body size, nature, charm part, food taste and wear style, and the
 * expect fields hold the same six attributes in the same order. Getters and setters read and write
 * the fields directly and perform no conversion or checking.
 */
package com.elvavan.cnmeach.common.util.datingmatches.pojo;

import java.io.Serializable;

public class DatingProfile implements Serializable {
	/**
	 * A fixed value lets serialized instances stay readable after recompiling, as long as the
	 * field layout stays compatible.
	 */
	private static final long serialVersionUID = 5094406354287194955L;

	/**
	 * Every field starts as an empty string, so a new profile returns "" rather than null from
	 * each getter until a setter stores something else, null included.
	 */
	private String myHeight = "";
	private String myBodySize = "";
	private String myNature = "";
	private String myCharmPart = "";
	private String myFoodTaste = "";
	private String myWareStyle = "";

	/**
	 * These expect fields mirror the six my fields one for one; an attribute added to one group
	 * has no counterpart unless it is added to both.
	 */
	private String expectHeight = "";
	private String expectBodySize = "";
	private String expectNature = "";
	private String expectCharmPart = "";
	private String expectFoodTaste = "";
	private String expectWareStyle = "";

	public String getExpectBodySize() {
		return expectBodySize;
	}

	public String getExpectCharmPart() {
		return expectCharmPart;
	}

	public String getExpectFoodTaste() {
		return expectFoodTaste;
	}

	public String getExpectHeight() {
		return expectHeight;
	}

	public String getExpectNature() {
		return expectNature;
	}

	public String getExpectWareStyle() {
		return expectWareStyle;
	}

	public String getMyBodySize() {
		return myBodySize;
	}

	public String getMyCharmPart() {
		return myCharmPart;
	}

	public String getMyFoodTaste() {
		return myFoodTaste;
	}

	public String getMyHeight() {
		return myHeight;
	}

	public String getMyNature() {
		return myNature;
	}

	public String getMyWareStyle() {
		return myWareStyle;
	}

	/**
	 * Each setter assigns its argument unchanged, with no trimming, validation or null check.
	 */
	public void setExpectBodySize(String expectBodySize) {
		this.expectBodySize = expectBodySize;
	}

	public void setExpectCharmPart(String expectCharmPart) {
		this.expectCharmPart = expectCharmPart;
	}

	public void setExpectFoodTaste(String expectFoodTaste) {
		this.expectFoodTaste = expectFoodTaste;
	}

	public void setExpectHeight(String expectHeight) {
		this.expectHeight = expectHeight;
	}

	public void setExpectNature(String expectNature) {
		this.expectNature = expectNature;
	}

	public void setExpectWareStyle(String expectWareStyle) {
		this.expectWareStyle = expectWareStyle;
	}

	public void setMyBodySize(String myBodySize) {
		this.myBodySize = myBodySize;
	}

	public void setMyCharmPart(String myCharmPart) {
		this.myCharmPart = myCharmPart;
	}

	public void setMyFoodTaste(String myFoodTaste) {
		this.myFoodTaste = myFoodTaste;
	}

	public void setMyHeight(String myHeight) {
		this.myHeight = myHeight;
	}

	public void setMyNature(String myNature) {
		this.myNature = myNature;
	}

	public void setMyWareStyle(String myWareStyle) {
		this.myWareStyle = myWareStyle;
	}

}
