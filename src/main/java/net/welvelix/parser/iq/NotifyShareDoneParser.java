/*
 * Handles the server's reply to a share-unlock request. The reply's only data is an error code,
 * and a reply without an "error" element reports 0. parseIQPackage must run first: it resets
 * responseCode, stores the listener and lets parseXml drive the callbacks. At document end the
 * code goes out twice: as an XMPP_SHARE_UNLOCK_RESULT event to the listener, and as an Android
 * broadcast whose "code" extra holds the same value.
 */
package net.welvelix.parser.iq;

import android.content.Intent;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppEventListener2;

public class NotifyShareDoneParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	@Override
	public void processStartDocument() {
		
	}

	@Override
	public void processErrorStartTag(String tagName) {
		if (tagName.equals("error")) {
			// The code attribute is parsed with 0 as the fallback value.
			responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		// The broadcast sits inside this check, so with no listener neither notification is sent.
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(
					ALXmppEventType.XMPP_SHARE_UNLOCK_RESULT);
			event.setResponseCode(responseCode);
			listener.onNewXmppEventPostRequest(event);
			Intent intent = new Intent();
			intent.putExtra("code", responseCode);
			intent.setAction("net.welvelix.parser.iq.NotifyShareDoneParser");
			App.ctx.sendBroadcast(intent);
		}
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String namespace, XmppEventListener2 l)
			throws Exception {
		// Resetting here keeps a code from an earlier reply on the same instance from leaking into
		// this one.
		responseCode = 0;
		listener = l;
		this.parseXml(iq, namespace, this);
	}

	@Override
	public void processEndTag(String tagName) {
	}

	@Override
	public void processGetStartTag(String tagName) {
	}

	@Override
	public void processResultStartTag(String tagName) {
	}

	@Override
	public void processSetStartTag(String tagName) {
	}

}
