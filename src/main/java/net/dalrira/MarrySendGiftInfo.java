/*
 * Serializable bean carrying one user's avatar, jid and nickname, each read and written through a
 * plain getter and setter with no checks, so null or empty values pass through unchanged.
 */
package net.dalrira;

import java.io.Serializable;

public class MarrySendGiftInfo implements Serializable{
	private static final long serialVersionUID = 3805033232866404211L;

		private String userAvatar;
		
		private String userJid;

		private String userNick;

		public String getUserAvatar() {
			return userAvatar;
		}

		public String getUserJid() {
			return userJid;
		}

		public String getUserNick() {
			return userNick;
		}

		public void setUserAvatar(String userAvatar) {
			this.userAvatar = userAvatar;
		}

		public void setUserJid(String userJid) {
			this.userJid = userJid;
		}

		public void setUserNick(String userNick) {
			this.userNick = userNick;
		}

	}
