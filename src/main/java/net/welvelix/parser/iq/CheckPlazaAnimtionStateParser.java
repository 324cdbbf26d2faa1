/*
 * Reads the group, orgid and ani elements of a plaza animation reply and hands the three values to
 * the XmppListener callback onJxaGetPlazaAnimtionState when the document ends. Error, get and set
 * tags are ignored.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.XmppListener;

public class CheckPlazaAnimtionStateParser extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private String group;

	private String orgId;

	private int aniId;

	private String logTag = "CheckPlazaAnimtionStateParser";

	@Override
	public void processStartDocument() {
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processResultStartTag(String tag) {
		if (tag.equals("group")) {
			group = readElementText();
		} else if (tag.equals("orgid")) {
			orgId = readElementText();
		} else if (tag.equals("ani")) {
			aniId = NumericUtils.parseInt(readElementText(), 0);
		}
	}

	@Override
	public void processEndTag(String tag) {
	}

	@Override
	public void processErrorStartTag(String tag) {
	}

	@Override
	public void processGetStartTag(String tag) {
	}

	@Override
	public void processSetStartTag(String tag) {
	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			listener.onJxaGetPlazaAnimtionState(group, orgId, aniId);
		}
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String xml, XmppListener listener)
			throws Exception {
		this.listener = listener;
		// Defaults are reset for each parse. An absent group or orgid is reported as an empty
		// string and an absent ani as -1, while an ani that is present but not numeric becomes 0.
		group = "";
		orgId = "";
		aniId = -1;
		parseXml(iq, xml, this);

	}

}
