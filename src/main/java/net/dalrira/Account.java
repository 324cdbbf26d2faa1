package net.dalrira;

import java.io.Serializable;

/**
 * The signed-in account: the user name (the jid's user part), the password, the session token
 * the server hands out, and the way the user logged in (meach account, phone, e-mail, third party).
 */
public class Account implements Serializable {

	private String username;
	private String password;
	private String token;
	private int loginType;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}
}
