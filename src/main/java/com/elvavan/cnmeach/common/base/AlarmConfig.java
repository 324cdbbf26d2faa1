/*
 * Holds the Vector of Listen entries that AlarmManager scans on each tick.
 */
package com.elvavan.cnmeach.common.base;

import java.util.Vector;

public class AlarmConfig {
	Vector<Listen> listens = new Vector<Listen>();

	public Vector<Listen> getListen() {
		return listens;
	}

	public void setListen(Vector<Listen> listens) {
		this.listens = listens;
	}

}
