/*
 * Reports an error code plus msgid and orgid text to onJxaGetPraisePlazaVoiceResult after each
 * parse. parseIQPackage resets all three values, setting the ids to empty strings rather than
 * null, and then calls parseXml. Both the result and error callbacks read msgid and orgid, so the
 * ids come through whether or not the reply is an error.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 * 图文广场获得评赞的请求返回结果
 */
public class PlazaVoicePraiseParser extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private final String className = "PlazaVoicePraiseParser";
	private final String errorTag = "error";
	private int errorCode = 0;
	private String msgId = "";
	private String orgId = "";

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			listener.onJxaGetPraisePlazaVoiceResult(errorCode, msgId, orgId);
		}
	}

	@Override
	public void parseIQPackage(IQ pack, String xmlns, XmppListener listener)
			throws Exception {
		this.listener = listener;
		this.errorCode = 0;
		this.msgId = "";
		this.orgId = "";
		parseXml(pack, xmlns, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processErrorStartTag(String tag) {
		if (errorTag.equals(tag)) {
			// 806 is passed as the NumericUtils fallback, so an unparsable code attribute is
			// reported as 806 instead of leaving the success value 0.
			errorCode = NumericUtils.parseInt(
					getAttValue("code"), 806);

		} else if (tag.equals("msgid")) {
			msgId = readElementText();
		} else if (tag.equals("orgid")) {
			orgId = readElementText();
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
		if (tag.equals("msgid")) {
			msgId = readElementText();
		} else if (tag.equals("orgid")) {
			orgId = readElementText();
		}
	}

	@Override
	public void processSetStartTag(String tag) {

	}

	@Override
	public void processStartDocument() {

	}

}
