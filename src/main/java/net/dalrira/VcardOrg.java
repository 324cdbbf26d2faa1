/*
 * Serializable organization entry with an id, logo, name, two titles and a level, plus a converter
 * that builds an Organization from it.
 */
package net.dalrira;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.io.Serializable;

public class VcardOrg implements Serializable{
	private static final long serialVersionUID = -721508621238499809L;
	private String id;
	private String logo;
	private String name;
	private String title;	//我在组织中的职级
	private String orgtitle;
	private String level;
	private int levelNum;

	public VcardOrg() {
		super();
	}
	
	public String getId() {
		return id;
	}

	public String getLevel() {
		return level;
	}

	public int getLevelNum() {
		return levelNum;
	}

	public String getLogo() {
		return logo;
	}

	public String getName() {
		return name;
	}

	/**
	 * Copies id, name and logo directly, maps orgtitle to the Organization title, and parses title
	 * as an int for myorg with 0 as the fallback; for example, title 3 gives myorg 3. level and
	 * levelNum are not carried over.
	 */
	public Organization getOrganizationFromVcardOrg(){
		Organization result = new Organization();
		result.setId(id);
		result.setName(name);
		result.setLogo(logo);
		result.setTitle(orgtitle);
		
		result.setMyorg(NumericUtils.parseInt(title, 0));
		return result;
	}

	public String getOrgtitle() {
		return orgtitle;
	}

	public String getTitle() {
		return title;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setLevelNum(int levelNum) {
		this.levelNum = levelNum;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrgtitle(String orgtitle) {
		this.orgtitle = orgtitle;
	}

	
	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		// levelNum is not printed.
		return "VcardOrg [id=" + id + ", logo=" + logo + ", name=" + name
				+ ", title=" + title + ", orgtitle=" + orgtitle + ", level="
				+ level +"]";
	}

	/**
	 * Leaves level null and levelNum at 0.
	 */
	public VcardOrg(String id, String logo, String name, String title,
			String orgtitle) {
		super();
		this.id = id;
		this.logo = logo;
		this.name = name;
		this.title = title;
		this.orgtitle = orgtitle;
	}
	
	
	
	
}
