/*
 * Plain holder for an IQ packet's namespace, id, type, sender and recipient. Every field is read
 * and written only through its getter and setter.
 */
package net.calnovan;

public class IQ {
	private String nameSpace;
	private String id;
	private IQType type;
	private String from;
	private String to;
	
	
	public IQ(String nameSpace, String id, String from) {
	}
	
	public String getFrom() {
		return from;
	}
	public String getId() {
		return id;
	}
	public String getNameSpace() {
		return nameSpace;
	}
	public String getTo() {
		return to;
	}
	public IQType getType() {
		return type;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setNameSpace(String nameSpace) {
		this.nameSpace = nameSpace;
	}
	public void setTo(String to) {
		this.to = to;
	}
	public void setType(IQType type) {
		this.type = type;
	}
	
	
}
