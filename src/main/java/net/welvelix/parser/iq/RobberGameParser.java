/*
 * Builds a RobberGame from a result IQ and posts it as an XMPP_ROBBER_START event through
 * onNewXmppEventPostRequest when the document ends. Each recognised result tag writes public
 * fields of the RobberGame. The pkid, jindou and gold tags and the two key tags are kept as text,
 * while the blood, hand and result values are parsed as ints with 0 as the fallback. An error
 * element's code goes into the inherited responseCode, which the event also carries.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.alutils.BooleanUtils;

import net.dalrira.RobberGame;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppEventListener2;

public class RobberGameParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{
	private RobberGame robberGame;
	
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_ROBBER_START);
			event.setData(robberGame);
			event.setResponseCode(responseCode);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String packageName, XmppEventListener2 listener) throws Exception {
		// responseCode is reset first, so a reply without an error element reports 0 instead of a
		// code from an earlier packet.
		responseCode = 0;
		this.listener = listener;
		robberGame = new RobberGame();
		parseXml(iq, packageName, this);
	}
	
	@Override
	public void processStartDocument() {
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processEndTag(String tagString) {
	}

	@Override
	public void processGetStartTag(String name) {
	}

	@Override
	public void processSetStartTag(String name) {
	}

	@Override
	public void processResultStartTag(String name) {
		if(name.equals("pkid")){
			robberGame.pkId = readElementText();
		}else if(name.equals("myblood")){
			robberGame.myMaxBlood = NumericUtils.parseInt(readElementText(),0);
		}else if(name.equals("robblood")){
			robberGame.robberMaxBlood = NumericUtils.parseInt(readElementText(), 0);
		}else if(name.equals("robhand")){
			robberGame.robhand = NumericUtils.parseInt(readElementText(), 0);
		}else if(name.equals("result")){
			// The over attribute is read with BooleanUtils.parse1 before the element text is
			// consumed, and the text itself becomes the int result.
			robberGame.isGameOver = BooleanUtils.parse1(getAttValue("over"));
			robberGame.result = NumericUtils.parseInt( readElementText(), 0);
		}else if(name.equals("jindou")){
			robberGame.jindou = readElementText();
		}else if(name.equals("gold")){
			robberGame.gold = readElementText();
		}else if(name.equals("goldkey")){
			robberGame.goldkey = readElementText();
		}else if(name.equals("silverkey")){
			robberGame.silverkey = readElementText();
		}else if(name.equals("hand")){
			robberGame.myHand = NumericUtils.parseInt(readElementText(), 0);
		}
	}

	@Override
	public void processErrorStartTag(String name) {
		if(name.equals("error")){
			responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

}
