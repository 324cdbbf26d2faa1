/*
 * Reads the outcome of a ZhaoMu setting request, which is only an error code and a description
 * from an "error" element. At document end an ORG_SET_ZHAOMU event carries the code and the
 * description as strData1. parseIQPackage stores the listener and zeroes errorCode before parseXml
 * runs.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.Organization;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppEventListener2;

public class OrgSetZhaoMuParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private final String tagName = "OrgSetZhaoMuParser";
	/**
	 * Incoming element names are compared against this "error" constant.
	 */
	private final String errorTag = "error";
	/**
	 * This class keeps its code here rather than in responseCode, and dispatchEvent reads it from
	 * here.
	 */
	private int errorCode;

	@Override
	public void processStartDocument() {

	}

	@Override
	public void processErrorStartTag(String elementName) {
		if (elementName.equals(errorTag)) {
			errorCode = NumericUtils.parseInt(
					getAttValue("code"), 0);
			// The description reaches the listener as strData1.
			this.content = this.getAttValue("desc");
		}
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(
					ALXmppEventType.ORG_SET_ZHAOMU);

			event.setResponseCode(errorCode);
			event.setStrData1(this.content);

			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String namespace, XmppEventListener2 l)
			throws Exception {
		this.listener = l;
		this.errorCode = 0;

		new ArrayList<Organization>();
		this.parseXml(iq, namespace, this);
	}

	@Override
	public void processEndTag(String tagName){
	}

	@Override
	public void processGetStartTag(String tagName){
	}

	@Override
	public void processResultStartTag(String tagName){
	}

	@Override
	public void processSetStartTag(String tagName){
	}

}
