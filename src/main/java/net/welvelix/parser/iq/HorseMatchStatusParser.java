/*
 * Parses a horse-match status reply into one HorseStatus holding the match id and the lower and
 * upper money limits. It posts that object as an XMPP_GET_HORSE_STATUS event when the document
 * ends. parseIQPackage resets the code and the status object before parsing, because the same
 * parser instance is reused across replies.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.dalrira.HorseStatus;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class HorseMatchStatusParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

	private HorseStatus status;
	
	
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		
		if(listener != null){
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_GET_HORSE_STATUS);
			event.setResponseCode(responseCode);
			event.setData(status);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String content,
			XmppEventListener2 listener) throws Exception {
		this.responseCode = 0;
		this.listener = listener;
		status = null;
		// A fresh object for each reply, so limits from an earlier reply cannot carry over into
		// this reply's event.
		status = new HorseStatus();
		
		parseXml(iq, content, this);
	}
	
	@Override
	public void processStartDocument() {

	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processSetStartTag(String element) {

	}

	@Override
	public void processGetStartTag(String element) {

	}

	@Override
	public void processResultStartTag(String element) {
		if(element.equals("matchid")){
			status.matchId = NumericUtils.parseInt(readElementText(),0);
		}else if(element.equals("downlimit")){
			// Fallback limits apply per element: a downlimit with non-numeric text gives 100 and
			// an uplimit gives 100000. A missing element leaves the field at whatever HorseStatus
			// starts with.
			status.minMoney = NumericUtils.parseInt(readElementText(),100);
		}else if(element.equals("uplimit")){
			status.maxMoney = NumericUtils.parseInt(readElementText(),100000);
		}
	}
	@Override
	public void processErrorStartTag(String element) {
		if(element.equals("error")){
			responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}
	
	@Override
	public void processEndTag(String element) {

	}
}
