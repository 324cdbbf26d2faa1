/*
 * Reduces the praise answer to one int: parseIQPackage sets code to 0, only an error tag changes
 * it, and dispatchEvent reports it when the document ends.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.XmppListener;

/**
 * The answer to a praise sent to a user (Jxa.praiseUser, jabber:iq:moblove:praise): 0 when it was
 * taken, else the error's code, to onJxaGetPraiseUserResult.
 */
public class PraiseUserParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
	private int code;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			listener.onJxaGetPraiseUserResult(code);
		}
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String packageName, XmppListener listener) throws Exception {
		this.listener = listener;
		// Reset on each parse, so an error from an earlier answer is not reported for this one.
		code = 0;
		parseXml(iq, packageName, this);
	}

	@Override
	public void processStartDocument() {
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processEndTag(String tagString) {
	}

	@Override
	public void processGetStartTag(String name) {
	}

	@Override
	public void processSetStartTag(String name) {
	}

	@Override
	public void processResultStartTag(String name) {
	}

	@Override
	public void processErrorStartTag(String name) {
		if (name.equals(errorTag)) {
			// 404 is the default handed to NumericUtils.parseInt, used when the error's code
			// attribute cannot be read as a number.
			code = NumericUtils.parseInt(getAttValue("code"), 404);
		}
	}
}
