/*
 * Serializable holder for one car record, together with its driver and co-driver: car identity,
 * fuel level, boosts, lights, plate, rank and score, plus nickname, avatar and level fields for
 * the co-driver. Every value, numeric-looking ones included, is a String stored and returned
 * unchanged, so no range or format is checked here. The two-argument constructor builds an
 * instance with only a nickname and the isNull flag set, leaving every other field null.
 */
package net.dalrira;

import java.io.Serializable;

public class Car implements Serializable{
	/**
	 * Fixed id of 1; changing the field set without keeping it compatible can make stored
	 * instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String avatar;// 自己头像的fileID
	private String cBase; // 基础车型fid
	private String cExpadd; // 经验加成
	private String cFamadd; // 魅力加成
	private String cGasadd; // 油费加成
	private String cId; // 车型
	private String cLevel; // 油量等级
	private String cLight; // 开启车灯值
	private String cMileage; // 油表总足值
	private String cName; // 车辆名称
	private String cNextLevel; // 下一等级
	private String cRunning; // 行驶时车灯值
	private String cSpeed; // 速度加成
	private String cStatus; // 状态值
	private String carid;// 车的型号
	private String carnum;// 车牌号码
	private String carnum_type; // 不能跑车的原因0正常
	private String famouslevel;// 个人魅力等级(游戏人气)
	private String fileid;// 车头像的fileID
	private String is_copilot;// 1 本人，其他 主驾或者副驾的用户id
	private String jid;// 副驾 userId
	private String nick;// 副驾昵称
	private String nickColor; // 畅聊昵称颜色
	private String rank;// 豪车排名
	private String score;// 汽车分数
	private String viceFamouslevel; // 副驾(游戏人气)
	private String viceavatar; // 副驾ID

	private String vicejid; // 如果这个不是空。就统一从一个地方获取名称和头像

	private String vicenick;
	/**
	 * Defaults to false; only setNull and the two-argument constructor change it.
	 */
	private boolean isNull;

	/**
	 * Leaves every String field null and isNull false.
	 */
	public Car() {
	}

	/**
	 * The accessors below do no validation: whatever a setter receives, null included, is what its
	 * getter returns.
	 */
	public String getAvatar() {
		return avatar;
	}

	public String getCarid() {
		return carid;
	}

	public String getCarnum() {
		return carnum;
	}

	public String getCarnum_type() {
		return carnum_type;
	}

	public String getFamouslevel() {
		return famouslevel;
	}

	public String getFileid() {
		return fileid;
	}

	public String getIs_copilot() {
		return is_copilot;
	}

	public String getJid() {
		return jid;
	}

	public String getNick() {
		return nick;
	}

	public String getNickColor() {
		return nickColor;
	}

	public String getRank() {
		return rank;
	}

	public String getScore() {
		return score;
	}

	public String getViceFamouslevel() {
		return viceFamouslevel;
	}

	public String getViceavatar() {
		return viceavatar;
	}

	public String getVicejid() {
		return vicejid;
	}

	public String getVicenick() {
		return vicenick;
	}

	public String getcBase() {
		return cBase;
	}

	public String getcExpadd() {
		return cExpadd;
	}

	public String getcFamadd() {
		return cFamadd;
	}

	public String getcGasadd() {
		return cGasadd;
	}

	public String getcId() {
		return cId;
	}

	public String getcLevel() {
		return cLevel;
	}

	public String getcLight() {
		return cLight;
	}

	public String getcMileage() {
		return cMileage;
	}

	public String getcName() {
		return cName;
	}

	public String getcNextLevel() {
		return cNextLevel;
	}

	public String getcRunning() {
		return cRunning;
	}

	public String getcSpeed() {
		return cSpeed;
	}

	public String getcStatus() {
		return cStatus;
	}

	/**
	 * Reports the stored flag only, not whether any field is actually null.
	 */
	public boolean isNull() {
		return isNull;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}

	public void setCarnum(String carnum) {
		this.carnum = carnum;
	}

	public void setCarnum_type(String carnum_type) {
		this.carnum_type = carnum_type;
	}

	public void setFamouslevel(String famouslevel) {
		this.famouslevel = famouslevel;
	}

	public void setFileid(String fileid) {
		this.fileid = fileid;
	}

	public void setIs_copilot(String is_copilot) {
		this.is_copilot = is_copilot;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setNickColor(String nickColor) {
		this.nickColor = nickColor;
	}

	public void setNull(boolean isNull) {
		this.isNull = isNull;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setViceFamouslevel(String viceFamouslevel) {
		this.viceFamouslevel = viceFamouslevel;
	}

	public void setViceavatar(String viceavatar) {
		this.viceavatar = viceavatar;
	}

	public void setVicejid(String vicejid) {
		this.vicejid = vicejid;
	}

	public void setVicenick(String vicenick) {
		this.vicenick = vicenick;
	}

	public void setcBase(String cBase) {
		this.cBase = cBase;
	}

	public void setcExpadd(String cExpadd) {
		this.cExpadd = cExpadd;
	}

	public void setcFamadd(String cFamadd) {
		this.cFamadd = cFamadd;
	}

	public void setcGasadd(String cGasadd) {
		this.cGasadd = cGasadd;
	}

	public void setcId(String cId) {
		this.cId = cId;
	}

	public void setcLevel(String cLevel) {
		this.cLevel = cLevel;
	}

	public void setcLight(String cLight) {
		this.cLight = cLight;
	}

	public void setcMileage(String cMileage) {
		this.cMileage = cMileage;
	}

	public void setcName(String cName) {
		this.cName = cName;
	}

	public void setcNextLevel(String cNextLevel) {
		this.cNextLevel = cNextLevel;
	}

	public void setcRunning(String cRunning) {
		this.cRunning = cRunning;
	}

	public void setcSpeed(String cSpeed) {
		this.cSpeed = cSpeed;
	}

	public void setcStatus(String cStatus) {
		this.cStatus = cStatus;
	}

	/**
	 * Sets only nick and isNull, so every getter except getNick returns null on such an instance
	 * until its setter runs.
	 */
	public Car(String nick, boolean isNull) {
		this.nick = nick;
		this.isNull = isNull;
	}

	/**
	 * Static accessor for the serialization id; it always returns 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
