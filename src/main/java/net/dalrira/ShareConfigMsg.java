/*
 * Serializable holder for four share-configuration strings. All four are null until set. The
 * setters store values unchanged, and toString prints every field.
 */
package net.dalrira;

import java.io.Serializable;

public class ShareConfigMsg implements Serializable
{
	
	private String shareTagId;
	private String shareMsg;
	private String shareUrl;
	private String charbarId;
	 public String getCharbarId()
	{
		return charbarId;
	}
	 
	public String getShareMsg()
	{
		return shareMsg;
	}
	
	public String getShareTagId()
	{
		return shareTagId;
	}
	 
	public String getShareUrl()
	{
		return shareUrl;
	}
	
	public void setCharbarId(String charbarId)
	{
		this.charbarId = charbarId;
	}
	
	public void setShareMsg(String shareMsg)
	{
		this.shareMsg = shareMsg;
	}
	
	public void setShareTagId(String shareTagId)
	{
		this.shareTagId = shareTagId;
	}
	 
	public void setShareUrl(String shareUrl)
	{
		this.shareUrl = shareUrl;
	}
	 
	/**
	 * Each value is wrapped in single quotes. A field that was never set prints as 'null', for
	 * example shareUrl='null'.
	 */
	@Override
	public String toString()
	{
		return "ShareConfigMsg{shareTagId='" + shareTagId + "', shareMsg='" +
		        shareMsg + "', shareUrl='" + shareUrl + "', charbarId='" + charbarId + "'}";
	}
	
}
