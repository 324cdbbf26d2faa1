package net.dalrira;

import java.util.Objects;

public class Fellow extends MaxIntimateFriend{
	private static final long serialVersionUID = 945277955022355805L;
	public boolean isVauth;
	private String seniority;
	private String username2;
	private String avatar2;
	private String rank;
	private String type;
	private String agreestate;
	private String jid = "";
	private int isJoin;
	private long id = -1;
	private boolean isChecked = false;
	public String getAgreestate() {
		return agreestate;
	}
	public int getIsJoin() {
		return isJoin;
	}
	public String getJid() {
		return jid;
	}
	public String getSeniority(){
		return seniority;
	}
	public String getAvatar2(){
		return avatar2;
	}
	public String getRank(){
		return rank;
	}
	public String getType(){
		return type;
	}
	public String getUsername2(){
		return username2;
	}
	public boolean isChecked() {
		return isChecked;
	}

 
	public void setAgreestate(String agreestate) {
		this.agreestate = agreestate;
	}	
	/**
	 * Maps "agree" to "1" and "reject" to "2". Any other value leaves agreestate unchanged, and a
	 * null argument throws NullPointerException.
	 */
	public void setAgreestateForString(String agreestate){
		if(agreestate.equals("agree")){
			setAgreestate("1");
		}else if (agreestate.equals("reject")){
			setAgreestate("2");
		}
	}

	public void setAvatar2(String avatar2) {
		this.avatar2 = avatar2;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setIsJoin(int isJoin) {
		this.isJoin = isJoin;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public void setSeniority(String seniority) {
		this.seniority = seniority;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUsername2(String userName) {
		this.username2 = userName;
	}
	
	/**
	 * Equality and hash use the person's jid, which a parser keeps under jid or under username
	 * (the candidates of a sworn brotherhood hold it in username), so two fellows are equal when
	 * they are the same person. Changing either while the object is in a hash set loses it.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Objects.hashCode(personJid());
		return result;
	}
	private String personJid() {
		return (jid == null || jid.isEmpty()) ? getUsername() : jid;
	}
	@Override
	public boolean equals(Object obj) {
		if(obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		// Exact class comparison, so a subclass instance never equals a Fellow with the same jid.
		if(this.getClass() != obj.getClass()) {
			return false;
		}
		Fellow other = (Fellow) obj;
		if (!Objects.equals(personJid(), other.personJid())) {
			return false;
		}
		return true;
	}

}
