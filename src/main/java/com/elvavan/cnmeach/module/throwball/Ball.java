/*
 * Serializable record of one thrown ball: ids of the ball and its image files, coordinates,
 * addresses, the throwing and receiving users' ids, nicknames and avatars, and counters kept as
 * strings. parse fills it from the attributes of the current element of a BaseIQParser2. The
 * fields are public, and getters and setters expose most of them.
 */
package com.elvavan.cnmeach.module.throwball;

import java.io.Serializable;

import net.welvelix.parser.iq.BaseIQParser2;

public class Ball implements Serializable {
	public String ballid;
	public String balltype;
	public String fileid;
	public String large_fileid;
	public String lat;
	public String lng;
	public String ball_addr;
	public String receive_user;
	public String receive_nick;
	public String throwuser;
	public String throw_nick;
	public String throw_time;
	public String receive_avatar;
	public String throw_avatar;
	public String receive_addr;
	public String throw_addr;
	/**
	 * These "0" defaults hold only for instances built with the constructor and setters. parse
	 * overwrites both counters with whatever the parser returns for those attributes.
	 */
	public String unread_num = "0";
	public String receive_num = "0";

	public Ball() {
	}

	public String getBall_addr() {
		return ball_addr;
	}

	public String getBallid() {
		return ballid;
	}

	public String getBalltype() {
		return balltype;
	}

	public String getFileid() {
		return fileid;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String getReceive_avatar() {
		return receive_avatar;
	}

	public String getReceive_nick() {
		return receive_nick;
	}

	public String getReceive_user() {
		return receive_user;
	}

	public String getThrow_addr() {
		return throw_addr;
	}

	public String getThrow_avatar() {
		return throw_avatar;
	}

	public String getThrow_nick() {
		return throw_nick;
	}

	public String getThrow_time() {
		return throw_time;
	}

	public String getThrowuser() {
		return throwuser;
	}

	public String getUnread_num() {
		return unread_num;
	}

	/**
	 * Attribute names do not always match field names: ball_id feeds ballid, ball_lat and ball_lng
	 * feed lat and lng, and throw_user feeds throwuser. Every field is assigned here, so a reused
	 * Ball keeps nothing from an earlier parse.
	 */
	public void parse(BaseIQParser2 parser) {
		ballid = parser.getAttValue("ball_id");
		balltype = parser.getAttValue("ball_type");
		fileid = parser.getAttValue("fileid");
		large_fileid = parser.getAttValue("large_fileid");
		lat = parser.getAttValue("ball_lat");
		lng = parser.getAttValue("ball_lng");
		receive_user = parser.getAttValue("receive_user");
		throw_addr = parser.getAttValue("throw_addr");
		throwuser = parser.getAttValue("throw_user");
		receive_nick = parser.getAttValue("receive_nick");
		throw_nick = parser.getAttValue("throw_nick");
		ball_addr = parser.getAttValue("ball_addr");
		throw_time = parser.getAttValue("throw_time");
		receive_avatar = parser.getAttValue("receive_avatar");
		throw_avatar = parser.getAttValue("throw_avatar");
		receive_addr = parser.getAttValue("receive_addr");
		unread_num = parser.getAttValue("unread_num");
		receive_num = parser.getAttValue("receive_num");
	}

	public void setBall_addr(String ball_addr) {
		this.ball_addr = ball_addr;
	}

	public void setBallid(String ballid) {
		this.ballid = ballid;
	}

	public void setBalltype(String balltype) {
		this.balltype = balltype;
	}

	public void setFileid(String fileid) {
		this.fileid = fileid;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public void setReceive_avatar(String receive_avatar) {
		this.receive_avatar = receive_avatar;
	}

	public void setReceive_nick(String receive_nick) {
		this.receive_nick = receive_nick;
	}

	public void setReceive_user(String receive_user) {
		this.receive_user = receive_user;
	}

	public void setThrow_addr(String throw_addr) {
		this.throw_addr = throw_addr;
	}

	public void setThrow_avatar(String throw_avatar) {
		this.throw_avatar = throw_avatar;
	}

	public void setThrow_nick(String throw_nick) {
		this.throw_nick = throw_nick;
	}

	public void setThrow_time(String throw_time) {
		this.throw_time = throw_time;
	}

	public void setThrowuser(String throwuser) {
		this.throwuser = throwuser;
	}

	public void setUnread_num(String unread_num) {
		this.unread_num = unread_num;
	}

}
