/*
 * Serializable bean holding one user's profile figures: username, nick, sex, avatar, hot degree,
 * four int levels, and VIP, verification and fame values kept as strings. Every accessor reads or
 * writes its field directly with no conversion or checks, so int fields read 0 and string fields
 * read null until set.
 */
package net.dalrira;

import java.io.Serializable;

public class MaxIntimateFriend implements Serializable{
    /**
     * Must stay unchanged while serialized instances may still be read back, or deserialization
     * fails with InvalidClassException.
     */
    private static final long serialVersionUID = 5385201522278983328L;

    private String username;

    private String nick;
    
    private String sex;

    private String avatar;
    
    private String hotdegree;

    private int meililevel;

    private int nvshenlevel;

    private int areaNvshenLevel;
    
    private int areameililevel;
    
    /**
     * vauthed and viplevel are strings here, while MasterAndApprenticeInformation keeps fields of
     * the same names as ints, so moving data between the two needs parsing or formatting.
     */
    private String vauthed;
    
    private String viplevel;

    private String famouslevel;
    
    

    public int getAreaNvshenLevel() {
		return areaNvshenLevel;
	}

	public int getAreameililevel() {
		return areameililevel;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getFamouslevel() {
		return famouslevel;
	}

	public String getHotdegree() {
		return hotdegree;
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

	public String getUsername() {
		return username;
	}

	public String getVauthed() {
		return vauthed;
	}

	public String getViplevel() {
		return viplevel;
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

	public void setFamouslevel(String famouslevel) {
		this.famouslevel = famouslevel;
	}

	public void setHotdegree(String hotdegree) {
		this.hotdegree = hotdegree;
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

	public void setUsername(String username) {
		this.username = username;
	}

	public void setVauthed(String vauthed) {
		this.vauthed = vauthed;
	}

	public void setViplevel(String viplevel) {
		this.viplevel = viplevel;
	}

}
