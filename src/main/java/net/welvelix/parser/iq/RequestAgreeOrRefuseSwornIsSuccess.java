/*
 * Handles the reply to answering a sworn invitation. The answer element's intimate and action
 * attributes go into an Intimate, which is passed with the error code to the listener's
 * onJxaResponseSwornInviteSuccess when the document ends. It uses BaseIQParser with an
 * XmppListener and keeps its own errorCode field.
 */
package net.welvelix.parser.iq;

import net.dalrira.Intimate;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class RequestAgreeOrRefuseSwornIsSuccess extends BaseIQParser
		implements IQParseEventHandler.IQXmlParseEventCallback {

	private String className = "RequestAgreeOrRefuseSwornIsSuccess";

	private int errorCode = 0;
	private final String errorTag = "error";
	private Intimate intimate;

	@Override
	protected void dispatchEvent() {

		super.dispatchEvent();
		if (null != listener) {
			listener.onJxaResponseSwornInviteSuccess(errorCode, intimate);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String type, XmppListener listener)
			throws Exception {

		this.listener = listener;
		errorCode = 0;
		// A new Intimate on each parse, so a reply without an answer element delivers one whose id
		// and action were never set.
		intimate = new Intimate();
		parseXml(iq, type, (IQParseEventHandler.IQXmlParseEventCallback) this);
	}

	@Override
	public void processStartDocument() {

	}

	@Override
	public void processEndDocument() {

		dispatchEvent();
	}

	@Override
	public void processGetStartTag(String name) {

	}

	@Override
	public void processSetStartTag(String name) {

	}

	@Override
	public void processErrorStartTag(String name) {
		if (name.equals(errorTag)) {
			// Integer.parseInt throws NumberFormatException if the code attribute is not numeric,
			// unlike the NumericUtils parsing in the BaseIQParser2 parsers.
			errorCode = Integer.parseInt(getAttValue("code"));
		}
	}

	@Override
	public void processResultStartTag(String name) {
		if ("answer".equals(name)) {
			String id = getAttValue("intimate");
			intimate.setId(id);
			String action = getAttValue("action");
			intimate.setAction(action);
		}
	}

	@Override
	public void processEndTag(String name) {

	}

}
