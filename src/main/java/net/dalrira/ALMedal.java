/*
 * A serializable record for one medal, holding display strings, progress and state flags, and an
 * optional list of MedalLevel entries. Like ALCelebrity, its equality and hash depend only on id.
 * Two of its values, medalType and medalProcess, are public fields with no accessors, while the
 * rest are private fields reached through getters and setters.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class ALMedal implements Serializable {

	private static final long serialVersionUID = 4853075068184709958L;

	/**
	 * medalType and medalProcess are read and written directly, and they default to 0 until
	 * something assigns them.
	 */
	public int medalType;

	public int medalProcess; // 勋章点亮条件达成进度

	private String id;
	private String name;
	private String avatar;
	private String avatar2;
	private boolean isCanLight;
	private boolean isConditionMet;
	private boolean isActived;
	private String condition;

	private String curfileid;
	/**
	 * Nothing here initialises levelList, so getLevelList returns null until setLevelList is
	 * called.
	 */
	private ArrayList<MedalLevel> levelList;
	private String curlevel;
	private boolean isUpdate;
	private String exp;
	private String glmour;

	/**
	 * Two medals are equal exactly when their ids are equal, and two null ids also count as equal.
	 * Because of the exact class test, a subclass instance never equals a plain ALMedal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (ALMedal.class != o.getClass())
			return false;
		ALMedal other = (ALMedal) o;
		if (this.id == null) {
			if (other.id != null)
				return false;
		} else if (!this.id.equals(other.id))
			return false;
		return true;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getAvatar2() {
		return avatar2;
	}

	public String getCondition() {
		return condition;
	}

	public String getCurfileid() {
		return curfileid;
	}

	public String getCurlevel() {
		return curlevel;
	}

	public String getExp() {
		return exp;
	}

	public String getGlmour() {
		return glmour;
	}

	public String getId() {
		return id;
	}

	public ArrayList<MedalLevel> getLevelList() {
		return levelList;
	}

	public String getName() {
		return name;
	}

	/**
	 * The hash uses only id, which keeps it consistent with equals. A null id gives 31.
	 */
	@Override
	public int hashCode() {
		int prime = 31;
		int result = 1;
		result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
		return result;
	}

	public boolean isActived() {
		return isActived;
	}

	public boolean isCanLight() {
		return isCanLight;
	}

	public boolean isConditionMet() {
		return isConditionMet;
	}

	public boolean isUpdate() {
		return isUpdate;
	}

	public void setActived(boolean isActived) {
		this.isActived = isActived;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setAvatar2(String avatar2) {
		this.avatar2 = avatar2;
	}

	public void setCanLight(boolean isCanLight) {
		this.isCanLight = isCanLight;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public void setConditionMet(boolean isConditionMet) {
		this.isConditionMet = isConditionMet;
	}

	public void setCurfileid(String curfileid) {
		this.curfileid = curfileid;
	}

	public void setCurlevel(String curlevel) {
		this.curlevel = curlevel;
	}

	public void setExp(String exp) {
		this.exp = exp;
	}

	public void setGlmour(String glmour) {
		this.glmour = glmour;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLevelList(ArrayList<MedalLevel> levelList) {
		this.levelList = levelList;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

}
