/*
 * Serializable bean of profile and relationship values, with plain getters and setters and no
 * logic between fields. Numeric fields start at 0. Most strings start null, but yesIntiValue and
 * todIntValue start at "0". isCanNeck and isCanKiss start true, while enough, isEnoughIntimate,
 * married and marryObj start false. Every setter stores its argument unchanged. None of them
 * checks ranges or updates a related field.
 */
package net.dalrira;

import java.io.Serializable;

public class Stone implements Serializable
{
	private static final long serialVersionUID = 9024439706638109129L;
	private String avatar;
	/**
	 * Separate from isEnoughIntimate. Each has its own setter, and changing one leaves the other
	 * as it was.
	 */
	private boolean enough;
	private String id;
	private String jid;
	private int kiss;
	private int laveDay;
	private int leastInti;
	private int level;
	private int magic;
	private int marryStatus;
	private int neck;
	private int needDay;
	private String nick;
	private int rank;
	private String sex;
	private int spend;
	private int status;
	private int sweet; 
	/**
	 * Starts null, unlike the two intimacy strings below, which start at "0".
	 */
	private String totIntValue;
	
	/**
	 * Defaults to "0" so a read before any set returns "0" rather than null. The intimacy values
	 * are strings, not numbers, so callers must convert them to do arithmetic.
	 */
	private String yesIntiValue="0";
	private String todIntValue="0";
    
	private boolean isEnoughIntimate = false;
	
	/**
	 * These two start true, so a fresh instance reports both actions as allowed until a setter
	 * clears them.
	 */
	private boolean isCanNeck = true;
	private boolean isCanKiss = true;
	
	/**
	 * Kept apart from marryStatus. Setting marryStatus does not change married or marryObj, and
	 * the reverse is also true.
	 */
	private boolean married = false;
	private boolean marryObj = false; 
	
	 
	public  boolean isCanKiss()
	{
		return isCanKiss;
	}
	
	public  boolean isCanNeck()
	{
		return isCanNeck;
	}

	public String getAvatar()
	{
		return avatar;
	}
	
	public  String getId()
	{
		return id;
	}
	
	
	public String getJid()
	{
		return jid;
	}
	
	public  int getKiss()
	{
		return kiss;
	}
	
	public  int getLaveDay()
	{
		return laveDay;
	}
	
	public  int getLeastInti()
	{
		return leastInti;
	}
	
	public  int getLevel()
	{
		return level;
	}
	
	public  int getMagic()
	{
		return magic;
	}
	
	public  int getMarryStatus()
	{
		return marryStatus;
	}
	
	public  int getNeck()
	{
		return neck;
	}
	
	public  int getNeedDay()
	{
		return needDay;
	}
	
	public  String getNick()
	{
		return nick;
	}
	
	public  int getRank()
	{
		return rank;
	}
	
	public  String getSex()
	{
		return sex;
	}
	
	public  int getSpend()
	{
		return spend;
	}
	
	public  int getStatus()
	{
		return status;
	}
	
	public  int getSweet()
	{
		return sweet;
	}
	
	public  String getTodIntValue()
	{
		return todIntValue;
	}
	 
	public String getTotIntValue()
	{
		return totIntValue;
	}
	
	public String getYesIntiValue()
	{
		return yesIntiValue;
	}

	public boolean isEnough()
	{
		return enough;
	}
	
	public  boolean isEnoughIntimate()
	{
		return isEnoughIntimate;
	}
	
	public boolean isMarried()
	{
		return married;
	}
	
	public boolean isMarryObj()
	{
		return marryObj;
	}
	
	public  void setAvatar(String avatar)
	{
		this.avatar = avatar;
	}
	
	/**
	 * The setter name drops the "is" prefix of the field it writes.
	 */
	public  void setCanKiss(boolean isCanKiss)
	{
		this.isCanKiss = isCanKiss;
	}
	
	
	public  void setCanNeck(boolean isCanNeck)
	{
		this.isCanNeck = isCanNeck;
	}
	
	
	public  void setEnough(boolean enough)
	{
		this.enough = enough;
	}

	/**
	 * Writes only isEnoughIntimate. The enough flag is set through setEnough.
	 */
	public  void setEnoughIntimate(boolean isEnoughIntimate)
	{
		this.isEnoughIntimate = isEnoughIntimate;
	}
	
	
	public  void setId(String id)
	{
		this.id = id;
	}

	public  void setJid(String jid)
	{
		this.jid = jid;
	}

	public  void setKiss(int kiss)
	{
		this.kiss = kiss;
	}
	
	public  void setLaveDay(int laveDay)
	{
		this.laveDay = laveDay;
	}
	
	public  void setLeastInti(int leastInti)
	{
		this.leastInti = leastInti;
	}
	
	
	public  void setLevel(int level)
	{
		this.level = level;
	}
	
	public  void setMagic(int magic)
	{
		this.magic = magic;
	}

	public  void setMarried(boolean married)
	{
		this.married = married;
	}
	
	public  void setMarryObj(boolean marryObj)
	{
		this.marryObj = marryObj;
	}
	
	public  void setMarryStatus(int marryStatus)
	{
		this.marryStatus = marryStatus;
	}
	
	public  void setNeck(int neck)
	{
		this.neck = neck;
	}
	
	public  void setNeedDay(int needDay)
	{
		this.needDay = needDay;
	}
	
	public  void setNick(String nick)
	{
		this.nick = nick;
	}
	
	public  void setRank(int rank)
	{
		this.rank = rank;
	}
	
	
	public  void setSex(String sex)
	{
		this.sex = sex;
	}
	
	
	public  void setSpend(int spend)
	{
		this.spend = spend;
	}
	
	public  void setStatus(int status)
	{
		this.status = status;
	}
	
	public  void setSweet(int sweet)
	{
		this.sweet = sweet;
	}
	
	public  void setTodIntValue(String todIntValue)
	{
		this.todIntValue = todIntValue;
	}
	
	public  void setTotIntValue(String totIntValue)
	{
		this.totIntValue = totIntValue;
	}
	
	public  void setYesIntiValue(String yesIntiValue)
	{
		this.yesIntiValue = yesIntiValue;
	}
	

}
