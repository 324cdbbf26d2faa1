/*
 * A serializable activity record that supplies the date and text accessors declared by
 * BaseForReward. Each overridden getter and setter works on one public field of the same name.
 */
package net.dalrira;

import java.io.Serializable;

public class Activitys extends BaseForReward implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * These values are stored as text, not as dates or numbers. Because the fields are public,
	 * writing a field directly and calling its setter change the same value.
	 */
	public String begindate;
	public String condition;
	public String content;
	public String dateline;
	public String deadline;
	public String now;

	@Override
	public String getBegindate() {
		return begindate;
	}

	@Override
	public String getCondition() {
		return condition;
	}

	@Override
	public String getContent() {
		return content;
	}

	@Override
	public String getDateline() {
		return dateline;
	}

	@Override
	public String getDeadline() {
		return deadline;
	}

	@Override
	public String getNow() {
		return now;
	}

	@Override
	public void setBegindate(String begindate) {
		this.begindate = begindate;
	}

	@Override
	public void setCondition(String condition) {
		this.condition = condition;
	}

	@Override
	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	@Override
	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	@Override
	public void setNow(String now) {
		this.now = now;
	}

}
