package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.dalrira.WeddingYesIDoInfo;
import net.calnovan.XmppListener;

public class WeddingYesIDoIqParser extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private WeddingYesIDoInfo info;
	private int errorCode;

	private final String errorTag124 = "error";
	private final String className = "WeddingYesIDoIqParser";

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			listener.onJxaGetWeddingYesIDoResult(info, errorCode);
		}
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String id, XmppListener listener) throws Exception {
		super.parseIQPackage(iq, id, listener);
		type = iq.getType();
		this.listener = listener;
		errorCode = 0;
		info = new WeddingYesIDoInfo();
		parseXml(iq, id, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processErrorStartTag(String tag) {
		if (tag.equals(errorTag124)) {
			errorCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processGetStartTag(String tag) {
		// The target comes from the text of a to tag handled by the get callback, not from an
		// attribute.
		if ("to".equals(tag)) {
			String to = readElementText();
			info.setTo(to);
		}
	}

	@Override
	public void processResultStartTag(String tag) {
		if ("finished".equals(tag)) {
			// Finish is true only for the exact text "true". Any other value, including an empty
			// one, sets false.
			if ("true".equals(readElementText())) {
				info.setFinish(true);
			}else {
				info.setFinish(false);
			}
		}
	}

	@Override
	public void processSetStartTag(String tag) {

	}

	@Override
	public void processEndTag(String tag) {

	}

	@Override
	public void processStartDocument() {

	}

}
