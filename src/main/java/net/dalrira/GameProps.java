/*
 * Describes a game prop: an int id; a name, description, file id and price kept as strings; an int
 * count; and the props_have flag. The fields are independent, so nothing ties props_have to count,
 * and a caller can store count 3 alongside props_have false.
 */
package net.dalrira;

import java.io.Serializable;

public class GameProps implements Serializable {
	private static final long serialVersionUID = -8465067212675908557L;
	private int props_id;
    private String props_name;
    private String props_desc;
    private String props_fileid;
    /**
     * The price is a String, so callers must parse it before arithmetic; a non-numeric value fails
     * only at parse time, never when it is set here.
     */
    private String props_price;
    private int count;
    private boolean props_have;
	public int getCount() {
		return count;
	}
	public String getProps_desc() {
		return props_desc;
	}
	public String getProps_fileid() {
		return props_fileid;
	}
	public int getProps_id() {
		return props_id;
	}
	public String getProps_name() {
		return props_name;
	}
	public String getProps_price() {
		return props_price;
	}
	public boolean isProps_have() {
		return props_have;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setProps_desc(String props_desc) {
		this.props_desc = props_desc;
	}
	public void setProps_fileid(String props_fileid) {
		this.props_fileid = props_fileid;
	}
	public void setProps_have(boolean props_have) {
		this.props_have = props_have;
	}
	public void setProps_id(int props_id) {
		this.props_id = props_id;
	}
	public void setProps_name(String props_name) {
		this.props_name = props_name;
	}
	public void setProps_price(String props_price) {
		this.props_price = props_price;
	}
    
	
    
}
