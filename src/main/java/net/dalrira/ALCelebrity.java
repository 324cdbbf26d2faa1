/*
 * A serializable profile record for one celebrity user that holds strings, counters, flags, and
 * lists of ALMedal and ALMilestone objects. It is filled and read only through its getters and
 * setters. Identity rests on jid alone: equals and hashCode both ignore every other field, so two
 * records with the same jid count as one entry in a HashSet or as a key in a HashMap. The
 * constructor gives the lists, glory, the two flags and star fixed starting values, and every
 * other field starts at its language default until a setter runs.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class ALCelebrity implements Serializable {

	private static final long serialVersionUID = -1499136005980306159L;

	/**
	 * The six constants, 0 through 5, are the codes the famouslevel field is meant to hold. No
	 * setter or getter checks that famouslevel stays in this range.
	 */
	public static final int NONE_MINGREN = 0;
	public static final int PUTONG_MINGREN = 1;
	public static final int CHAOJI_MINGREN = 2;
	public static final int ZHIZUN_MINGREN = 3;
	public static final int GUOWANG_MINGREN = 4;
	public static final int WANGHOU_MINGREN = 5;

	private String jid;
	private String nick;
	private String introduction;
	private String avatar;
	private ArrayList<ALMedal> medals;
	private String sig;
	private ArrayList<ALMilestone> milestones;
	private String photo;
	private String glory;
	private boolean isGolden;
	private boolean isFake;
	private int num;
	private String group;
	private String level;
	private int star;
	// 是否是名人 0:不是名人 1:普通名人 2：超级名人 3:至尊名人
	private int famouslevel;
	private int index;
	
	private String famname;
	private String medalnum;
	private String border;
	
	/**
	 * Both lists start empty rather than null, and glory starts as the text "0" rather than a
	 * number. A new record can therefore be iterated and printed before any setter runs.
	 * setMedals, setMilestones or setGlory can still put null back.
	 */
	public ALCelebrity() {

		medals = new ArrayList<ALMedal>();
		milestones = new ArrayList<ALMilestone>();

		glory = "0";
		isGolden = false;
		isFake = false;
		star = 0;
	}

	/**
	 * The exact class test means an instance of a subclass is never equal to a plain ALCelebrity.
	 * Two records whose jid is null compare equal, and any two records that share a non-null jid
	 * are equal even when their nick, medals or other fields differ.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (ALCelebrity.class != o.getClass())
			return false;
		ALCelebrity other = (ALCelebrity) o;
		if (this.jid == null) {
			if (other.jid != null)
				return false;
		} else if (!this.jid.equals(other.jid))
			return false;
		return true;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getBorder() {
		return border;
	}

	public String getFamname() {
		return famname;
	}

	public int getFamouslevel() {
		return famouslevel;
	}

	public String getGlory() {
		return glory;
	}

	public String getGroup() {
		return group;
	}

	public int getIndex() {
		return index;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getJid() {
		return jid;
	}

	public String getLevel() {
		return level;
	}
	
	public String getMedalnum() {
		return medalnum;
	}

	/**
	 * This returns the list the record holds, not a copy, so adding or removing medals through it
	 * changes this record.
	 */
	public ArrayList<ALMedal> getMedals() {
		return medals;
	}

	public ArrayList<ALMilestone> getMilestones() {
		return milestones;
	}

	public String getNick() {
		return nick;
	}

	public int getNum() {
		return num;
	}

	public String getPhoto() {
		return photo;
	}

	public String getSig() {
		return sig;
	}

	public int getStar() {
		return star;
	}

	/**
	 * The hash uses only jid so that it stays consistent with equals. For example, a null jid
	 * gives 31 * 1 + 0 = 31, and a non-null jid gives 31 + jid.hashCode().
	 */
	@Override
	public int hashCode() {
		int prime = 31;
		int result = 1;
		result = prime * result + ((this.jid == null) ? 0 : this.jid.hashCode());
		return result;
	}

	public boolean isFake() {
		return isFake;
	}

	public boolean isGolden() {
		return isGolden;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	
	public void setBorder(String border) {
		this.border = border;
	}

	public void setFake(boolean isFake) {
		this.isFake = isFake;
	}

	public void setFamname(String famname) {
		this.famname = famname;
	}

	public void setFamouslevel(int famouslevel) {
		this.famouslevel = famouslevel;
	}

	public void setGlory(String glory) {
		this.glory = glory;
	}

	public void setGolden(boolean isGolden) {
		this.isGolden = isGolden;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setMedalnum(String medalnum) {
		this.medalnum = medalnum;
	}

	public void setMedals(ArrayList<ALMedal> medals) {
		this.medals = medals;
	}

	public void setMilestones(ArrayList<ALMilestone> milestones) {
		this.milestones = milestones;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setSig(String sig) {
		this.sig = sig;
	}

	public void setStar(int star) {
		this.star = star;
	}

	/**
	 * famname, medalnum and border are left out of this text, so two records that differ only in
	 * those fields print the same.
	 */
	@Override
	public String toString() {
		return "ALCelebrity [jid=" + jid + ", nick=" + nick + ", introduction=" + introduction + ", avatar=" + avatar + ", medals=" + medals + ", sig=" + sig + ", milestones="
				+ milestones + ", photo=" + photo + ", glory=" + glory + ", isGolden=" + isGolden + ", isFake=" + isFake + ", num=" + num + ", group=" + group + ", level=" + level
				+ ", star=" + star + ", famouslevel=" + famouslevel + ", index=" + index + "]";
	}

}
