/*
 * Describes one scene item: download ids for its resource, list picture and music, local ids for
 * its large and small images, name, description, price type, purchase and sale counts, identity,
 * dynamic flag and piece data. Besides the getters and setters, three checks derive booleans from
 * ints: isFree tests pricetype for 0, isVip tests identity for 1, and isFamous tests identity for
 * 2. Subclasses can reach most fields directly because they are protected, but photo is private
 * and must go through its accessors.
 */
package net.dalrira;

import java.io.Serializable;

/**
 * 场景模型
 * 
 */
public class BaseScene implements Serializable {

	/**一直都是有效印象，无时间限制*/
	public static final int UN_DYNAMIC = 0;
	/**动态信息，一般会有有效印象时间*/
	public static final int DYNAMIC = 1;

	/** 场景资源下载地址*/
	protected String largeFileid;
	/** 清单使用的图片资源下载地址 */
	protected String smallRectPic;
	/** 是否已经购买 <br>1：已购买 <br>0: 未购买*/
	protected int purchased;
	/** 场景名称 */
	protected String scenceName;
	/** 场景标识 */
	protected String itemId;
	
	/**价格类型，0为免费*/
	protected int pricetype;
	
	/** 场景描述 */
	protected String desc;
	
	/** 本地大图的资源id */
	protected int largeRes;
	
	/** 本地小图的资源id */
	protected int smallRes;
	
	/**是否选中了的. 用于场景清单设置选中状态*/
	protected boolean isSelected;
	
	/**场景资源id*/
	protected String		fileid;										
	
	/**身份: 1.vip 2.名人*/
	protected int identity;										
	
	/**场景图片（可空）*/
	private String photo;								
	
	/**销量*/
	protected int	saleCount;									
	
	/**场景音乐id*/
	protected String	musicFileid;								

	
	/**动静态印象*/
	protected int dynamic;										

	/**印象碎片*/
	protected String scencePiece;									

	
	
	public boolean isFree(){
		return pricetype == 0;
	}

	
	public String getLargeFileid() {
		return largeFileid;
	}

	public String getSmallRectPic() {
		return smallRectPic;
	}

	public int getPurchased() {
		return purchased;
	}

	public String getScenceName() {
		return scenceName;
	}

	public String getItemId() {
		return itemId;
	}

	public int getPricetype() {
		return pricetype;
	}

	public String getDesc() {
		return desc;
	}

	public int getLargeRes() {
		return largeRes;
	}

	public int getSmallRes() {
		return smallRes;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public String getFileid() {
		
		return fileid;
	}

	public int getIdentity() {
		return identity;
	}

	public String getPhoto() {
		return photo;
	}

	public int getSaleCount() {
		return saleCount;
	}

	public String getMusicFileid() {
		
		return musicFileid;
	}

	public int getDynamic() {
		return dynamic;
	}

	public String getScencePiece() {
		return scencePiece;
	}

	/**
	 * Any identity other than 1 and 2, including the default 0, makes both isVip and isFamous
	 * return false.
	 */
	public boolean isVip(){
		return identity == 1;
	}

	public boolean isFamous(){
		return identity == 2;
	}


	public void setLargeFileid(String largeFileid) {
		this.largeFileid = largeFileid;
	}


	public void setSmallRectPic(String smallRectPic) {
		this.smallRectPic = smallRectPic;
	}


	/**
	 * Takes the raw 0/1 flag. No method here turns it into a boolean, so callers compare the value
	 * themselves.
	 */
	public void setPurchased(int purchased) {
		this.purchased = purchased;
	}


	public void setScenceName(String scenceName) {
		this.scenceName = scenceName;
	}


	public void setItemId(String itemId) {
		this.itemId = itemId;
	}


	public void setPricetype(int pricetype) {
		this.pricetype = pricetype;
	}


	public void setDesc(String desc) {
		this.desc = desc;
	}


	public void setLargeRes(int largeRes) {
		this.largeRes = largeRes;
	}


	public void setSmallRes(int smallRes) {
		this.smallRes = smallRes;
	}


	/**
	 * Holds list selection state only and is independent of purchased and every other field.
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}


	public void setFileid(String fileid) {
		this.fileid = fileid;
	}


	/**
	 * Stores its argument as identity; the values 1 and 2 drive isVip and isFamous.
	 */
	public void setIdentity(int businessCenterScene) {
		this.identity = businessCenterScene;
	}


	public void setPhoto(String photo) {
		this.photo = photo;
	}


	public void setSaleCount(int saleCount) {
		this.saleCount = saleCount;
		
	}


	public void setMusicFileid(String musicFileid) {
		this.musicFileid = musicFileid;
	}


	/**
	 * Takes the raw dynamic flag. UN_DYNAMIC and DYNAMIC name 0 and 1, but nothing here checks the
	 * value against them.
	 */
	public void setDynamic(int dynamic) {
		this.dynamic = dynamic;
		
	}


	public void setScencePiece(String scencePiece) {
		this.scencePiece = scencePiece;
	}

}
