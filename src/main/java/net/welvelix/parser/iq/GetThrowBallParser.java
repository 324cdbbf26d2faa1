/*
 * Turns a throw-ball reply into a GET_THROWBALL event for an XmppEventListener2. parseIQPackage
 * clears responseCode and vipNum before calling parseXml, so values from an earlier reply are not
 * reported again. Only the error tag is read, and processEndDocument posts the event with the code
 * and, when present, the vip_num value.
 */
package net.welvelix.parser.iq;

import android.text.TextUtils;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class GetThrowBallParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private String distance; // 扔出的距离

	private String vipNum;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.GET_THROWBALL);
			event.setResponseCode(responseCode);
			// vip_num is attached only when non-empty, so a missing or blank attribute leaves
			// data1 unset.
			if(!TextUtils.isEmpty(vipNum)){
				event.setData1(vipNum);
			}
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String cmdLine, XmppEventListener2 listener)
			throws Exception {
		responseCode = 0;
		vipNum = null;
		this.listener = listener;
		parseXml(iq, cmdLine, this);
	}

	@Override
	public void processStartDocument() {
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processSetStartTag(String name) {
	}

	@Override
	public void processGetStartTag(String name) {

	}

	@Override
	public void processResultStartTag(String name) {

	}

	@Override
	public void processErrorStartTag(String name) {
		if (name.equals("error")) {
			// NumericUtils.parseInt is given 0 as its default, which is the same value
			// parseIQPackage uses for the reset state.
			responseCode = NumericUtils.parseInt(getAttValue("code"),0);
			distance = getAttValue("distance");
			vipNum = getAttValue("vip_num");
		}
	}

	@Override
	public void processEndTag(String name) {

	}

}
