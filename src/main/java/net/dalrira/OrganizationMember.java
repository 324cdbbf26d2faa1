/*
 * Serializable bean for one organization member: profile text, several level numbers, gp totals
 * and timestamps. Identity rests on jid alone: equals and hashCode both read only jid, so two
 * instances with the same jid but different nick, level or anything else count as the same member
 * in a HashSet, a HashMap key or List.contains. getUserFromMember turns a member into the User
 * type for code that works with users.
 */
package net.dalrira;

import com.elvavan.cnmeach.module.personalinfo.User;

import java.io.Serializable;
import java.util.Date;

public class OrganizationMember implements Serializable{
	private static final long serialVersionUID = -882720320926674324L;
	
	private int level;
	/**
	 * The sole key for equals and hashCode; changing it with setJid while the object sits in a
	 * hash-based collection changes its hash, so the collection may no longer find it.
	 */
	private String jid;
	private String avatar;
	private String nick;
	private String title;
	private String sex;
	private String weekgp;
	private String totalgp;
	private String dateline;
	private String gold ;
	private String desc;
	private String viplevel;
	private int starState;
	private int areaNvshenLevel;
	private int areameililevel;
	private int famouslevel;
	private int nvshenlevel;
	private int meililevel;
	private String vauthed;
	private String halloffame;
	/**
	 * getTime returns and setTime stores the Date object itself, so changes made to it through
	 * either reference show up here.
	 */
	private Date time;
	/**
	 * These three are public; signed also has a getter and setter, while lastTime and shen are
	 * read and written only as fields.
	 */
	public String lastTime;
	public String shen;
	public int signed;
	public OrganizationMember(){
		
	} 
	
	
	
	


	

	/**
	 * Uses an exact class check rather than instanceof, so an instance of a subclass never equals
	 * an OrganizationMember; two members whose jid are both null are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (OrganizationMember.class != obj.getClass())
			return false;
		OrganizationMember other = (OrganizationMember) obj;
		if (jid == null) {
			if (other.jid != null)
				return false;
		} else if (!jid.equals(other.jid))
			return false;
		return true;
	}







	public int getAreaNvshenLevel() {
		return areaNvshenLevel;
	}


	public int getAreameililevel() {
		return areameililevel;
	}


	public String getAvatar() {
		return avatar;
	}
	

	




	public String getDateline() {
		return dateline;
	}

	


	

	public String getDesc() {
		return desc;
	}







	public int getFamouslevel() {
		return famouslevel;
	}







	public String getGold() {
		return gold;
	}


	

	public String getHalloffame() {
		return halloffame;
	}


	public String getJid() {
		return jid;
	}


	

	public int getLevel() {
		return level;
	}





	public int getMeililevel() {
		return meililevel;
	}

	public String getNick() {
		return nick;
	}

	public int getNvshenlevel() {
		return nvshenlevel;
	}


	public String getSex() {
		return sex;
	}


	public int getSigned() {
		return signed;
	}


	public int getStarState() {
		return starState;
	}


	
	

	public Date getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public String getTotalgp() {
		return totalgp;
	}
	
	/**
	 * Builds a new User on every call and copies just jid, nick and avatar (into the image file
	 * id); every other User field keeps whatever value a new User starts with.
	 */
	public User getUserFromMember(){
		User user = new User();
		user.setJid(jid);
		user.setNick(nick);
		user.setImageFileId(avatar);
		return user;
	}

	public String getVauthed() {
		return vauthed;
	}


	public String getViplevel() {
		return viplevel;
	}






	public String getWeekgp() {
		return weekgp;
	}

	

	






	/**
	 * Depends only on jid, matching equals; for a null jid the result is 31 * 1 + 0 = 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((jid == null) ? 0 : jid.hashCode());
		return result;
	}


	public void setAreaNvshenLevel(int areaNvshenLevel) {
		this.areaNvshenLevel = areaNvshenLevel;
	}


	public void setAreameililevel(int areameililevel) {
		this.areameililevel = areameililevel;
	}


	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	
	


	public void setDateline(String dateline) {
		this.dateline = dateline;
	}


	public void setDesc(String desc) {
		this.desc = desc;
	}






	public void setFamouslevel(int famouslevel) {
		this.famouslevel = famouslevel;
	}







	public void setGold(String gold) {
		this.gold = gold;
	}

	



	public void setHalloffame(String halloffame) {
		this.halloffame = halloffame;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}


	public void setLevel(int level) {
		this.level = level;
	}


	public void setMeililevel(int meililevel) {
		this.meililevel = meililevel;
	}


	
	


	public void setNick(String nick) {
		this.nick = nick;
	}
	
	

	public void setNvshenlevel(int nvshenlevel) {
		this.nvshenlevel = nvshenlevel;
	}


	public void setSex(String sex) {
		this.sex = sex;
	}




	public void setSigned(int signed) {
		this.signed = signed;
	}


	public void setStarState(int starState) {
		this.starState = starState;
	}
	












	public void setTime(Date time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTotalgp(String totalgp) {
		this.totalgp = totalgp;
	}

	public void setVauthed(String vauthed) {
		this.vauthed = vauthed;
	}

	public void setViplevel(String viplevel) {
		this.viplevel = viplevel;
	}

	public void setWeekgp(String weekgp) {
		this.weekgp = weekgp;
	}

	/**
	 * Leaves out gold, desc, time, the numeric levels other than level, and the public fields
	 * lastTime, shen and signed.
	 */
	@Override
	public String toString() {
		return "OrganizationMember [level=" + level + ", jid=" + jid
				+ ", avatar=" + avatar + ", nick=" + nick + ", title=" + title
				+ ", sex=" + sex + ", weekgp=" + weekgp + ", totalgp="
				+ totalgp + ", dateline=" + dateline + ", viplevel="
				+ viplevel + ", vauthed=" + vauthed + ", halloffame="
				+ halloffame + "]";
	}

	public OrganizationMember(int level, String jid, String avatar, String nick) {
		super();
		this.level = level;
		this.jid = jid;
		this.avatar = avatar;
		this.nick = nick;
	}

	/**
	 * Fills the nine listed fields; the remaining levels stay 0 and the other strings null.
	 */
	public OrganizationMember(int level, String jid, String avatar,
			String nick, String title, String sex, String weekgp,
			String totalgp, String dateline) {
		super();
		this.level = level;
		this.jid = jid;
		this.avatar = avatar;
		this.nick = nick;
		this.title = title;
		this.sex = sex;
		this.weekgp = weekgp;
		this.totalgp = totalgp;
		this.dateline = dateline;
	}
	
}
