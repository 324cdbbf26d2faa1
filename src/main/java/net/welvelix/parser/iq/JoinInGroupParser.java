/*
 * Parses the IQ answer to a join-group request and posts a JoinInGroupEvent on the default
 * EventBus. Only the error element matters: its code attribute and its text become the event's
 * code and errorDesc, and with no error tag the event carries code 0. The post happens once, when
 * parsing reaches the end of the document.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.base.EventType;
import com.elvavan.cnmeach.common.util.NumericUtils;

import de.greenrobot.event.EventBus;

import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class JoinInGroupParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{

	private EventType.JoinInGroupEvent event;
	
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		
		event.code = this.responseCode;
		event.errorDesc = this.content;
		EventBus.getDefault().post(event);
	}
	
	@Override
	public void parseIQPackage(IQ iq, String rawXmlStr,
			XmppEventListener2 listener) throws Exception {
		// A fresh event and a zeroed code per call mean nothing carries over from a previous
		// packet parsed by this instance.
		this.responseCode = 0;
		this.listener = listener;
		event = new EventType.JoinInGroupEvent();
		parseXml(iq, rawXmlStr, this);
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
		if (tag.equals("error")) {
			String codeStr = getAttValue("code");
			// parseInt gets 0 as its fallback, and the text read here is what dispatchEvent copies
			// into errorDesc.
			this.responseCode = NumericUtils.parseInt(codeStr, 0);
			this.content = readElementText();
		}
	}

	@Override
	public void processGetStartTag(String tag) {
		
	}

	@Override
	public void processResultStartTag(String tag) {
		
	}

	@Override
	public void processSetStartTag(String tag) {
		
	}

	@Override
	public void processStartDocument() {
		
	}

}
