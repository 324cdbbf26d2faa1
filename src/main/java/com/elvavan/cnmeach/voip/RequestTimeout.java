/*
 * XML-mapped holder for the channel id of a timed-out request.
 */
package com.elvavan.cnmeach.voip;

import org.simpleframework.xml.Element;

public class RequestTimeout {

	@Element(required = false)
	public String channelId;
}
