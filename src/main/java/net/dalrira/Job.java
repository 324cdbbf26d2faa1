package net.dalrira;

import java.io.Serializable;

public class Job implements Serializable {

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// Two Jobs are equal when their ids match. equals and hashCode both depend on
		// id, so keep them in step.
		if (o instanceof Job) {
			String otherId = ((Job) o).getid();
			return id == null ? otherId == null : id.equals(otherId);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// setid ignores null and id starts as "", so this branch runs only if id became null some
		// other way.
		if (id == null) {
			id = getid();
		}
		return id.hashCode();
	}

	private static final long serialVersionUID = 4719004232578751511L;
	private String id = "";
	private String name = "";
	
	private boolean isChecked;

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean checked) {
		isChecked = checked;
	}

	public String getid() {
		return this.id;
	}

	public String getname() {
		return this.name;
	}

	public void setid(String pcode) {
		if (pcode == null) {
			return;
		}
		this.id = pcode;
	}

	public void setname(String name) {
		if (name == null) {
			return;
		}
		this.name = name;
	}
}
