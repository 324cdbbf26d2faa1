/*
 * Serializable holder for one task menu entry: task and step names and ids, several int progress
 * and status values, five int amounts and a free-text desc. Values go in only through the setters
 * or the public desc field and come back through the getters; no method derives one value from
 * another.
 */
package net.dalrira;

import java.io.Serializable;

public class TaskMenuInfo implements Serializable {
	/**
	 * Kept fixed so that serialized instances stay readable after fields change, as long as this
	 * value stays the same.
	 */
	private static final long serialVersionUID = -1755817106615450161L;
	private int complete;
	private int receive;
	private int status;
	private String stepName;
	private String stepTitle;
	private int taskId;
	private String taskName;
	private String taskTypeName;
	private int unDone;
	/**
	 * These five amounts start at zero, the same as the int default, so any the caller never sets
	 * reads back as 0.
	 */
	private int gold = 0;
	private int jindou = 0;
	private int glamour = 0;
	private int exp = 0;
	private int medal = 0;
	
	/**
	 * Public with no accessor, and empty rather than null by default, so readers get an empty
	 * string until something assigns it.
	 */
	public java.lang.String desc = "";
	
	
	public int getComplete() {
		return complete;
	}
	public int getExp() {
		return exp;
	}
	public int getGlamour() {
		return glamour;
	}
	public int getGold() {
		return gold;
	}
	public int getJindou() {
		return jindou;
	}
	public int getMedal() {
		return medal;
	}
	public int getReceive() {
		return receive;
	}
	public int getStatus() {
		return status;
	}
	public String getStepName() {
		return stepName;
	}
	public String getStepTitle() {
		return stepTitle;
	}
	public int getTaskId() {
		return taskId;
	}
	public String getTaskName() {
		return taskName;
	}
	public String getTaskTypeName() {
		return taskTypeName;
	}
	public int getUnDone() {
		return unDone;
	}
	public void setComplete(int complete) {
		this.complete = complete;
	}
	public void setExp(int exp) {
		this.exp = exp;
	}
	public void setGlamour(int glamour) {
		this.glamour = glamour;
	}
	public void setGold(int gold) {
		this.gold = gold;
	}
	public void setJindou(int jindou) {
		this.jindou = jindou;
	}
	public void setMedal(int medal) {
		this.medal = medal;
	}
	public void setReceive(int receive) {
		this.receive = receive;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setStepName(String stepName) {
		this.stepName = stepName;
	}
	public void setStepTitle(String stepTitle) {
		this.stepTitle = stepTitle;
	}
	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}
	public void setTaskTypeName(String taskTypeName) {
		this.taskTypeName = taskTypeName;
	}
	public void setUnDone(int unDone) {
		this.unDone = unDone;
	}
}
