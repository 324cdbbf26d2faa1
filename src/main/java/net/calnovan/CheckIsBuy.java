/*
 * Reads the is_buy text from one IQ packet and posts it, wrapped in a CheckBuyCar, on the default
 * EventBus when the document ends.
 */
package net.calnovan;

import de.greenrobot.event.EventBus;

import net.welvelix.parser.iq.BaseIQParser2;
import net.welvelix.parser.iq.IQParseEventHandler;

public class CheckIsBuy extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{
	String isBuy ;
	/**
	 * Plain carrier posted on the bus; isBuy holds the raw element text, not a parsed boolean.
	 */
	public static class CheckBuyCar{
		 public String isBuy;
	}
	@Override
	public void parseIQPackage(IQ iq, String from, XmppEventListener2 callback)
			throws Exception {
		parseXml(iq, from,this);
		isBuy ="";
	}
	@Override
	public void processStartDocument() {
		
	}

	@Override
	public void processEndDocument() {
		CheckBuyCar checkBuyCar = new CheckBuyCar();
		checkBuyCar.isBuy = isBuy;
		  EventBus.getDefault().post(checkBuyCar);
	}

	@Override
	public void processGetStartTag(String tag) {
		
	}

	@Override
	public void processSetStartTag(String tag) {
		
	}

	@Override
	public void processResultStartTag(String tag) {
		// Any other result tag is ignored; if is_buy never appears, the posted value is whatever
		// isBuy held before.
		if(tag.equals("is_buy")){
			isBuy = readElementText();
		}
	}

	@Override
	public void processEndTag(String tag) {
		
	}

	@Override
	public void processErrorStartTag(String tag) {
		
	}

}
