/*
 * Holds the fields of a gift-sending request on top of HttpRqWrap. Its string fields start as
 * empty strings, except intimate, which starts as "-1". Its boolean flags start false, and
 * requestId starts at 0. setFrom and setTo keep only the text before the first "@". Every other
 * setter stores its argument unchanged. roomId and giftNum are public fields with no accessors, so
 * callers read and write them directly.
 */
package net.dalrira;

public class SendGiftHttpRqWrap extends HttpRqWrap
{
	private static final long serialVersionUID = 7896453490405224968L;
	private String from = "";
	private String to = "";
	private String propId = "";
	private boolean ismimi;
	private boolean notice = false;
	private long requestId;
	/**
	 * Starts at "-1" rather than the empty string used by the other string fields, so an unset
	 * value reads "-1".
	 */
	private String intimate = "-1";
	private String fileid = "";
	private String txt = "";
	private String voclen = "";
	private String marryId = "";
	/**
	 * These two fields are public and have no getter or setter.
	 */
	public String roomId = "";
	public  String giftNum="";
	private boolean free = false;
	private String bagtype = "";
	private String bagid = "";
	private boolean isUnLockChat = false;

	public  boolean isFree() {
		return free;
	}

	public  void setFree(boolean free) {
		this.free = free;
	}

	public boolean isUnLockChat() {
        return isUnLockChat;
    }

    public void setUnLockChat(boolean isUnLockChat) {
        this.isUnLockChat = isUnLockChat;
    }

    public String getBagid()
    {
        return bagid;
    }

    public String getBagtype()
    {
        return bagtype;
    }

    public String getFileid()
    {
        return fileid;
    }
	
	public String getFrom()
	{
		return from;
	}
	
	public String getIntimate()
	{
		return intimate;
	}
	
	public String getMarryId()
	{
		return marryId;
	}

	public String getPropId()
	{
		return propId;
	}
	
	public long getRequestId()
	{
		return requestId;
	}
	
	public String getTo()
	{
		return to;
	}
	
	public String getTxt()
	{
		return txt;
	}
	
	public String getVoclen()
	{
		return voclen;
	}
    
    public boolean isIsmimi()
	{
		return ismimi;
	}
    
	public boolean isNotice()
	{
		return notice;
	}
	
    public void setBagid(String bagid)
    {
        this.bagid = bagid;
    }
    public void setBagtype(String bagtype)
    {
        this.bagtype = bagtype;
    }
    public void setFileid(String fileid)
    {
        this.fileid = fileid;
    }
	
	public void setFrom(String from)
	{
		// The argument must be non-null because contains is called on it. For example,
		// "alice@host/res" is stored as "alice", and a value without "@" is stored as given.
		this.from = from.contains("@") ? from.substring(0, from.indexOf("@")) : from;
	}
	
	public void setIntimate(String intimate)
	{
		this.intimate = intimate;
	}
	
	public void setIsmimi(boolean ismimi)
	{
		this.ismimi = ismimi;
	}
	
	public void setMarryId(String marryId)
	{
		this.marryId = marryId;
	}
	
	public void setNotice(boolean notice)
	{
		this.notice = notice;
	}
	
	public void setPropId(String propId)
	{
		this.propId = propId;
	}
	
	public void setRequestId(long requestId)
	{
		this.requestId = requestId;
	}
	
	public void setTo(String to)
	{
		// This setter trims the same way as setFrom: "bob@host" becomes "bob", and a null argument
		// throws NullPointerException.
		this.to = to.contains("@") ? to.substring(0, to.indexOf("@")) : to;
	}

	
	public void setTxt(String txt)
	{
		this.txt = txt;
	}
	
	public void setVoclen(String voclen)
	{
		this.voclen = voclen;
	}
	
}
