/*
 * Turns the reply to a wedding-cd reset request into a WEDDING_CD event and posts it through
 * onNewXmppEventPostRequest at document end. The event's int data is the error code, and its first
 * string is the content field inherited from BaseIQParser2, which an error element's desc
 * attribute fills.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppEventListener2;

public class ResetWeddingCdParse extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{
	private final String parserName = "ResetWeddingCdParse";
	private int errorCode ;
	private final String errorTag = "error" ;
	
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.WEDDING_CD);
			event.setIntData(errorCode);
			event.setStrData1(content);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String packageName, XmppEventListener2 listener) throws Exception {
		this.listener = listener;
		// Reset per packet so a reply without an error element reports 0.
		errorCode = 0;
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
	}

	@Override
	public void processResultStartTag(String name) {
	}

	@Override
	public void processErrorStartTag(String name) {
		if(name.equals(errorTag)){
			// 0 is passed as the fallback argument, which is the same value a packet without an
			// error element reports.
			errorCode = NumericUtils.parseInt(getAttValue("code"), 0);
			content = getAttValue("desc");
		}
	}

}
