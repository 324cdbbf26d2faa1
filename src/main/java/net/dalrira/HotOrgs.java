/*
 * Groups RecommendOrgInfo entries into four lists, named fris, interest, games and fans.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class HotOrgs implements Serializable {

	/**
	 * None of the four lists is initialised, so each getter returns null until its setter runs.
	 * The setters keep the caller's list object itself rather than a copy.
	 */
	private ArrayList<RecommendOrgInfo> fris;
	private ArrayList<RecommendOrgInfo> interest;
	private ArrayList<RecommendOrgInfo> games;
	private ArrayList<RecommendOrgInfo> fans;

	public ArrayList<RecommendOrgInfo> getFans() {
		return fans;
	}

	public ArrayList<RecommendOrgInfo> getFris() {
		return fris;
	}

	public ArrayList<RecommendOrgInfo> getGames() {
		return games;
	}

	public ArrayList<RecommendOrgInfo> getInterest() {
		return interest;
	}

	public void setFans(ArrayList<RecommendOrgInfo> fans) {
		this.fans = fans;
	}

	public void setFris(ArrayList<RecommendOrgInfo> fris) {
		this.fris = fris;
	}

	public void setGames(ArrayList<RecommendOrgInfo> games) {
		this.games = games;
	}

	public void setInterest(ArrayList<RecommendOrgInfo> interest) {
		this.interest = interest;
	}
}
