/*
 * Parses the reply to an expand-backpack request into a Package holding the maximum and used cell
 * counts. It sends that Package to the listener with the result code and description as an
 * EXPANSION_PACKAGE event. A fresh Package and a zeroed code are set up on each parse, and the end
 * of the document triggers dispatch.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.dalrira.Package;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

/**
 * 扩充背包返回值解析
 * 
 */
public class ExpansionPackageParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private final String codeTag = "code";
	private Package pack;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();

		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(
					ALXmppEventType.EXPANSION_PACKAGE);
			event.setResponseCode(responseCode);
			event.setData(pack);
			event.setStrData1(content);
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
		if (tag.equals(codeTag)) {
			// The code is the text of the "code" element, with unparsable text becoming 0. The
			// "desc" attribute goes into the inherited content field, which dispatchEvent sends as
			// the event's strData1.
			responseCode = NumericUtils.parseInt(readElementText(), 0);
			content = getAttValue("desc");

		}
	}

	@Override
	public void processResultStartTag(String tag) {
		if ("baginfo".equals(tag)) {
			// Both counts fall back to 0 when absent or non-numeric. For example, maxcell="40"
			// usecell="12" stores 40 and 12.
			pack.setMaxCell(NumericUtils
					.parseInt(getAttValue("maxcell"), 0));
			pack.setUserCell(NumericUtils.parseInt(getAttValue("usecell"), 0));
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
		pack = null;
		pack = new Package();
		this.listener = listener;
		this.responseCode = 0;
		parseXml(iq, packageString, this);
	}

}
