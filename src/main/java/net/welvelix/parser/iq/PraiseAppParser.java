/*
 * Turns a reply into a PRAISE_APP ALXmppEvent that carries an error code, tips text and title
 * text. parseIQPackage calls the base method, stores the listener, resets the three fields and
 * then runs parseXml. Result tags fill tips and title, an error tag fills errorCode, and
 * processEndDocument posts the event once.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class PraiseAppParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private final String errorTag = "error";
	private String tips;
	private String title;
	private int errorCode;

	public PraiseAppParser() {
		super();
	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(
					ALXmppEventType.PRAISE_APP);
			// The error code goes in the response-code slot, tips in string slot 1 and title in
			// string slot 2; a listener must read them in that layout.
			event.setResponseCode(errorCode);
			event.setStrData1(tips);
			event.setStrData2(title);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(IQ pack, String xmlns, XmppEventListener2 listener)
			throws Exception {
		super.parseIQPackage(pack, xmlns, listener);
		this.listener = listener;
		errorCode = 0;
		tips = null;
		title = null;
		parseXml(pack, xmlns, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processErrorStartTag(String tag) {
		if (errorTag.equals(tag)) {
			// A code attribute that NumericUtils cannot parse leaves errorCode at 0, the same
			// value as success.
			errorCode = NumericUtils.parseInt(
					getAttValue("code"), 0);
		}
	}

	@Override
	public void processResultStartTag(String tag) {
		if ("tips".equals(tag)) {
			tips = readElementText();
		} else if ("title".equals(tag)) {
			title = readElementText();
		}
	}

	@Override
	public void processEndTag(String tag) {
		
	}

	@Override
	public void processGetStartTag(String tag) {
		
	}

	@Override
	public void processSetStartTag(String tag) {
		
	}

	@Override
	public void processStartDocument() {
		
	}

}
