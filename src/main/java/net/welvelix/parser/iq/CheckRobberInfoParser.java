/*
 * Fills a RobberGame with the pk id, the maximum blood of both sides and the robber type, then
 * posts it with the response code as an XMPP_CHECK_ROBBER_INFO event at the end of the document.
 * parseIQPackage creates a new RobberGame for each reply, so the object in a delivered event is
 * not reused.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.alutils.BooleanUtils;

import net.dalrira.RobberGame;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppEventListener2;

public class CheckRobberInfoParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

	private RobberGame robberGame;
	
	@Override
	public void processStartDocument() {

	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processResultStartTag(String tag) {
		if(tag.equals("pkid")){
			robberGame.pkId = readElementText();
		}else if(tag.equals("mine")){
			// Both the mine attribute and the myblood element write myMaxBlood, so whichever comes
			// later in the document wins. The robber attribute and the robblood element share
			// robberMaxBlood the same way. Unparseable values fall back to 0.
			robberGame.myMaxBlood = NumericUtils.parseInt(getAttValue("maxblood"), 0);
		}else if(tag.equals("robber")){
			robberGame.robberMaxBlood = NumericUtils.parseInt(getAttValue("maxblood"), 0);
			robberGame.isRobberBoss = BooleanUtils.parse1(getAttValue("type"));
		}else if(tag.equals("myblood")){
			robberGame.myMaxBlood = NumericUtils.parseInt(readElementText(), 0);
		}else if(tag.equals("robblood")){
			robberGame.robberMaxBlood = NumericUtils.parseInt(readElementText(), 0);
		}
	}

	@Override
	public void processEndTag(String tag) {
		
	}

	@Override
	public void processErrorStartTag(String tag) {
		if (tag.equals("error")) {
            responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
        }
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
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_CHECK_ROBBER_INFO);
            event.setData(robberGame);
            event.setResponseCode(responseCode);
            listener.onNewXmppEventPostRequest(event);
        }
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String xml,XmppEventListener2 listener) throws Exception {
		responseCode = 0;
		this.listener = listener;
		robberGame = new RobberGame();
		parseXml(iq, xml, this);
	}

}
