/*
 * Serializable holder of two int counters and a string, set without validation. The ints default
 * to 0 and glory to null until their setters run.
 */
package net.dalrira;

import java.io.Serializable;

public class FillDating implements Serializable{
	/**
	 * 检测用户填写约会记录时，填写约会记过的结果
	 */
	private static final long serialVersionUID = -500334418110734419L;
	/**
	 * continuation and leftchance are independent counters; setting one never changes the other.
	 */
	private int continuation;
	private String glory;
	private int leftchance;
	public int getContinuation() {
		return continuation;
	}
	public String getGlory() {
		return glory;
	}
	public int getLeftchance() {
		return leftchance;
	}
	public void setContinuation(int continuation) {
		this.continuation = continuation;
	}
	public void setGlory(String glory) {
		this.glory = glory;
	}
	public void setLeftchance(int leftchance) {
		this.leftchance = leftchance;
	}
	
	

}
