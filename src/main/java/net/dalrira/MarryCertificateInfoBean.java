/*
 * Exposes marriage certificate data as public String fields that callers read and write directly,
 * with no accessors or logic. The fields cover the owner, husband and wife details plus the
 * background picture fields.
 */
package net.dalrira;

public class MarryCertificateInfoBean {
	public String owner_jid;
	public String wife_jid;
	public String wife_org;
	public String wife_nick;
	public String wife_birthday;
	public String wife_avatar;
	public String wife_sex;
	public String owner_nick;
	public String husband_birthday;
	public String husband_avatar;
	public String husband_org;
	public String husband_nick;
	public String husband_jid;
	public String husband_sex;
	public String backpic_id;
	public String backpic_pic;
	public String owner_date;
	public String owner_serial;
}
