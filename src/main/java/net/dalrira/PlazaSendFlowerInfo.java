/*
 * Serializable record of a flower send in the plaza. It carries the receiver id and nickname,
 * message and org ids, the sendflowers text, a plaza-zone flag, two prices kept as strings, a free
 * count and the list of sending User objects.
 */
package net.dalrira;

import com.elvavan.cnmeach.module.personalinfo.User;

import java.io.Serializable;
import java.util.ArrayList;

public class PlazaSendFlowerInfo implements Serializable {

	private static final long serialVersionUID = 2469006448204318901L;

	private String receiver;

	private boolean isPlazaZone;

	private String sendflowers;
	
	private String orgId;
	
	private String msgId;
	
	private String receiverNick;
	
	/**
	 * Both prices are strings, so callers must parse them before doing arithmetic; they are null
	 * until set.
	 */
	private String gold;//玫瑰售价
	
	private String jindou;//金豆售价
	
	/**
	 * Starts at 0 until setFreeCount runs.
	 */
	private int freeCount;//免费数量

    /**
     * Starts as an empty list and has no setter; getSenders returns this same list object, so
     * callers add senders through the returned reference.
     */
    private ArrayList<User> senders = new ArrayList<User>();

	public int getFreeCount() {
		return freeCount;
	}

	public String getGold() {
		return gold;
	}

	public String getJindou() {
		return jindou;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getOrgId() {
		return orgId;
	}

	public String getReceiver() {
		return receiver;
	}

	public String getReceiverNick() {
		return receiverNick;
	}

	public ArrayList<User> getSenders() {
		return senders;
	}

	public String getSendflowers() {
		return sendflowers;
	}

	public boolean isPlazaZone() {
		return isPlazaZone;
	}

	public void setFreeCount(int freeCount) {
		this.freeCount = freeCount;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public void setJindou(String jindou) {
		this.jindou = jindou;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public void setPlazaZone(boolean isPlazaZone) {
		this.isPlazaZone = isPlazaZone;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public void setReceiverNick(String receiverNick) {
		this.receiverNick = receiverNick;
	}

	public void setSendflowers(String sendflowers) {
		this.sendflowers = sendflowers;
	}

}
