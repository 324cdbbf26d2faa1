/*
 * Reads the reward totals from a "reward" result element into a TiMuRightInfo and posts it in an
 * XMPP_DATI_RIGHT_REQUEST event along with the response code. Each parseIQPackage call starts with
 * responseCode 0 and a new info object, so values never carry over from an earlier packet.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.dalrira.TiMuRightInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class DaTiRightParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {
	private TiMuRightInfo rightInfo;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(
					ALXmppEventType.XMPP_DATI_RIGHT_REQUEST);
			event.setResponseCode(responseCode);
			event.setData(rightInfo);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	public void parseIQPackage(IQ iq, String content,
			XmppEventListener2 listener) throws Exception {
		responseCode = 0;
		this.listener = listener;
		rightInfo = new TiMuRightInfo();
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
		if (tagName.equals("error")) {
			responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processGetStartTag(String tagName) {

	}

	@Override
	public void processResultStartTag(String tagName) {
		// Attributes map to fields as follows: totaljindou to rewardJindou, totalglory to
		// rewardGlory, totalgoldkeycount to rewardGoldKey, totalsilverkeycount to rewardJindouKey
		// and totalright to rightTimuNum. Example: totaljindou="50" and totalright="3" give
		// rewardJindou 50 and rightTimuNum 3.
		if ("reward".equals(tagName)) {
			rightInfo.rewardJindou = NumericUtils.parseInt(
					getAttValue("totaljindou"), 0);
			rightInfo.rewardGlory = NumericUtils.parseInt(
					getAttValue("totalglory"), 0);
			rightInfo.rewardGoldKey = NumericUtils.parseInt(
					getAttValue("totalgoldkeycount"), 0);
			rightInfo.rewardJindouKey = NumericUtils.parseInt(
					getAttValue("totalsilverkeycount"), 0);
			rightInfo.rightTimuNum = NumericUtils.parseInt(
					getAttValue("totalright"), 0);
		}
	}

	@Override
	public void processSetStartTag(String tagName) {

	}

	@Override
	public void processStartDocument() {

	}
}
