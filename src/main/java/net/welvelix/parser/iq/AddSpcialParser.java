/*
 * Handles the reply to an add-special request. The result's jid and bothver texts and any error
 * code are passed to the listener, and then the same code goes out as an app-wide broadcast with
 * the action GameConcernResponend.
 */
package net.welvelix.parser.iq;

import android.content.Intent;

import com.elvavan.cnmeach.App;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class AddSpcialParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
	
	/**
	 * Kept as a string because the listener receives it unchanged; only the broadcast converts it
	 * to an int.
	 */
	private String code = "0";
	private final String tag = "AddSpcialParser";
	private String jid = "";
	private String bothVer = "";
	
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			this.listener.onSetActionAddSpcial(jid, bothVer, code);
			
			Intent intent = new Intent();
			// The broadcast extra is the int form of code. A reply with no error element sends 0.
			intent.putExtra("code", Integer.parseInt(code));
			intent.setAction("GameConcernResponend");
			// Sent only when a listener is set, and always after the listener call.
			App.ctx.sendBroadcast(intent);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String req, XmppListener l)
			throws Exception {
		// The base class handles the package first; then the IQ's type is stored and the code is
		// reset to 0 before this parser's own pass.
		super.parseIQPackage(iq, req, l);
		this.type = iq.getType();
		listener = l;
		code = "0";
		parseXml(iq, req, this);
	}

	@Override
	public void processStartDocument() {

	}
	@Override
	public void processEndDocument() {
		dispatchEvent();
	}
	@Override
	public void processGetStartTag(String tagName) {

	}
	@Override
	public void processSetStartTag(String tagName) {

	}
	@Override
	public void processResultStartTag(String tagName) {
		if (tagName.equals("jid")) {
			this.jid = this.readElementText();
		} else if (tagName.equals("bothver")) {
			this.bothVer = this.readElementText();
		}
	}
	@Override
	public void processErrorStartTag(String tagName) {
		if (tagName.equals("error")) {
			// The raw attribute is stored, so dispatchEvent's Integer.parseInt throws if it is
			// missing or not numeric.
			this.code = this.getAttValue("code");
		}
	}
	@Override
	public void processEndTag(String tagName) {

	}
}
