/*
 * Models one ball exchanged between two users: sender and receiver ids, avatars and nicknames, the
 * body, text or voice, an optional gift, the reply and its voice, and counters such as experience,
 * glamour and free lines. copyFrom moves most of another instance's state into this one. myBall
 * can hold a second Ball that is linked to this one.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.Date;

public class Ball implements Serializable{
	
	/**
	 * The explicit version id lets serialized balls, including any linked myBall, be read back
	 * while the class layout stays compatible.
	 */
	private static final long serialVersionUID = 1025534676353109077L;
	
	/**
	 * Reference to another Ball. When it is non-null it is serialized along with this one, and
	 * copyFrom leaves it untouched.
	 */
	private Ball myBall;
	
	/**
	 * Every String field here starts as an empty string, so getters on a new ball return empty
	 * strings instead of null. Setters accept null and can undo that.
	 */
	private String ballid = "";
	
	private String jid = "";
	
	private String fromJid = "";
	
	private String toJid = "";
	
	private String fromAvatar = "";
	
	private String toAvatar = "";
	
	private String fromNick = "";
	
	private String toNick = "";
	
	private String cost = "";
	
	private int number = 0;
	
	private String body = "";
	
	private int seconds = 0;
	
	private String type = "";
	
	private String response = "";
	
	private Date responseTime;
	
	private String responseVoice = "";
	
	private String responseRecLen = "";
	
	private String text = "";
	
	private String voice = "";
	
	private String giftid = "";
	
	private String giftUrl = "";
	
	private String giftName = "";
	
	private String gold = "";
	
	/**
	 * Backs isDisplay and setIsDisplay, so a new ball starts displayed; copyFrom does not copy it.
	 */
	private boolean state = true;
	
	/**
	 * Stays null until setTime is called; copyFrom copies the reference rather than creating a new
	 * Date.
	 */
	private Date time;
	
	private String recLen = "";
	
	private boolean isThrowOut = false;//是否扔出而没有回应
	
	/**经验 */
	private int experience = 0;
	
	/**人气 */
	private int glamour = 0;
	
	/**免费线路 */
	private int freeline = 0;
	
	/**性别 */
	private String sex = "";
	
	/**
	 * Not transferred by copyFrom, so a copy keeps its own message id.
	 */
	private String msgId = "";
	
	/**今天剩下的免费线路数 */
	private int orgplazafree = 0;
	
	/**宝豆没钱的时候用元宝充值*/
	private int yuanbao = 0;
	
	/**
	 * 从另一个Ball中粘贴所有内容到本实体
	 */
	public void copyFrom(Ball ball){
		// Copies field by field from ball, which must be non-null or this first read throws
		// NullPointerException. myBall, giftName, state, experience, glamour, freeline, sex and
		// msgId are not copied and keep this instance's values. The two Date fields are assigned
		// by reference, so after the copy both balls share the same Date objects and a change made
		// through either one shows in both.
		this.ballid = ball.ballid;
		this.jid = ball.jid;
		this.fromJid = ball.fromJid;
		this.toJid = ball.toJid;
		this.fromAvatar = ball.fromAvatar;
		this.toAvatar = ball.toAvatar;
		this.fromNick = ball.fromNick;
		this.toNick = ball.toNick;
		this.cost = ball.cost;
		this.number = ball.number;
		this.body = ball.body;
		this.seconds = ball.seconds;
		this.type = ball.type;
		this.response = ball.response;
		this.responseTime = ball.responseTime;
		this.responseVoice = ball.responseVoice;
		this.responseRecLen = ball.responseRecLen;
		this.text = ball.text;
		this.voice = ball.voice;
		this.giftid = ball.giftid;
		this.giftUrl = ball.giftUrl;
		this.gold = ball.gold;
		this.time = ball.time;
		this.recLen = ball.recLen;
		this.isThrowOut = ball.isThrowOut;
		this.orgplazafree = ball.orgplazafree;
		this.yuanbao = ball.yuanbao;
	}

	public int getYuanbao() {
		return yuanbao;
	}

	public void setYuanbao(int yuanbao) {
		this.yuanbao = yuanbao;
	}

	public int getOrgplazafree() {
		return orgplazafree;
	}

	public void setOrgplazafree(int orgplazafree) {
		this.orgplazafree = orgplazafree;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public int getFreeline() {
		return freeline;
	}

	public void setFreeline(int freeline) {
		this.freeline = freeline;
	}

	public int getGlamour() {
		return glamour;
	}

	public void setGlamour(int glamour) {
		this.glamour = glamour;
	}

	public int getExperience() {
		return experience;
	}

	public void setExperience(int experience) {
		this.experience = experience;
	}

	public boolean isThrowOut() {
		return isThrowOut;
	}

	public void setIsThrowOut(boolean isThrowOut) {
		this.isThrowOut = isThrowOut;
	}

	public String getRecLen() {
		return recLen;
	}

	public void setRecLen(String recLen) {
		this.recLen = recLen;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}
	
	/**
	 * Reads the state field; the display status and state are the same flag.
	 */
	public boolean isDisplay() {
		return state;
	}

	public void setIsDisplay(boolean state) {
		this.state = state;
	}

	
	public String getBallid() {
		return ballid;
	}
	
	public void setBallid(String ballid) {
		this.ballid = ballid;
	}
	
	public String getJid() {
		return jid;
	}
	
	public void setJid(String jid) {
		this.jid = jid;
	}
	
	public String getFromJid() {
		return fromJid;
	}
	
	public void setFromJid(String fromJid) {
		this.fromJid = fromJid;
	}

	public String getToJid() {
		return toJid;
	}

	public void setToJid(String toJid) {
		this.toJid = toJid;
	}
	
	public String getFromAvatar() {
		return fromAvatar;
	}

	public void setFromAvatar(String fromAvatar) {
		this.fromAvatar = fromAvatar;
	}

	public String getToAvatar() {
		return toAvatar;
	}

	public void setToAvatar(String toAvatar) {
		this.toAvatar = toAvatar;
	}

	public String getFromNick() {
		return fromNick;
	}

	public void setFromNick(String fromNick) {
		this.fromNick = fromNick;
	}

	public String getToNick() {
		return toNick;
	}

	public void setToNick(String toNick) {
		this.toNick = toNick;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public int getNumber() {
		return number;
	}
	
	public void setNumber(int number) {
		this.number = number;
	}
	
	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public int getSeconds() {
		return seconds;
	}

	public void setSeconds(int seconds) {
		this.seconds = seconds;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public Date getResponseTime() {
		return responseTime;
	}

	public void setResponseTime(Date responseTime) {
		this.responseTime = responseTime;
	}

	public String getResponseVoice() {
		
		return responseVoice;
	}

	public void setResponseVoice(String responseVoice) {
		this.responseVoice=responseVoice;
		
	}

	public String getResponseRecLen() {
		
		return responseRecLen;
	}

	public void setResponseRecLen(String responseRecLen) {
		this.responseRecLen=responseRecLen;
		
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getVoice() {
		
		return voice;
	}

	public void setVoice(String voice) {
		this.voice=voice;
		
	}

	public String getGiftid() {
		return giftid;
	}

	public void setGiftid(String giftid) {
		this.giftid = giftid;
	}

	/**
	 * Returns the linked Ball, which is null until setMyBall is called.
	 */
	public Ball getMyBall() {
		return myBall;
	}

	public void setMyBall(Ball myBall) {
		this.myBall = myBall;
	}

	public String getGiftUrl() {
		return giftUrl;
	}

	public void setGiftUrl(String giftUrl) {
		this.giftUrl = giftUrl;
	}

	public String getGiftName() {
		return giftName;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public String getGold() {
		return gold;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}
	
}
