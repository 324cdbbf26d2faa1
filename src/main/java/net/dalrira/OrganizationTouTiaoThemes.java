/*
 * Groups two option lists, duration entries and theme entries, into one serializable object; both
 * lists are null until their setters store the caller's references.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class OrganizationTouTiaoThemes implements Serializable{
	private static final long serialVersionUID = -3485297327574614837L;
	private ArrayList<OrganizationTouTiaoThemesDurations> durationList;
	private ArrayList<OrganizationTouTiaoThemesTheme> themeList;
	public ArrayList<OrganizationTouTiaoThemesDurations> getDurationList() {
		return durationList;
	}
	public ArrayList<OrganizationTouTiaoThemesTheme> getThemeList() {
		return themeList;
	}
	/**
	 * Stores the given list itself, so later edits to that list show up through getDurationList.
	 */
	public void setDurationList(
			ArrayList<OrganizationTouTiaoThemesDurations> durationList) {
		this.durationList = durationList;
	}
	public void setThemeList(
			ArrayList<OrganizationTouTiaoThemesTheme> themeList) {
		this.themeList = themeList;
	}

	
	
}
