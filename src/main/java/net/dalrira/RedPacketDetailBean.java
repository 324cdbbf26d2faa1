/*
 * Maps a red-packet detail XML reply onto objects through Simple XML annotations. An optional
 * redpacket element fills Redpacket from its attributes, its repeated pack_pool children fill
 * PackPool entries, and an optional error element fills Error. Every attribute is declared not
 * required, so a reply may leave any of them out. Callers read the parsed tree through the getters
 * after deserialization.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Text;

public class RedPacketDetailBean implements Serializable {
	/**
	 * Declared not required, so a reply that carries only an error element still parses.
	 */
	@Element(required = false)
	private Redpacket redpacket;

	public Redpacket getRedpacket() {
		return redpacket;
	}

	public void setRedpacket(Redpacket redpacket) {
		this.redpacket = redpacket;
	}

	/**
	 * Starts as an empty Error, so a bean built in code already has a non-null error with code 0
	 * and msg null.
	 */
	@Element(required = false)
	public Error error = new Error();

	/**
	 * Fields of the redpacket element. Every attribute except is_grep is kept as a string, exactly
	 * as its text arrives.
	 */
	public static class Redpacket implements Serializable {
		@Attribute(required = false)
		private String avatar;

		@Attribute(required = false)
		private String grab_count;

		@Attribute(required = false)
		private String grab_money;

		/**
		 * The only non-string attribute. It is parsed as a boolean and is false on a bean built in
		 * code.
		 */
		@Attribute(required = false)
		private boolean is_grep;

		@Attribute(required = false)
		private String money_type;

		@Attribute(required = false)
		private String nick;

		public String getAvatar() {
			return avatar;
		}

		public String getGrab_count() {
			return grab_count;
		}

		public String getGrab_money() {
			return grab_money;
		}

		public String getMoney_type() {
			return money_type;
		}

		public String getNick() {
			return nick;
		}

		public List<PackPool> getPack_pool() {
			return pack_pool;
		}

		public String getPacket_count() {
			return packet_count;
		}

		public String getPacketid() {
			return packetid;
		}

		public String getSender() {
			return sender;
		}

		public String getText() {
			return text;
		}

		public String getTotal_money() {
			return total_money;
		}

		public boolean isIs_grep() {
			return is_grep;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public void setGrab_count(String grab_count) {
			this.grab_count = grab_count;
		}

		public void setGrab_money(String grab_money) {
			this.grab_money = grab_money;
		}

		public void setIs_grep(boolean is_grep) {
			this.is_grep = is_grep;
		}

		public void setMoney_type(String money_type) {
			this.money_type = money_type;
		}

		public void setNick(String nick) {
			this.nick = nick;
		}

		public void setPack_pool(List<PackPool> pack_pool) {
			this.pack_pool = pack_pool;
		}

		public void setPacket_count(String packet_count) {
			this.packet_count = packet_count;
		}

		public void setPacketid(String packetid) {
			this.packetid = packetid;
		}

		public void setSender(String sender) {
			this.sender = sender;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setTotal_money(String total_money) {
			this.total_money = total_money;
		}

		/**
		 * These attribute fields sit below the accessors but are mapped the same way as the ones
		 * declared above.
		 */
		@Attribute(required = false)
		private String packet_count;

		@Attribute(required = false)
		private String packetid;

		@Attribute(required = false)
		private String sender;

		@Attribute(required = false)
		private String text;

		@Attribute(required = false)
		private String total_money;

		/**
		 * Inline list: each pack_pool child element of redpacket becomes one PackPool directly,
		 * with no wrapping element around the entries.
		 */
		@ElementList(entry = "pack_pool", inline = true, required = false, name = "redpacket")
		private List<PackPool> pack_pool;

		/**
		 * One grab from the pool, read from the attributes of a single pack_pool element. Every
		 * value stays a string, including dateline and money.
		 */
		public static class PackPool implements Serializable {
			@Attribute(required = false)
			private String avatar;

			@Attribute(required = false)
			private String dateline;

			@Attribute(required = false)
			private String grab_user;

			@Attribute(required = false)
			private String money;

			@Attribute(required = false)
			private String money_type;

			@Attribute(required = false)
			private String most_luck;

			@Attribute(required = false)
			private String nick;

			@Attribute(required = false)
			private String pool_id;

			public String getAvatar() {
				return avatar;
			}

			public String getDateline() {
				return dateline;
			}

			public String getGrab_user() {
				return grab_user;
			}

			public String getMoney() {
				return money;
			}

			public String getMoney_type() {
				return money_type;
			}

			public String getMost_luck() {
				return most_luck;
			}

			public String getNick() {
				return nick;
			}

			public String getPool_id() {
				return pool_id;
			}

			public void setAvatar(String avatar) {
				this.avatar = avatar;
			}

			public void setDateline(String dateline) {
				this.dateline = dateline;
			}

			public void setGrab_user(String grab_user) {
				this.grab_user = grab_user;
			}

			public void setMoney(String money) {
				this.money = money;
			}

			public void setMoney_type(String money_type) {
				this.money_type = money_type;
			}

			public void setMost_luck(String most_luck) {
				this.most_luck = most_luck;
			}

			public void setNick(String nick) {
				this.nick = nick;
			}

			public void setPool_id(String pool_id) {
				this.pool_id = pool_id;
			}

		}

	}

	/**
	 * Error element: code is read from an attribute and msg from the element's text content.
	 */
	public static class Error implements Serializable {
		@Attribute(required = false)
		public int code; // 非零代表错误

		@Text
		public String msg;
	}
}
