/*
 * Carries a serializable snapshot of master and apprentice data. It holds three User lists for
 * apprentices, brothers and top masters, each beside a separate String count, along with a
 * recommendation list, an ApprenticeStatus, and int pairs giving current and goal values for
 * level, glamour and spend. Every method but one is a plain get or set; setMyApprenticeStatus
 * swaps a null argument for new ApprenticeStatus(0). Nothing keeps the String counts in step with
 * the list sizes, so whoever fills the object sets both.
 */
package net.dalrira;

import com.elvavan.cnmeach.module.personalinfo.User;

import java.io.Serializable;
import java.util.ArrayList;

public class MyMasterAndApprenticeStatus implements Serializable{
	private static final long serialVersionUID = -6651938580403545561L;
	/**
	 * Kept as text and never derived from apprenticeList.size(); the same holds for brotherCount
	 * and topMasterCount.
	 */
	private String apprenticeCount;
	/**
	 * The three User lists have no initializer, so their getters return null until the matching
	 * setter runs.
	 */
	private ArrayList<User> apprenticeList;
	private String awarddesc;
	private String brotherCount;
	private ArrayList<User> brotherList;
	private String gold;
	private String jinyianzhi;
	private String masterIcon;
	private String masterJid;
	private String meili;
	private String topMasterCount;
	private ArrayList<User> topMasterList;
	private String yinbi;
	
	private ArrayList<MaAndAppRecommendBean> recommendList;
	/**
	 * Null until setMyApprenticeStatus is first called; after that the setter guarantees a
	 * non-null value.
	 */
	private ApprenticeStatus myApprenticeStatus;
	
	/**
	 * From here on, fields start as an empty string, 0 or false, so reads before any setter give
	 * empty or zero values rather than null.
	 */
	private String masterTitle="";
	private String masterNextTitle="";
	private int myLevel;
	/**
	 * An int count kept apart from the String apprenticeCount above; the two are independent
	 * fields and may disagree.
	 */
	private int myApprenticeCount=0;
	private String myMinApprenticeCount="";
	private String myNextApprenticeCount="";
	private int myMasterProgress=0;
	/**
	 * Current and goal values come in pairs for level, glamour and spend; no code here checks that
	 * a current value stays at or below its goal.
	 */
	private int apprenticeLevel=0;
	private int apprenticeGoalLevel=0;
	private int apprenticeGlamour=0;
	private int apprenticeGoalGlamour=0;
	private int apprenticeSpend=0;
	private int apprenticeGoalSpend=0;
	private String masterName="";
	/**
	 * Exposed through isTopMaster and setTopMaster, so bean tooling sees the property topMaster.
	 */
	private boolean isTopMaster=false;
	
	
	public String getApprenticeCount() {
		return apprenticeCount;
	}
	public int getApprenticeGlamour() {
		return apprenticeGlamour;
	}
	public int getApprenticeGoalGlamour() {
		return apprenticeGoalGlamour;
	}
	public int getApprenticeGoalLevel() {
		return apprenticeGoalLevel;
	}
	public int getApprenticeGoalSpend() {
		return apprenticeGoalSpend;
	}
	public int getApprenticeLevel() {
		return apprenticeLevel;
	}
	public ArrayList<User> getApprenticeList() {
		return apprenticeList;
	}
	public int getApprenticeSpend() {
		return apprenticeSpend;
	}
	public String getAwarddesc() {
		return awarddesc;
	}
	public String getBrotherCount() {
		return brotherCount;
	}
	public ArrayList<User> getBrotherList() {
		return brotherList;
	}
	public String getGold() {
		return gold;
	}
	public String getJinyianzhi() {
		return jinyianzhi;
	}
	public String getMasterIcon() {
		return masterIcon;
	}
	public String getMasterJid() {
		return masterJid;
	}
	public String getMasterName() {
		return masterName;
	}
	public String getMasterNextTitle() {
		return masterNextTitle;
	}
	public String getMasterTitle() {
		return masterTitle;
	}
	public String getMeili() {
		return meili;
	}
	public int getMyApprenticeCount() {
		return myApprenticeCount;
	}
	public ApprenticeStatus getMyApprenticeStatus() {
		return myApprenticeStatus;
	}
	public int getMyLevel() {
		return myLevel;
	}
	public int getMyMasterProgress() {
		return myMasterProgress;
	}
	public String getMyMinApprenticeCount() {
		return myMinApprenticeCount;
	}
	public String getMyNextApprenticeCount() {
		return myNextApprenticeCount;
	}
	public ArrayList<MaAndAppRecommendBean> getRecommendList() {
		return recommendList;
	}
	public String getTopMasterCount() {
		return topMasterCount;
	}
	public ArrayList<User> getTopMasterList() {
		return topMasterList;
	}
	public String getYinbi() {
		return yinbi;
	}
	public boolean isTopMaster() {
		return isTopMaster;
	}
	public void setApprenticeCount(String apprenticeCount) {
		this.apprenticeCount = apprenticeCount;
	}
	public void setApprenticeGlamour(int apprenticeGlamour) {
		this.apprenticeGlamour = apprenticeGlamour;
	}
	public void setApprenticeGoalGlamour(int apprenticeGoalGlamour) {
		this.apprenticeGoalGlamour = apprenticeGoalGlamour;
	}
	public void setApprenticeGoalLevel(int apprenticeGoalLevel) {
		this.apprenticeGoalLevel = apprenticeGoalLevel;
	}
	public void setApprenticeGoalSpend(int apprenticeGoalSpend) {
		this.apprenticeGoalSpend = apprenticeGoalSpend;
	}
	public void setApprenticeLevel(int apprenticeLevel) {
		this.apprenticeLevel = apprenticeLevel;
	}
	/**
	 * Stores the caller's list reference without copying, so later changes to that list show
	 * through getApprenticeList; the brother and top-master setters work the same way.
	 */
	public void setApprenticeList(ArrayList<User> list) {
		this.apprenticeList = list;
	}
	public void setApprenticeSpend(int apprenticeSpend) {
		this.apprenticeSpend = apprenticeSpend;
	}
	public void setAwarddesc(String awarddesc) {
		this.awarddesc = awarddesc;
	}
	public void setBrotherCount(String brotherCount) {
		this.brotherCount = brotherCount;
	}
	public void setBrotherList(ArrayList<User> list) {
		this.brotherList = list;
	}
	public void setGold(String gold) {
		this.gold = gold;
	}
	public void setJinyianzhi(String jinyianzhi) {
		this.jinyianzhi = jinyianzhi;
	}
	public void setMasterIcon(String masterIcon) {
		this.masterIcon = masterIcon;
	}
	public void setMasterJid(String masterJid) {
		this.masterJid = masterJid;
	}
	public void setMasterName(String masterName) {
		this.masterName = masterName;
	}
	public void setMasterNextTitle(String masterNextTitle) {
		this.masterNextTitle = masterNextTitle;
	}
	public void setMasterTitle(String masterTitle) {
		this.masterTitle = masterTitle;
	}
	public void setMeili(String meili) {
		this.meili = meili;
	}
	public void setMyApprenticeCount(int myApprenticeCount) {
		this.myApprenticeCount = myApprenticeCount;
	}
	public void setMyApprenticeStatus(ApprenticeStatus myApprenticeStatus) {
		// A null argument is replaced by new ApprenticeStatus(0), so after any call
		// getMyApprenticeStatus never returns null.
		if(myApprenticeStatus==null)
			myApprenticeStatus=new ApprenticeStatus(0);
		this.myApprenticeStatus = myApprenticeStatus;
	}
	public void setMyLevel(int myLevel) {
		this.myLevel = myLevel;
	}
	public void setMyMasterProgress(int myMasterProgress) {
		this.myMasterProgress = myMasterProgress;
	}
	public void setMyMinApprenticeCount(String myMinApprenticeCount) {
		this.myMinApprenticeCount = myMinApprenticeCount;
	}
	public void setMyNextApprenticeCount(String myNextApprenticeCount) {
		this.myNextApprenticeCount = myNextApprenticeCount;
	}
	public void setRecommendList(ArrayList<MaAndAppRecommendBean> recommendList) {
		this.recommendList = recommendList;
	}
	public void setTopMaster(boolean isTopMaster) {
		this.isTopMaster = isTopMaster;
	}
	public void setTopMasterCount(String topMasterCount) {
		this.topMasterCount = topMasterCount;
	}
	public void setTopMasterList(ArrayList<User> list) {
		this.topMasterList = list;
	}
	public void setYinbi(String yinbi) {
		this.yinbi = yinbi;
	}
	
	
}
