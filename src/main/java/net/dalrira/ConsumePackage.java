/*
 * Serializable record of a purchasable or purchased package, with a numeric type and string fields
 * for price, dates, people, gold and owner details. Its values are set one by one through setters
 * and read back through getters.
 */
package net.dalrira;

import java.io.Serializable;

public class ConsumePackage implements Serializable{

	
	private static final long serialVersionUID = -2124324082873139069L;
	/**
	 * The type codes 0 to 4 are meant for the type field.
	 */
	public static int VIP_PACKAGE = 0;
	
	public static int KICK_PRIV_PACKAGE = 1;
	
	public static int ADVERTISE_PACKAGE = 2;
	
	public static int SUBSCRIBE_PACKAGE = 3;
	
	public static int RECHARGE_PACKAGE = 4;
	
	/**
	 * Starts at -1, which matches none of the package codes, so an unset type can be told apart
	 * from VIP_PACKAGE.
	 */
	private int type = -1;
	/**
	 * Every string field starts as an empty string instead of null, so its getter returns "" until
	 * a value is set.
	 */
	private String id = "";
	private String price = "";
	private String buytime = "";
	private String day = "";
	private String people = "";
	private String expiredtime ="";
	private String effectime ="";
	private String vipPrice = "";
	private String gold = "";
	private String nick = "";
	private String jid = "";
	private String fileid ="";// image file id
	private String description = "";
	private String doubleCarId = "";
	
	/**
	 * Some accessor names differ from their fields: getBuyTime and setBuytime use buytime,
	 * getEffectTime and setEffecTime use effectime, and getImageFileId and setImageFileId use
	 * fileid.
	 */
	public String getBuyTime() {
		return buytime;
	}
	public String getDay() {
		return day;
	}
	public String getDescription() {
		return description;
	}
	public String getDoubleCarId() {
		return doubleCarId;
	}
	public String getEffectTime() {
		return effectime;
	}
	public String getExpiredtime() {
		return expiredtime;
	}
	public String getGold() {
		return gold;
	}
	public String getId() {
		return id;
	}
	public String getImageFileId() {
		return fileid;
	}
	public String getJid() {
		return jid;
	}
	public String getNick() {
		return nick;
	}
	public String getPeople() {
		return people;
	}
	public String getPrice() {
		return price;
	}
	public int getType() {
		return type;
	}

	public String getVipPrice() {
		return vipPrice;
	}
	public void setBuytime(String buytime) {
		this.buytime = buytime;
	}
	public void setDay(String day) {
		this.day = day;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	public void setDoubleCarId(String doubleCarId) {
		this.doubleCarId = doubleCarId;
	}
	public void setEffecTime(String effectime) {
		this.effectime = effectime;
	}
	public void setExpiredtime(String expiredtime) {
		this.expiredtime = expiredtime;
	}
	public void setGold(String gold) {
		this.gold = gold;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setImageFileId(String fileid) {
		this.fileid = fileid;
	}
	public void setJid(String jid) {
		this.jid = jid;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public void setPeople(String people) {
		this.people = people;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setType(int type) {
		this.type = type;
	}

	public void setVipPrice(String vipPrice) {
		this.vipPrice = vipPrice;
	}
}
