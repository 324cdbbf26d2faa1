/*
 * Parses the server's IQ answer to a group invitation and posts the outcome as an
 * InviteInGroupEvent on the default EventBus. parseIQPackage zeroes the code and creates a fresh
 * event, then parseXml drives the process* callbacks. Result tags fill the event's jid and state,
 * and an error tag sets the code and message. Reaching the end of the document triggers
 * dispatchEvent.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.base.EventType;
import com.elvavan.cnmeach.common.util.NumericUtils;

import de.greenrobot.event.EventBus;

import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class InviteInGroupParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{

	private EventType.InviteInGroupEvent event;
	
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		
		// The code and error text are copied in only at dispatch, so they reflect the whole
		// document; without an error tag the code stays at the 0 set in parseIQPackage.
		event.code = this.responseCode;
		event.errorDesc = this.content;
		EventBus.getDefault().post(event);
	}
	
	@Override
	public void parseIQPackage(IQ iq, String rawXmlStr,
			XmppEventListener2 listener) throws Exception {
		// Resetting here and creating a new event keeps values from an earlier parse by the same
		// instance out of this packet.
		this.responseCode = 0;
		this.listener = listener;
		event = new EventType.InviteInGroupEvent();
		parseXml(iq, rawXmlStr, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processEndTag(String tag) {
	}

	@Override
	public void processErrorStartTag(String tag) {
		if (tag.equals("error")) {
			String codeStr = getAttValue("code");
			// 0 is passed as the fallback for the code attribute, and the element's text becomes
			// the error description.
			this.responseCode = NumericUtils.parseInt(codeStr, 0);
			this.content = readElementText();
		}
	}

	@Override
	public void processGetStartTag(String tag) {
	}

	@Override
	public void processResultStartTag(String tag) {
		
		 if ("jid".equals(tag))
	        {
			 String jid = readElementText();
	          this.event.jid = jid;
	        }
		 else if("state".equals(tag)) {
			 String value = readElementText();
			 this.event.state = value;
		 }
	}

	@Override
	public void processSetStartTag(String tag) {
	}

	@Override
	public void processStartDocument() {
	}

}
