/*
 * Serializable reward entry that adds a requirement text and a type icon to the state inherited
 * from BaseForReward.
 */
package net.dalrira;

import java.io.Serializable;

public class Mission extends BaseForReward implements Serializable {
	private static final long serialVersionUID = 1L;
	public String require;
	public String typeicon;
	public String getRequire() {
		return require;
	}
	public String getTypeicon() {
		return typeicon;
	}
	public void setRequire(String require) {
		this.require = require;
	}
	public void setTypeicon(String typeicon) {
		this.typeicon = typeicon;
	}
}
