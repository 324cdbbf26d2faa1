/*
 * Single-method callback through which a chooser reports a selected integer type.
 */
package com.elvavan.cnmeach.common.util.callback;

public interface ChatCallBack {
	public void select(int type);
}
