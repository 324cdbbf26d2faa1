/*
 * Reports the result of editing the personal intro. errorCode stays 0 unless the error section
 * holds an error element with a code attribute, and the value is passed to the XmppListener at
 * document end.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.XmppListener;

public class GetEditPersonIntroResult extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{
	private int errorCode;
	@SuppressWarnings("unused")
	private final String errorTag = "error";
	@SuppressWarnings("unused")
	private final String tag = "GetEditPersonIntroResult";

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if(listener != null)
			listener.onJxaEditPersonIntroResult(this.errorCode);
	}
	
	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String content,
			net.calnovan.XmppListener l) throws Exception {
		listener = l;
		// Resetting for each packet lets a successful reply after a failed one report 0.
		this.errorCode = 0;
		parseXml(iq, content, this);
	}

	@Override
	public void processStartDocument() {
		
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processSetStartTag(String qName) {
		
	}

	@Override
	public void processGetStartTag(String qName) {
		
	}

	@Override
	public void processEndTag(String qName) {
		
	}

	@Override
	public void processResultStartTag(String qName) {
		
	}

	@Override
	public void processErrorStartTag(String qName) {
		// A missing or non-numeric code leaves 0, because parseInt is given 0 as its default.
		if(qName.equals("error"))
			this.errorCode = NumericUtils.parseInt(getAttValue("code"),0);
	}

}
