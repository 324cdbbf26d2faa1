/*
 * Turns a secret-set IQ reply into a SecretSetEvent. parseIQPackage resets state and hands the XML
 * to parseXml with this parser as the callback. The error handler copies the error code into the
 * event, and processEndDocument posts the event through the default EventBus.
 */
package net.calnovan;

import de.greenrobot.event.EventBus;

import net.dalrira.SecretSetEvent;
import net.welvelix.parser.iq.BaseIQParser2;
import net.welvelix.parser.iq.IQParseEventHandler;

public class SecretSetParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{
	/**
	 * Replaced at the start of each parse, so every parse posts a fresh object without any
	 * earlier code.
	 */
	SecretSetEvent secretSetEvent=new SecretSetEvent();

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		EventBus.getDefault().post(secretSetEvent);
	}

 	@Override
	public void parseIQPackage(IQ iq, String xml,
			XmppEventListener2 listener) throws Exception {
 		responseCode=0;
		secretSetEvent=new SecretSetEvent();
		this.listener=listener;

		parseXml(iq, xml,this);


	}

	@Override
	public void processErrorStartTag(String name) {
		switch (name) {
		case "error":
			// The code goes straight into the event, not into responseCode; e.g. code="403" gives
			// secretSetEvent.code 403. A non-numeric value makes Integer.parseInt throw
			// NumberFormatException.
			secretSetEvent.code = Integer.parseInt(getAttValue("code"));

			break;

		default:
			break;
		}
	}

	@Override
	public void processResultStartTag(String name) {
		switch (name) {
		case "secretset":

			break;

		default:
			break;
		}
	}

	@Override
	public void processSetStartTag(String name) {

	}

	@Override
	public void processGetStartTag(String name) {

	}

	@Override
	public void processEndTag(String name) {

	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processStartDocument() {

	}

}
