/*
 * Maps a response onto objects with the Simple XML framework. The bean extends BaseCodeBean and
 * adds two optional child elements, count and forbid, each read into a nested class whose fields
 * come from XML attributes. Every annotation has required = false, so a missing element leaves its
 * field null and a missing attribute leaves its string null, where a required one would make
 * deserialization fail.
 */
package net.dalrira;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class GetMiYouYYInfoBean extends BaseCodeBean{
	
	@Element(required = false)
	private  Count count;
	public Count getCount() {
		return count;
	}
	public void setCount(Count count) {
		this.count = count;
	}
	@Element(required = false)
	private Forbid forbid;
	public Forbid getForbid() {
		return forbid;
	}
	public void setForbid(Forbid forbid) {
		this.forbid = forbid;
	}
	/**
	 * Attribute values stay strings, so cur_count and max_count must be parsed before they are
	 * compared: as numbers "3" is less than "10", but in string order "10" sorts first.
	 */
	public static class Count implements Serializable{
		@Attribute(required = false)
		private String cur_count;
		@Attribute(required = false)
		private String max_count;
		@Attribute(required = false)
		private String miyou_prop;
		public String getCur_count() {
			return cur_count;
		}
		public String getMax_count() {
			return max_count;
		}
		public String getMiyou_prop() {
			return miyou_prop;
		}
		public void setCur_count(String cur_count) {
			this.cur_count = cur_count;
		}
		public void setMax_count(String max_count) {
			this.max_count = max_count;
		}
		public void setMiyou_prop(String miyou_prop) {
			this.miyou_prop = miyou_prop;
		}
		
	}
	/**
	 * Static, so the framework can instantiate it by reflection without an enclosing
	 * GetMiYouYYInfoBean; report_num, like status, is optional and may be null.
	 */
	public static class Forbid implements Serializable{
		@Attribute(required = false)
		private String report_num;

		@Attribute(required = false)
		private String status;

		public String getReport_num() {
			return report_num;
		}

		public String getStatus() {
			return status;
		}

		public void setReport_num(String report_num) {
			this.report_num = report_num;
		}

		public void setStatus(String status) {
			this.status = status;
		}
		

	}
}
