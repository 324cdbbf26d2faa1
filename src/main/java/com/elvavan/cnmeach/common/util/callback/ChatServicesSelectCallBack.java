/*
 * Extends ChatCallBack with eight int constants, numbered 1 to 8, that name chat service choices
 * the type given to select can be compared against.
 */
package com.elvavan.cnmeach.common.util.callback;

public interface ChatServicesSelectCallBack extends ChatCallBack {
	public static final int SEND_PRESENT = 1;
	public static final int RECORD = 2;
	public static final int NEARBY = 3;
	public static final int CHAT_RECORD = 4;
	public static final int CHAT_CHANGE = 5;
	public static final int CHAT_HICK = 6;
	public static final int CHAT_EVALUATE = 7;
	public static final int CHAT_THEME = 8;

	@Override
	public void select(int type);
}
