/*
 * Produces a THROWAWAYBALL event from an IQ reply. Only the error branch is read: its code becomes
 * responseCode and its distance attribute is kept. The distance is attached to the event as data1
 * when it is non-empty.
 */
package net.welvelix.parser.iq;

import android.text.TextUtils;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class ThrowAwayBallParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
	private String distance;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.THROWAWAYBALL);
			event.setResponseCode(responseCode);
			// TextUtils.isEmpty covers both null and "". A reply without an error tag, or with an
			// empty distance, therefore leaves data1 unset.
			if (!TextUtils.isEmpty(distance)) {
				event.setData1(distance);
			}
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String xmlns, XmppEventListener2 listener) throws Exception {
		responseCode = 0;
		// Cleared for each reply so a distance from an earlier error is not sent with a later
		// success.
		distance = null;
		this.listener = listener;
		parseXml(iq, xmlns, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processErrorStartTag(String tag) {
		if (tag.equals("error")) {
			responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
			// Distance is read only inside an error element, so it arrives together with a failure
			// code.
			distance = getAttValue("distance");
		}
	}

	@Override
	public void processEndTag(String tag) {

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
