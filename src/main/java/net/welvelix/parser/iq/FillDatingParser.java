/*
 * Parses the reply to a fill-dating request into a FillDating holding glory text plus continuation
 * and left-chance counts. It sends that object with the error code to the listener as an
 * ORGANIZATION_FILL_DATING event. Each parse starts from a new FillDating and a zero code, and the
 * end of the document triggers dispatch.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.dalrira.FillDating;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

/**
 * 填充约会返回值解析
 * 
 */
public class FillDatingParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private FillDating fillDating;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(
					ALXmppEventType.ORGANIZATION_FILL_DATING);
			event.setResponseCode(responseCode);
			event.setData(fillDating);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void processStartDocument() {

	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processErrorStartTag(String tag) {
		if (tag.equals("error")) {
			// The code is the error element's "code" attribute, 0 if missing or non-numeric. The
			// FillDating is still sent, holding whatever result fields were read.
			responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processResultStartTag(String tag) {
		if ("glory".equals(tag)) {
			fillDating.setGlory(readElementText());
			return;
		}
		// Numeric children fall back to 0, so a reply lacking "leftchance" reports 0 chances left.
		if ("continuation".equals(tag)) {
			fillDating
					.setContinuation(NumericUtils.parseInt(readElementText(), 0));
			return;
		}
		if ("leftchance".equals(tag)) {
			fillDating.setLeftchance(NumericUtils.parseInt(readElementText(), 0));
			return;
		}
	}

	@Override
	public void processGetStartTag(String tag) {

	}

	@Override
	public void processEndTag(String tag) {
	}

	@Override
	public void processSetStartTag(String tag) {
	}

	@Override
	public void parseIQPackage(IQ iq, String packageString,
			XmppEventListener2 listener) throws Exception {
		responseCode = 0;
		this.listener = listener;
		fillDating = null;
		fillDating = new FillDating();
		parseXml(iq, packageString, this);
	}

}
