/*
 * XML-mapped holder for a channel id and status string.
 */
package com.elvavan.cnmeach.voip;

import org.simpleframework.xml.Element;

public class TelInfo {

	@Element(required = false)
	public String channelid;

	@Element(required = false)
	public String status;

	public TelInfo() {
	}
}
