/*
 * Parses a result or error IQ into a RESPONSE_LIHUN event: the text of an answer element and the
 * code attribute of an error element. Both go into one ALXmppEvent, as string data and int data,
 * which is posted through onNewXmppEventPostRequest when the document ends.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppEventListener2;

public class ResponseDivorceParse extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{
	private final String parserName = "ResponseDivorceParse";
	private String answer;
	private int errorCode ;
	private final String errorTag = "error" ;
	
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.RESPONSE_LIHUN);
			event.setStrData1(answer);
			event.setIntData(errorCode);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String packageName, XmppEventListener2 listener) throws Exception {
		this.listener = listener;
		// Both fields are cleared per packet. A reply with no answer element posts a null string,
		// and one with no error element posts code 0.
		errorCode = 0;
		answer = null;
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
		if(name.equals("answer")){
			answer = readElementText();
		}
	}

	@Override
	public void processErrorStartTag(String name) {
		if(name.equals(errorTag)){
			errorCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

}
