/*
 * Parses the reply to placing a stake in a horse match: the match id, the chosen horse, the stake,
 * per-horse payout figures and the wallet balance, all gathered into one HorseMatchStakeinResult.
 * At document end the result is posted as an event along with the response code and the inherited
 * content field. An error element overwrites that field with its desc attribute. Each call to
 * parseIQPackage starts a new result object before parsing.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.NumericUtils;

import net.dalrira.Horse;
import net.dalrira.HorseMatchStakeinResult;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class HorseStakeinParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
	
	private HorseMatchStakeinResult stakeinResult;
	
	
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		
		if(listener != null){
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_HORSE_MATCH_TAKE_STAKIN_EVENT);
			event.setResponseCode(responseCode);
			// Here content is the inherited field, not the parseIQPackage parameter of the same
			// name; after an error reply it holds the desc text.
			event.setStrData1(content);
			event.setData(stakeinResult);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String content,
			XmppEventListener2 listener) throws Exception {
		this.responseCode = 0;
		this.listener = listener;
		
		this.stakeinResult = null;
		this.stakeinResult = new HorseMatchStakeinResult();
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
			stakeinResult.setMatchid(readElementText());
		}
		else if(element.equals("myhorse")){
			// Fallbacks differ by field: myhorse falls back to 1 and stake to 0.
			stakeinResult.setMyhorse(NumericUtils.parseInt(readElementText(), 1));
		}
		else if(element.equals("stake")){
			stakeinResult.setStake(NumericUtils.parseLong(readElementText(), 0));
		}else if(element.equals("horse")){
			Horse horse = new Horse();
			horse.setId(getAttValue("no"));
			// Each horse element appends one entry to the result's horse list; payval and users
			// fall back to 1 when they cannot be parsed.
			horse.setPayval(NumericUtils.parseFloat(getAttValue("payval"),1));
			horse.setUsers(NumericUtils.parseLong(getAttValue("users"), 1));
			stakeinResult.getHorseDetail().add(horse);
		}else if(element.equals("wallet")){
			// Wallet amounts are kept as raw attribute strings, not parsed into numbers.
			stakeinResult.setJindou(getAttValue("jindou"));
			stakeinResult.setGold(getAttValue("gold"));
			ALlog.d("我有多少钱"+stakeinResult.getJindou());
		}
	}
	@Override
	public void processErrorStartTag(String element) {
		if(element.equals("error")){
			responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
			content = getAttValue("desc");
		}
	}
	
	@Override
	public void processEndTag(String element) {

	}
}
