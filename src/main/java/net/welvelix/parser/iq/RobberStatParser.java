/*
 * Parses a robber-game stat IQ into a RobberGame and posts it to an XmppEventListener2 as an
 * XMPP_ROBBER_STAT event. parseIQPackage resets the state and hands the packet to parseXml with
 * this object as the callback. The tag handlers below fill robberGame or responseCode, and
 * processEndDocument triggers dispatchEvent once the whole packet has been read.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.alutils.BooleanUtils;

import net.dalrira.RobberGame;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class RobberStatParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{
	private RobberGame robberGame;
	
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		
		if(listener != null){
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_ROBBER_STAT);
			event.setData(robberGame);
			event.setResponseCode(responseCode);
			listener.onNewXmppEventPostRequest(event);
		}
	}
	
	@Override
	public void parseIQPackage(IQ currentIQ, String packet,
			XmppEventListener2 listener) throws Exception {
		responseCode = 0;
		
		this.listener = listener;
		
		// A new RobberGame for each packet means that fields for tags which never appear keep
		// their defaults, and nothing carries over from an earlier packet.
		this.robberGame = new RobberGame();
		
		this.parseXml(currentIQ, packet, this);
		
	}
	
	@Override
	public void processSetStartTag(String tagName) {
	}

	@Override
	public void processStartDocument() {
	}

	@Override
	public void processGetStartTag(String tagName) {
	}

	@Override
	public void processErrorStartTag(String tagName) {
		if(tagName.equals("error")){
			this.responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processResultStartTag(String tagName) {
		if(tagName.equals("pkid")){
			this.robberGame.pkId = readElementText();
		}else if(tagName.equals("mine")){
			// Both max blood values use 0 as the fallback passed to parseInt when the maxblood
			// attribute gives no number.
			this.robberGame.myMaxBlood = NumericUtils.parseInt(getAttValue("maxblood"), 0);
		}else if(tagName.equals("robber")){
			this.robberGame.robberMaxBlood = NumericUtils.parseInt(getAttValue("maxblood"), 0);
			this.robberGame.isRobberBoss = BooleanUtils.parse1(getAttValue("type"));
		}
	}

	@Override
	public void processEndTag(String tagName) {
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

}
