/*
 * Describes one free-gold reward. type selects one of the TYPE_ constants 0 to 16, gold holds the
 * amount as a string, and isFinished is a completion flag. The setters store values as given and
 * nothing checks that type is within the constant range.
 */
package net.dalrira;

import java.io.Serializable;

public class FreeGoldPackage implements Serializable{
	private static final long serialVersionUID = 1132140178659135108L;

    //约会
	public static final int TYPE_APPOINTMENT = 0;
    //完成个人资料
	public static final int TYPE_FINISH_VCARD = 1;
    //新浪好友
	public static final int TYPE_SINA_FRIEND = 2;
    //新浪分享
	public static final int TYPE_SINA_SHARE = 3;
    //腾讯好友
	public static final int TYPE_TENCENT_FRIEND = 4;
    //腾讯分享
	public static final int TYPE_TENCENT_SHARE = 5;
    //Facebook好友邀请
	public static final int TYPE_FACEBOOK_FRIEND= 6;
    //Facebook分享
	public static final int TYPE_FACEBOOK_SHARE = 7;
    //推特好友邀请
	public static final int TYPE_TWITTER_FRIEND= 8;
    //推特分享
	public static final int TYPE_TWITTER_SHARE = 9;
    //每日登录
	public static final int TYPE_LOGIN_EVERYDAY = 10;
    //上传头像
	public static final int TYPE_UPLOAD_ICON = 11;
    //7日登陆抽奖
	public static final int TYPE_LOGIN_DRAW = 12;
    //上传语音自我介绍
	public static final int TYPE_UPLOAD_VOICE_INTRODUCE = 13;
	//被赞赏之后的赠送
	public static final int TYPE_PRIASED_AWARD = 14;
	//欣赏别人的赠送
	public static final int TYPE_APPRAISE_MEACH = 15;
	//参与互动的赠送
	public static final int TYPE_DATING_AWARD = 16;

	/**
	 * -1 matches no TYPE_ constant, so an object whose setType was never called can be told apart
	 * from TYPE_APPOINTMENT, which is 0.
	 */
	private int type = -1;
	/**
	 * Starts as an empty string rather than null, so getGold returns a non-null value unless
	 * setGold is given null; parse it before doing any arithmetic.
	 */
	private String gold = "";
	private boolean isFinished = false;
	
	public String getGold() {
		return gold;
	}
	public int getType() {
		return type;
	}
	public boolean isFinished() {
		return isFinished;
	}
	public void setFinished(boolean isFinished) {
		this.isFinished = isFinished;
	}
	public void setGold(String gold) {
		this.gold = gold;
	}
	public void setType(int type) {
		this.type = type;
	}
}
