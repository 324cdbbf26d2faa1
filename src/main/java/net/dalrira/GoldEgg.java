/*
 * Serializable record of one gold egg event. It holds an EGGTYPE kind, an id, timing values, the
 * rewards it gives (gold, gift id, yinbi, exp, glamour, badge) and strings for its images,
 * animation, description and sounds. Two constructors cover two shapes of event: one takes
 * seconds, raining and gold, the other takes the reward set; setters fill in the rest. exp,
 * glamour and badge have getters but no setters, so only the eight-argument constructor gives them
 * values. group records whether the egg belongs to the normal or the organization plaza.
 */
package net.dalrira;

import java.io.Serializable;

public class GoldEgg implements Serializable {

	private static final long serialVersionUID = -1633532236549804819L;

	private String id;

	private int seconds = 0;

	/**
	 * Starts at -1; the five-argument constructor overwrites it and the eight-argument one keeps
	 * it.
	 */
	private int raining = -1;

	private int gold = 0;
	
	/**金蛋类型
	 */
	public static enum EGGTYPE{
		/** 扔的红包*/
		REDPACKET,
		/** 扔金币*/
		GOLDEGG,
		/**普通砸蛋给金币*/
		GOLDEGG_GOLD,
		/**普通砸蛋给礼品*/
		GOLDEGG_GIFT,
		/**普通砸蛋给经验*/
		GOLDEGG_EXP,
		/**普通砸蛋给魅力*/
		GOLDEGG_GLAMOUR,
		/**普通砸蛋给勋章*/
		GOLDEGG_BADGE,
		/**普通砸蛋给喜欢币*/
		GOLDEGG_JINDOU,
		/**圣诞人来疯*/
		MERRY_CHRISTMAS_PEOPLE_COME
	};
	
	/**
	 * 代表组织广场里的Group
	 */
	public static final int GROUP_ORG_PLAZA = 1;
	/**
	 * 代表普通广场里的Group
	 */
	public static final int GROUP_NORMAL_PLAZA = 0;
	
	/**
	 * Group的int值
	 */
	private int group = GROUP_NORMAL_PLAZA;
	
	/**
	 * Null after the no-argument constructor until setType supplies a value; both other
	 * constructors set it.
	 */
	private EGGTYPE type;
	
	private int giftid = 0;
	private int yinbi = 0;
	private int glamour = 0;
	private int exp = 0;
	private String badge;
	
	private String egg;
	private String egg_b;
	private String egg_t;
	private String ani;
	private String hit;
	private String pic;
	private String desc;
	private String soundbroken;
	private String soundhit;
	private boolean isGoingUp = false;
	
	/* 仅页面展示用 */
	public boolean isForShow = false;
	
	public String getAni() {
		return ani;
	}

	public String getBadge() {
		return badge;
	}

	public String getDesc() {
		return desc;
	}

	public String getEgg() {
		return egg;
	}
	
	public String getEgg_b() {
		return egg_b;
	}
	
	public String getEgg_t() {
		return egg_t;
	}

	public int getExp() {
		return exp;
	}

	public int getGiftid() {
		return giftid;
	}

	public int getGlamour() {
		return glamour;
	}

	public int getGold() {
		return gold;
	}

	public int getGroup() {
		return group;
	}
	
	public String getHit() {
		return hit;
	}

	public String getId() {
		return id;
	}

	public String getPic() {
		return pic;
	}

	public int getRaining() {
		return raining;
	}

	public int getSeconds() {
		return seconds;
	}

	public String getSoundbroken() {
		return soundbroken;
	}
	public String getSoundhit() {
		return soundhit;
	}

	public EGGTYPE getType() {
		return type;
	}

	public int getYinbi() {
		return yinbi;
	}
	
	public boolean isGoingUp() {
		return isGoingUp;
	}

	public void setAni(String ani) {
		this.ani = ani;
	}
	
	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setEgg(String egg) {
		this.egg = egg;
	}

	public void setEgg_b(String egg_b) {
		this.egg_b = egg_b;
	}

	public void setEgg_t(String egg_t) {
		this.egg_t = egg_t;
	}

	public void setGiftid(int giftid) {
		this.giftid = giftid;
	}

	public void setGoingUp(boolean isGoingUp) {
		this.isGoingUp = isGoingUp;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public void setGroup(int group) {
		this.group = group;
	}
	
	public void setHit(String hit) {
		this.hit = hit;
	}

	public void setId(String id) {
		this.id = id;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setRaining(int raining) {
		this.raining = raining;
	}

	public void setSeconds(int seconds) {
		this.seconds = seconds;
	}

	public void setSoundbroken(String soundbroken) {
		this.soundbroken = soundbroken;
	}

	public void setSoundhit(String soundhit) {
		this.soundhit = soundhit;
	}

	public void setType(EGGTYPE type) {
		this.type = type;
	}
	
	public void setYinbi(int yinbi) {
		this.yinbi = yinbi;
	}
	
	/**
	 * Leaves out group, yinbi, isGoingUp and the image and sound strings.
	 */
	@Override
	public String toString() {
		return "GoldEgg [type=" + type + ", id=" + id + ", seconds=" + seconds
				+ ", raining=" + raining + ", gold=" + gold + ", giftid="
				+ giftid + ", exp=" + exp + ", glamour=" + glamour
				+ ", badge=" + badge + "]";
	}

	public GoldEgg() {
		super();
	}

	/**
	 * Leaves giftid, yinbi, exp and glamour at 0, badge null and group at GROUP_NORMAL_PLAZA.
	 */
	public GoldEgg(String id, int seconds, int raining, int gold,EGGTYPE type) {
		super();
		this.type = type;
		this.id = id;
		this.seconds = seconds;
		this.raining = raining;
		this.gold = gold;
	}
	
	
	/**
	 * The argument order differs from the field order: gold comes before giftid and seconds comes
	 * last. raining stays -1 and yinbi 0.
	 */
	public GoldEgg(String id,int gold ,int giftid, int exp, int glamour, String badge,EGGTYPE type, int seconds) {
		super();
		this.type = type;
		this.id = id;
		this.gold = gold;
		this.giftid = giftid;
		this.exp = exp;
		this.glamour = glamour;
		this.badge = badge;
		this.seconds = seconds;
	}
	
	
}
