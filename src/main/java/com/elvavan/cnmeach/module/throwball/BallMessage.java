/*
 * Plain holder for one ball message: its text, its address, a read flag kept as an int, and a time
 * as a long, with getters and setters and no other logic.
 */
package com.elvavan.cnmeach.module.throwball;

public class BallMessage {
	private String body;
	private String address;
	private int isRead;
	private long msgTime;

	public String getAddress() {
		return address;
	}

	public String getBody() {
		return body;
	}

	public int getIs_read() {
		return isRead;
	}

	public long getMsg_time() {
		return msgTime;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setIs_read(int isRead) {
		this.isRead = isRead;
	}

	public void setMsg_time(long msgTime) {
		this.msgTime = msgTime;
	}
}
