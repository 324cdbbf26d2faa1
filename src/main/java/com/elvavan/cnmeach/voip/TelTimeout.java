/*
 * XML-mapped holder for the channel id of a timed-out call.
 */
package com.elvavan.cnmeach.voip;

import org.simpleframework.xml.Element;

public class TelTimeout {

	@Element(required = false)
	public String channelId;
}
