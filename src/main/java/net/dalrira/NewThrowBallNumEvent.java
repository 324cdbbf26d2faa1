/*
 * Event object whose fields are public and also have accessors. code defaults to 0 and has no
 * getter or setter, and both String counts stay null until assigned.
 */
package net.dalrira;

/**
 * 新的扔红心得数量和未读红心数量
 * @ClassName: NewThrowBallNumEvent
 */
public class NewThrowBallNumEvent {

	public String receive_num;
	public String unread_num;
	
	public int code = 0;

	public String getReceive_num() {
		return receive_num;
	}

	public void setReceive_num(String receive_num) {
		this.receive_num = receive_num;
	}

	public String getUnread_num() {
		return unread_num;
	}

	public void setUnread_num(String unread_num) {
		this.unread_num = unread_num;
	}
}
