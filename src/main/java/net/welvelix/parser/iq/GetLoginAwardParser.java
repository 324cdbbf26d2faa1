/*
 * Parses a login-award IQ reply and hands the outcome to the listener's login-award callback.
 * parseIQPackage stores the listener, resets the error code and creates a fresh result, then
 * passes itself to parseXml as the callback. Error tags fill errorCode, result tags fill the award
 * amounts, and processEndDocument fires dispatchEvent once parsing ends.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.NumericUtils;

import net.dalrira.GetMissionAwardResult;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 * 获得登录奖励包
 */
public class GetLoginAwardParser extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private final String parserName = "GetLoginAwardParser";
	private final String errorTag22 = "error";

	/**
	 * Stays 0 unless an error element carries a code, so the listener receives 0 when the reply
	 * has no error.
	 */
	private int errorCode = 0;
	private GetMissionAwardResult awardResult = null;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		ALlog.i("----登录-onCallback");
		if (this.listener != null) {
			this.listener.onJxaGetLoginAwardResult(errorCode, awardResult);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String rawXml, XmppListener listener)
			throws Exception {
		this.listener = listener;
		this.errorCode = 0;
		this.awardResult = null;
		this.awardResult = new GetMissionAwardResult();
		this.parseXml(iq, rawXml, this);
	}

	@Override
	public void processEndDocument() {
		this.dispatchEvent();
	}

	@Override
	public void processEndTag(String tag) {
	}

	@Override
	public void processErrorStartTag(String tag) {
		// Only the element named by errorTag22 is read. For example, code="403" gives 403, and 0
		// is passed as the fallback value.
		if (tag.equals(errorTag22)) {
			this.errorCode = NumericUtils.parseInt(
					this.getAttValue("code"), 0);
		}

	}

	@Override
	public void processGetStartTag(String tag) {
	}

	@Override
	public void processResultStartTag(String tag) {
		if (tag.equals("jindou")) {
			// The jindou and glamour texts go into the result as read, with no numeric conversion
			// here.
			this.awardResult.setJindou(readElementText());
		} else if (tag.equals("glamour")) {
			this.awardResult.setGlamour(readElementText());
		}
	}

	@Override
	public void processSetStartTag(String tag) {

	}

	@Override
	public void processStartDocument() {
	}

}
