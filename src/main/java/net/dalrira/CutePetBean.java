/*
 * Plain holder of string fields for a cute pet page: banner, title, description, tab, open id and
 * picture list. All fields are null until set. Unlike the other beans here, it does not implement
 * Serializable.
 */
package net.dalrira;

public class CutePetBean {

	private String banner;
	private String desc_content;
	private String desc_name;
	private String openid;
	/**
	 * Held as one string, not a collection. Any splitting into separate pictures is left to the
	 * caller.
	 */
	private String pic_list;
	private String tab;
	private String title;
	private String title_desc;
	
	public String getBanner() {
		return banner;
	}
	public String getDesc_content() {
		return desc_content;
	}
	public String getDesc_name() {
		return desc_name;
	}
	public String getOpenid() {
		return openid;
	}
	public String getPic_list() {
		return pic_list;
	}
	public String getTab() {
		return tab;
	}
	public String getTitle() {
		return title;
	}

	public String getTitle_desc() {
		return title_desc;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}
	
	public void setDesc_content(String desc_content) {
		this.desc_content = desc_content;
	}

	public void setDesc_name(String desc_name) {
		this.desc_name = desc_name;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}
	
	public void setPic_list(String pic_list) {
		this.pic_list = pic_list;
	}
	
	public void setTab(String tab) {
		this.tab = tab;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setTitle_desc(String title_desc) {
		this.title_desc = title_desc;
	}

}
