/*
 * Tracks the state of a horse match from an IQ reply. It fills one HorseMatchInfo with the match
 * id, status, timers, stake, result, the n1 to n3 ids, per-horse values and wallet balances, then
 * posts it as an XMPP_HORSE_MATCH_STATE_CHANGED_EVENT at the end of the document. Result and set
 * IQs go through the same tag handling, so both update the object the same way. parseIQPackage
 * replaces the HorseMatchInfo and resets the response code before parseXml runs, so nothing
 * carries over between replies.
 */
package net.welvelix.parser.iq;

import android.text.TextUtils;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.dalrira.Horse;
import net.dalrira.HorseMatchInfo;
import net.dalrira.HorseMatchState;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppEventListener2;

public class CheckHorseMatchStateParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

	private HorseMatchInfo matchInfo;
	
	@Override
	public void processStartDocument() {
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processResultStartTag(String tag) {
		 if (tag.equals("matchid")) {
			 matchInfo.setMatchid(readElementText());
		 }else if(tag.equals("status")){
			 // Status text maps 1, 2 and 3 to betting, running and completed. Missing or
			 // non-numeric text falls back to 1 and so to betting, while any other number leaves
			 // the state as it was.
			 int state = NumericUtils.parseInt(readElementText(), 1);
			 switch (state) {
			 case 1:
				 matchInfo.setMatchState(HorseMatchState.STATE_BETTING);
				 break;
			 case 2:
				 matchInfo.setMatchState(HorseMatchState.STATE_RUNNING);
				 break;
			 case 3:
				 matchInfo.setMatchState(HorseMatchState.STATE_COMPLETED);
				 break;
			 }
		 }else if(tag.equals("lefttime")){
			 // Both timers fall back to the current time in epoch seconds when the text does not
			 // parse.
			 matchInfo.setLefttime(NumericUtils.parseLong(readElementText(), System.currentTimeMillis()/1000));
		 }else if(tag.equals("nexttime")){
			 matchInfo.setNexttime(NumericUtils.parseLong(readElementText(), System.currentTimeMillis()/1000));
		 }else if(tag.equals("myhorse")){
			 matchInfo.setMyhorse(NumericUtils.parseInt(readElementText(), 1));
		 }else if(tag.equals("stake")){
			 matchInfo.setStake(NumericUtils.parseLong(readElementText(), 0));
		 }else if(tag.equals("result")){
			 // Only a code of exactly 1 marks the match as won; 0, any other number or a missing
			 // code count as not won.
			 matchInfo.setWined(NumericUtils.parseInt(getAttValue("code"), 0) == 1);
			 matchInfo.setWinJindou(getAttValue("jindou"));
		 }else if(tag.equals("high")){
			 matchInfo.setHighScore(readElementText());
		 }else if(tag.equals("r")){
			 // The n1, n2 and n3 attributes become the first, second and third ids, each
			 // defaulting to 1.
			 matchInfo.setFirstId(NumericUtils.parseInt(getAttValue("n1"), 1));
			 matchInfo.setSecondId(NumericUtils.parseInt(getAttValue("n2"), 1));
			 matchInfo.setThirdId(NumericUtils.parseInt(getAttValue("n3"), 1));
		 }else if(tag.equals("horse")){
			 // Each horse element appends a new Horse, so the list follows document order and
			 // keeps repeats.
			 Horse horse = new Horse();
			 horse.setId(getAttValue("no"));
			 horse.setPayval(NumericUtils.parseFloat(getAttValue("payval"), 1));
			 horse.setUsers(NumericUtils.parseLong(getAttValue("users"), 1));
			 horse.setWincnt(NumericUtils.parseInt(getAttValue("wincnt"), 0));
			 matchInfo.getHorseDetail().add(horse);
		 }else if(tag.equals("nextmatchid")){
			 String nextid = readElementText();
			 if(!TextUtils.isEmpty(nextid) && !"0".equals(nextid)){//服务器返回的下一局id为空或为0时不覆盖
				 matchInfo.setNextmatchid(nextid);
			 }
		 }else if(tag.equals("wallet")){
			 matchInfo.setJindou(getAttValue("jindou"));
			 matchInfo.setGold(getAttValue("gold"));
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
		// This mirrors processResultStartTag branch for branch, so a change to one branch normally
		// needs the same change here.
		if (tag.equals("matchid")) {
			 matchInfo.setMatchid(readElementText());
		 }else if(tag.equals("status")){
			 int state = NumericUtils.parseInt(readElementText(), 1);
			 switch (state) {
			 case 1:
				 matchInfo.setMatchState(HorseMatchState.STATE_BETTING);
				 break;
			 case 2:
				 matchInfo.setMatchState(HorseMatchState.STATE_RUNNING);
				 break;
			 case 3:
				 matchInfo.setMatchState(HorseMatchState.STATE_COMPLETED);
				 break;
			 }
		 }else if(tag.equals("lefttime")){
			 matchInfo.setLefttime(NumericUtils.parseLong(readElementText(), System.currentTimeMillis()/1000));
		 }else if(tag.equals("nexttime")){
			 matchInfo.setNexttime(NumericUtils.parseLong(readElementText(), System.currentTimeMillis()/1000));
		 }else if(tag.equals("myhorse")){
			 matchInfo.setMyhorse(NumericUtils.parseInt(readElementText(), 1));
		 }else if(tag.equals("stake")){
			 matchInfo.setStake(NumericUtils.parseLong(readElementText(), 0));
		 }else if(tag.equals("result")){
			 matchInfo.setWined(NumericUtils.parseInt(getAttValue("code"), 0) == 1);
			 matchInfo.setWinJindou(getAttValue("jindou"));
		 }else if(tag.equals("high")){
			 matchInfo.setHighScore(readElementText());
		 }else if(tag.equals("r")){
			 matchInfo.setFirstId(NumericUtils.parseInt(getAttValue("n1"), 1));
			 matchInfo.setSecondId(NumericUtils.parseInt(getAttValue("n2"), 1));
			 matchInfo.setThirdId(NumericUtils.parseInt(getAttValue("n3"), 1));
		 }else if(tag.equals("horse")){
			 // Unlike the result branch, wincnt is not read for horses in a set IQ.
			 Horse horse = new Horse();
			 horse.setId(getAttValue("no"));
			 horse.setPayval(NumericUtils.parseFloat(getAttValue("payval"), 1));
			 horse.setUsers(NumericUtils.parseLong(getAttValue("users"), 1));
			 matchInfo.getHorseDetail().add(horse);
		 }else if(tag.equals("nextmatchid")){
			 String nextid = readElementText();
			 if(!TextUtils.isEmpty(nextid) && !"0".equals(nextid)){//服务器返回的下一局id为空或为0时不覆盖
				 matchInfo.setNextmatchid(nextid);
			 }
		 }else if(tag.equals("wallet")){
			 matchInfo.setJindou(getAttValue("jindou"));
			 matchInfo.setGold(getAttValue("gold"));
		 }
	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			// The next-match id, when present, replaces the match id before the event goes out,
			// wherever the two elements appear. For example, matchid 15 with nextmatchid 16 is
			// reported as 16, and with nextmatchid 0, which parsing skips, it stays 15. This
			// happens only when a listener is set.
			if(!TextUtils.isEmpty(matchInfo.getNextmatchid())){//有下一局id时以下一局id为准
				matchInfo.setMatchid(matchInfo.getNextmatchid());
			}
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_HORSE_MATCH_STATE_CHANGED_EVENT);
			event.setResponseCode(responseCode);
			event.setData(matchInfo);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String xml, XmppEventListener2 listener)
			throws Exception {
		responseCode = 0;
		matchInfo = null;
		matchInfo = new HorseMatchInfo();
		this.listener = listener;
		parseXml(iq, xml, this);
	}

}
