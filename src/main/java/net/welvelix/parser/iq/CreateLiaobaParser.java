/*
 * Turns a create-liaoba response into a CREATE_LIAOBA event carrying the response code and the bar
 * id, and posts it to an XmppEventListener2. The instance keeps its fields between packets, so
 * parseIQPackage zeroes barId and responseCode and clears errorMessage before parsing. An error
 * element sets the code from its attribute, and a barid element in a result sets the id from its
 * text.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class CreateLiaobaParser extends BaseIQParser2 implements
IQParseEventHandler.IQXmlParseEventCallback {
	private final String tag = "CreateLiaobaParser";
	private final String errorTagName = "error";
	private String errorMessage;
	private int barId = 0;

	@Override
	protected void dispatchEvent() {
		// Nothing is posted when the listener is null. A success leaves responseCode at 0, and an
		// error leaves barId at 0 unless the packet also carried a barid.
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.CREATE_LIAOBA);
			event.setResponseCode(responseCode);
			event.setIntData(barId);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	public void parseIQPackage(IQ iq, String content, XmppEventListener2 listener)
			throws Exception {
		this.listener = listener;
		errorMessage = "";
		barId = 0;
		responseCode = 0;
		super.parseXml(iq, content, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processEndTag(String tagName) {

	}

	@Override
	public void processErrorStartTag(String tagName) {
		if (tagName.equals(errorTagName)) {
			responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
			errorMessage = readElementText();
		}
	}

	@Override
	public void processGetStartTag(String tagName) {

	}

	@Override
	public void processResultStartTag(String tagName) {
		if (tagName.equals("barid"))
		{
			barId = NumericUtils.parseInt(readElementText(), 0);
		}
	}

	@Override
	public void processSetStartTag(String tagName) {

	}

	@Override
	public void processStartDocument() {

	}
}
