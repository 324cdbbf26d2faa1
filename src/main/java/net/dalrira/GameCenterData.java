/*
 * Bundles a list of GameCenterBannerBean and a list of GameCenterListBean. Both start null, and
 * each setter stores the caller's list itself, so later changes to that list show through the
 * getters.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class GameCenterData implements Serializable{
	private static final long serialVersionUID = -5410085049098232047L;
	private ArrayList<GameCenterBannerBean> banner_list;
	private ArrayList<GameCenterListBean> game_list;
	public ArrayList<GameCenterBannerBean> getBanner_list() {
		return banner_list;
	}
	public ArrayList<GameCenterListBean> getGame_list() {
		return game_list;
	}
	public void setBanner_list(ArrayList<GameCenterBannerBean> banner_list) {
		this.banner_list = banner_list;
	}
	public void setGame_list(ArrayList<GameCenterListBean> game_list) {
		this.game_list = game_list;
	}
	
	

}
