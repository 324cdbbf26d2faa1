/*
 * Public-field event holding a status code, grab totals kept as strings, and the list of
 * individual grab entries.
 */
package net.dalrira;

import java.util.ArrayList;

public class ReceiveRedPacketRecordEvent {
	public int code; // 非零代表错误
	public String grab_count;
	public String grab_money;
	public String lunk_count;

	/**
	 * Starts empty rather than null.
	 */
	public ArrayList<RedPacketRecordItemBean> grablist = new ArrayList<RedPacketRecordItemBean>();
}
