/*
 * Holds one login reward as three strings (reward_type, value and jindou), each null until its
 * setter runs.
 */
package net.dalrira;

import java.io.Serializable;

public class LoginAwardGetInfoBean implements Serializable {
	private String reward_type;
	private String value;
	private String jindou;

	public String getJindou() {
		return jindou;
	}

	public String getReward_type() {
		return reward_type;
	}

	public String getValue() {
		return value;
	}

	public void setJindou(String jindou) {
		this.jindou = jindou;
	}

	public void setReward_type(String reward_type) {
		this.reward_type = reward_type;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
