/*
 * Serializable bean holding one organization's display data: identity, logo, name colour, weekgp,
 * level values and member counts, plus a public list of Member objects. Fields are filled either
 * through setters or the five-argument constructor, and toString prints every field except
 * curmember and maxmember.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class OrganizationItem implements Serializable{
	private static final long serialVersionUID = 8553618260115031589L;
	private String id;
	private String logo;
	private String name;
	private String namecolor;//军团名字颜色
	private String weekgp;
	private String leveltitle;
	private int level;
	/**
	 * curNum and maxNum are kept as strings, so no numeric parsing or comparison happens here; the
	 * public curmember and maxmember fields are separate values and are not kept in step with
	 * these.
	 */
	private String curNum;
	private String maxNum;
	/**
	 * Created empty with each instance and never replaced, so callers add Member objects to this
	 * public list directly; toString prints it through ArrayList.toString, which calls toString on
	 * each element.
	 */
	public ArrayList<Member> members = new ArrayList<Member>();
	public String curmember;
	public String maxmember;
	public OrganizationItem(){
		
	}
	

	
	public String getCurNum() {
		return curNum;
	}



	public String getId() {
		return id;
	}
	public int getLevel() {
		return level;
	}
	public String getLeveltitle() {
		return leveltitle;
	}
	public String getLogo() {
		return logo;
	}
	
	public String getMaxNum() {
		return maxNum;
	}
	public String getName() {
		return name;
	}
	
	/**
	 * @return the namecolor
	 */
	public String getNamecolor() {
		return namecolor;
	}

	
	
	public String getWeekgp() {
		return weekgp;
	}



	public void setCurNum(String curNum) {
		this.curNum = curNum;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	
	public void setLeveltitle(String leveltitle) {
		this.leveltitle = leveltitle;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public void setMaxNum(String maxNum) {
		this.maxNum = maxNum;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * @param namecolor the namecolor to set
	 */
	public void setNamecolor(String namecolor) {
		this.namecolor = namecolor;
	}

	
	
	public void setWeekgp(String weekgp) {
		this.weekgp = weekgp;
	}
	
	

	@Override
	public String toString() {
		return "OrganizationItem [id=" + id + ", logo=" + logo + ", name="
				+ name + ", namecolor=" + namecolor + ", weekgp=" + weekgp
				+ ", leveltitle=" + leveltitle + ", level=" + level
				+ ", curNum=" + curNum + ", maxNum=" + maxNum + ", members="
				+ members + "]";
	}
	/**
	 * Sets only five fields; level stays 0 and leveltitle, curNum and maxNum stay null until their
	 * setters run.
	 */
	public OrganizationItem(String id, String logo, String name,String namecolor,String weekgp) {
		super();
		this.id = id;
		this.logo = logo;
		this.name = name;
		this.namecolor = namecolor;
		this.weekgp = weekgp;
	}
	
	
}
