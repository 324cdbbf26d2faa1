/*
 * Parses a result or error IQ into a RESPONSE_QIUHUN event carrying the error code, an agreed
 * flag, and a MarryInfo with the applicant and marry id. parseIQPackage resets all three, parseXml
 * feeds result and error start tags to the handlers below, and processEndDocument posts the event
 * through onNewXmppEventPostRequest.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.dalrira.MarryInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppEventListener2;

public class ResponseProposeParse extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{
	private final String parserName = "ResponseProposeParse";
	private MarryInfo marryInfo;
	private boolean agreed;
	private int errorCode ;
	private final String errorTag = "error" ;
	
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.RESPONSE_QIUHUN);
			event.setIntData(errorCode);
			event.setBoolean(agreed);
			event.setData(marryInfo);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String packageName, XmppEventListener2 listener) throws Exception {
		this.listener = listener;
		errorCode = 0;
		marryInfo = null;
		marryInfo = new MarryInfo();
		// agreed starts false, so a reply lacking an answer element is posted as not agreed.
		agreed = false;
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
		if(name.equals("applicant")){
			String res = readElementText();
			marryInfo.setApplicant(res);
		}else if(name.equals("answer")){
			String res = readElementText();
			// Only the exact text agree sets true; for example, refuse, Agree or an empty answer
			// all give false.
			if(res.equals("agree")){
				agreed = true;
			}else{
				agreed = false;
			}
		}else if(name.equals("marryid")){
			String res = readElementText();
			marryInfo.setMarryId(res);
		}
	}

	@Override
	public void processErrorStartTag(String name) {
		if(name.equals(errorTag)){
			// The code attribute is parsed with 0 as the fallback argument, matching the value set
			// in parseIQPackage.
			errorCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

}
