/*
 * Extracts the text of a q element from a reply and posts it as the first string payload of a
 * CHOOICE_TRUE_WORD ALXmppEvent to an XmppEventListener2. parseIQPackage clears trueWord, records
 * the type and listener, and then runs parseXml with this object as the callback. dispatchEvent
 * runs from processEndDocument, so each parse posts one event, carrying null if no q element
 * appeared.
 */
package net.welvelix.parser.iq;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class PlazaTruewordsRecommendParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {
	private final String className = "PlazaTruewordsRecommendParser";

	private String trueWord;

	public PlazaTruewordsRecommendParser() {

	}

	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			ALXmppEvent xmppEvent = new ALXmppEvent(
					ALXmppEventType.CHOOICE_TRUE_WORD);
			xmppEvent.setStrData1(trueWord);
			listener.onNewXmppEventPostRequest(xmppEvent);
		}
	}

	@Override
	public void parseIQPackage(IQ pack, String xmlns, XmppEventListener2 listener)
			throws Exception {
		super.parseIQPackage(pack, xmlns, listener);
		type = pack.getType();
		this.listener = listener;
		trueWord = null;
		super.parseXml(pack, xmlns, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processEndTag(String tag) {
		
	}

	@Override
	public void processErrorStartTag(String tag) {
		
	}

	@Override
	public void processGetStartTag(String tag) {
		
	}

	@Override
	public void processResultStartTag(String tag) {
		// If several q elements appear, the last one read wins.
		if (tag.equals("q")) {
			trueWord = readElementText();
		}
	}

	@Override
	public void processSetStartTag(String tag) {
		
	}

	@Override
	public void processStartDocument() {
		
	}

}
