/*
 * Public-field record of one red-packet grab. ReceiveRedPacketRecordEvent holds a list of these,
 * and every value is a string.
 */
package net.dalrira;

import java.io.Serializable;

public class RedPacketRecordItemBean implements Serializable {

	public String avatar;
	public String dateline;

	public String grab_user;

	public String money;

	/**
	 * 1 为学币 0 为点券 2 为红钻
	 */
	public String money_type;

	public String nick;

	public String packet_id;
	public String pool_id;
	public String sender;

}
