/*
 * Parses a sworn red-packet reply into an Intimate and a Bonus, and delivers both through
 * onJxaActivitySwornRedPacket when the document ends. Unlike the other sworn parsers here, it
 * reads its data in processSetStartTag, so it handles set-type packets; result and error start
 * tags are ignored.
 */
package net.welvelix.parser.iq;

import net.dalrira.Bonus;
import net.dalrira.Intimate;
import net.calnovan.XmppListener;

public class RequestSwornRedPacketParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {

	private final String parserName = "RequestSwornRedPacketParser";
	private Intimate intimate;
	private Bonus bonus;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		
		if (listener != null) {
			listener.onJxaActivitySwornRedPacket(intimate, bonus);
		}
	}
	
	@Override
	public void parseIQPackage(net.calnovan.IQ iq ,String packageName, XmppListener listener)
			throws Exception {
		this.listener = listener;
		intimate = new Intimate();
		bonus = new Bonus();
		parseXml(iq, packageName, this);
	}
	
	@Override
	public void processStartDocument() {
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processEndTag(String tagString) {
	}

	@Override
	public void processGetStartTag(String name) {
	}

	@Override
	public void processSetStartTag(String name) {
		if (name.equals("intimate")) {
			String id = getAttValue("id");
			intimate.setId(id);
		} else if (name.equals("bonus")) {
			String got = getAttValue("got");
			// A got value other than yes or no leaves haveReward at whatever a new Bonus holds,
			// but the raw string is still stored below.
			if (got.equals("yes")) {
				bonus.setHaveReward(true);
			} else if (got.equals("no")) {
				bonus.setHaveReward(false);
			}
			bonus.setGot(got);
		} else if (name.equals("type")) {
			// type and value come from element text rather than attributes, so each is read with
			// readElementText.
			String type = this.readElementText();
			bonus.setType(type);
		} else if (name.equals("value")) {
			String amount = this.readElementText();
			bonus.setAmount(amount);
		}
	}

	@Override
	public void processResultStartTag(String name) {
	}

	@Override
	public void processErrorStartTag(String name) {
	}

}
