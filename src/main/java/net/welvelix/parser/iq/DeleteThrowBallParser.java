/*
 * Parses the reply to a delete-throw-ball request and posts a DeleteThrowBallEvent on the default
 * EventBus carrying the error code. Each parse builds a new event and resets the code, then
 * processEndDocument dispatches it.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import de.greenrobot.event.EventBus;

import net.dalrira.DeleteThrowBallEvent;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

/**
 * 删除扔球消息解析
 * 
 * 
 */
public class DeleteThrowBallParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {
	private DeleteThrowBallEvent event;
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		// The event is created in parseIQPackage, so dispatchEvent depends on parseIQPackage
		// having run first.
		event.code = responseCode;
		EventBus.getDefault().post(event);
	}
	@Override
	public void parseIQPackage(IQ iq, String packageString, XmppEventListener2 listener) throws Exception {
		responseCode = 0;
		this.listener = listener;
		event = new DeleteThrowBallEvent();
		parseXml(iq, packageString, this);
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
		if (tag.equals("error")) {
			// Unlike the element text used elsewhere, the code here is read from the "code"
			// attribute of the error element. A missing or non-numeric value yields 0.
			responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processResultStartTag(String tag) {
	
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

}
