/*
 * Reads the reply to an ani selection. The error tag sets responseCode, and the id element's text
 * is kept in aniId. When the document ends, dispatchEvent copies both into a SelectAniEvent and
 * posts it on the default EventBus. parseIQPackage must run before the callbacks, since it resets
 * these fields for each reply.
 */
package net.calnovan;

import de.greenrobot.event.EventBus;

import net.dalrira.SelectAniEvent;
import net.welvelix.parser.iq.BaseIQParser2;
import net.welvelix.parser.iq.IQParseEventHandler;

public class SelectAniParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
	SelectAniEvent selectAniEvent = new SelectAniEvent();
	String aniId;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		// Both values are copied at dispatch, so an error reply with code 404 and no id posts code
		// 404 and id null.
		selectAniEvent.code = responseCode;
		selectAniEvent.id=aniId;
		EventBus.getDefault().post(selectAniEvent);
	}

	@Override
	public void parseIQPackage(IQ iq, String xml, XmppEventListener2 listener) throws Exception {
		responseCode = 0;
		aniId = null;
		this.listener = listener;
		// A fresh event per parse, and aniId is cleared, so a reply without an id element
		// carries no id.
		selectAniEvent = new SelectAniEvent();
		parseXml(iq, xml, this);
	}

	@Override
	public void processStartDocument() {

	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processErrorStartTag(String name) {
		switch (name) {
		case "error":
			responseCode = Integer.parseInt(getAttValue("code"));

			break;

		default:
			break;
		}
	}

	@Override
	public void processResultStartTag(String name) {
		switch (name) {
		case "id":
			aniId=readElementText();
			break;


		default:
			break;
		}
	}

	@Override
	public void processSetStartTag(String name) {

	}

	@Override
	public void processGetStartTag(String name) {

	}

	@Override
	public void processEndTag(String name) {

	}

}
