/*
 * Parses a coin-giving result into a GiveCoinsEvent holding the destination user, jindou value and
 * any error code and text. The event is published through RxBus at the end of the document.
 * parseIQPackage swaps in a new event before parsing, so each response is reported on its own.
 */
package net.calnovan;

import com.talrera.lib.utils.RxBus;

import net.dalrira.GiveCoinsEvent;
import net.welvelix.parser.iq.BaseIQParser2;
import net.welvelix.parser.iq.IQParseEventHandler;

public class GiveCoinsParser extends BaseIQParser2 implements IQParseEventHandler
		.IQXmlParseEventCallback {

	GiveCoinsEvent giveCoinsEvent = new GiveCoinsEvent();

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		// The key is the class's toString, for example "class net.dalrira.GiveCoinsEvent", so
		// subscribers must use that same string.
		RxBus.postPublish(GiveCoinsEvent.class.toString(), giveCoinsEvent);
	}

	@Override
	public void parseIQPackage(IQ pkt, String response, XmppEventListener2 listener) throws
			Exception {
		this.responseCode = 0;
		this.listener = listener;
		giveCoinsEvent = new GiveCoinsEvent();
		parseXml(pkt, response, this);
	}

	@Override
	public void processStartDocument() {

	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processEndTag(String name) {

	}

	@Override
	public void processErrorStartTag(String name) {
		switch (name) {
			case "error":
				// The code comes from the attribute and the description from the element text; a
				// non-numeric code throws before the text is read.
				giveCoinsEvent.code = Integer.parseInt(getAttValue("code"));
				giveCoinsEvent.codeDesc = readElementText();
				break;
		}
	}

	@Override
	public void processGetStartTag(String name) {

	}

	@Override
	public void processSetStartTag(String name) {

	}

	@Override
	public void processResultStartTag(String name) {
		switch (name) {
			case "destuser":
				// Both values are kept as raw text, with no numeric parsing.
				giveCoinsEvent.destuser = readElementText();
				break;
			case "jindou":
				giveCoinsEvent.jindou = readElementText();
				break;
		}
	}
}
