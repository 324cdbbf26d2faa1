/*
 * Serializable pair of strings, a saddle mark and its sdLevel, each with a getter and a setter.
 * Both stay null until their setter runs.
 */
package net.dalrira;

import java.io.Serializable;

public class Saddle implements Serializable {

	private static final long serialVersionUID = -8179902409921166978L;
	
    private String saddle;/* 星座标示 */
	private String sdLevel;/* 星座等级 */
	
	public String getSaddle(){
		return saddle;
	}
	public String getSdLevel(){
		return sdLevel;
	}
	public void setSaddle(String saddle) {
		this.saddle = saddle;
	}
	public void setSdLevel(String sdLevel) {
		this.sdLevel = sdLevel;
	}
	
}
