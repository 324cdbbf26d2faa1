/*
 * Only checks a reply for an error element and then dispatches through the base class.
 * parseIQPackage zeroes the inherited responseCode before parseXml, and the error callback stores
 * the code attribute. processEndDocument calls dispatchEvent, which adds nothing beyond
 * super.dispatchEvent, so this class builds no event of its own.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class PointRecommendSystemMsgParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
	}

	@Override
	public void parseIQPackage(IQ pack, String xmlns, XmppEventListener2 listener)
			throws Exception {
		responseCode = 0;
		this.listener = listener;
		parseXml(pack, xmlns, this);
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
		if (tag.equals("error")) { // 出错
			responseCode = NumericUtils.parseInt(
					getAttValue("code"), 0);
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
