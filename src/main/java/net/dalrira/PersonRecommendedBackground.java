/*
 * Bean for one background option with small and large file ids, a silver price, purchased and new
 * flags, a name and an id; each field starts at its stated default of null, 0 or false.
 */
package net.dalrira;

import java.io.Serializable;

/**
 * 人气背景相关pojo
 */
public class PersonRecommendedBackground implements Serializable{
	private static final long serialVersionUID = -5667470475933945620L;
	/**
	 * 推荐背景小图
	 */
	private String fileid = null;
	/**
	 * 推荐背景大图
	 */
	private String largeFileid = null;
	/**
	 * 推荐背景银子
	 */
	private int silver = 0;
	/**
	 * 推荐背景是否购买
	 */
	private boolean isPurchased = false;
	/**
	 * 是否是新
	 */
	private boolean isNew = false;
	/**
	 * 背景名称
	 */
	private String name = null;
	/**
	 * 背景ID
	 */
	private int id = 0;
	/**
	 * Calls the Object constructor and leaves every field at its declared default.
	 */
	public PersonRecommendedBackground()
	{
		super();
	}
	public String getFileid() {
		return fileid;
	}
	public int getId() {
		return id;
	}
	public String getLargeFileid() {
		return largeFileid;
	}
	public String getName() {
		return name;
	}
	public int getSilver() {
		return silver;
	}
	/**
	 * The boolean accessors drop the "is", so the bean properties are named new and purchased.
	 */
	public boolean isNew() {
		return isNew;
	}
	public boolean isPurchased() {
		return isPurchased;
	}
	public void setFileid(String fileid) {
		this.fileid = fileid;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setLargeFileid(String largeFileid) {
		this.largeFileid = largeFileid;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}
	public void setPurchased(boolean isPurchased) {
		this.isPurchased = isPurchased;
	}
	/**
	 * Stores any int, including negative values, without checks.
	 */
	public void setSilver(int silver) {
		this.silver = silver;
	}
	
}
