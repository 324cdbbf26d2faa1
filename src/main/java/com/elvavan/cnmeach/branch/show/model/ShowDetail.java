package com.elvavan.cnmeach.branch.show.model;

import java.io.Serializable;
import java.util.ArrayList;

import com.elvavan.cnmeach.newpack.util.effect.ThemeType;

import net.dalrira.UserInfo;

/**
 * A show room as the room knows it, written from its callers (TalreraShowTimeActivity: the
 * intent's "host", the session's detail and the login's answer): the owner (its room jid, show
 * server host and port), the room's name, number, notice, welcome, counts and ranks (rank -1: none), its share, tickets, stage.
 */
public class ShowDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	public UserInfo owner;
	public String roomId;
	public String roomName;
	public String roomNumber;
	public String avatarUrl;
	public String notice;
	public String welcome;
	public String role;
	public String level;
	public int rank = -1;
	public String rankPosition;
	public String rankGap;
	public String praiseCount;
	public String contribution;
	public String viewerCount;
	public int freeFlowerCount;
	public boolean isFollowed;
	public boolean isHot;
	public String flowerPrice;
	public String flowerUnit;
	public String shareUrl;
	public String shareCoins;
	public String shareStatus;
	public String shareValue;
	public boolean isGoldShare;
	public String ticketCount;
	public ThemeType theme;
	public ArrayList<ShowMember> stageMembers = new ArrayList<ShowMember>();
}
