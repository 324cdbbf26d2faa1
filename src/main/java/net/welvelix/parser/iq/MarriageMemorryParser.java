/*
 * Builds a MarriageMemorry from a reply describing a wedding: its marry id, rank, style, place,
 * mode, ring, gift, participant count, gold and jindou totals, and three people given as jid, nick
 * and avatar attributes. It sends the record to the listener as a GET_MARRIAGE_MEMORRY event with
 * the response code. parseIQPackage resets the code and the record before parseXml, the result
 * start-tag callback fills the record by tag name, and processEndDocument dispatches.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.module.personalinfo.User;

import net.dalrira.MarriageMemorry;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class MarriageMemorryParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    private final String errorTag = "error";
    private MarriageMemorry memorry;

    @Override
	protected void dispatchEvent() {
		super.dispatchEvent();

        if(listener != null){
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.GET_MARRIAGE_MEMORRY);
            event.setResponseCode(responseCode);
            event.setData(memorry);
            listener.onNewXmppEventPostRequest(event);
        }
    }

    @Override
    public void parseIQPackage(IQ iqPacket, String iqString, XmppEventListener2 xmppListener) throws Exception {
        // Resetting the code to 0 first means a reply without an error element dispatches code 0.
        responseCode = 0;
        memorry = new MarriageMemorry();
        listener = xmppListener;
        parseXml(iqPacket, iqString, this);
    }
    
    @Override
    public void processEndDocument() {
        dispatchEvent();
    }
    
    @Override
    public void processErrorStartTag(String name) {
        if(name.equals(errorTag)){
        	responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
        }
    }

    @Override
    public void processGetStartTag(String name) {

    }

    @SuppressWarnings("deprecation")
    @Override
    public void processResultStartTag(String name) {
        if("marryid".equals(name)){
            memorry.setMarryid(readElementText());
        } else if ("rank".equals(name)) {
        	// Numeric fields go through NumericUtils.parseInt with 0 as the fallback value for
        	// text that does not parse.
        	memorry.setRank(NumericUtils.parseInt(readElementText(), 0));
        } else if ("style".equals(name)) {
        	// Style, place, mode, ring and gift are kept as raw text.
        	memorry.setStyle(readElementText());
        } else if ("place".equals(name)) {
        	memorry.setPlace(readElementText());
        } else if ("mode".equals(name)) {
        	memorry.setMode(readElementText());
        } else if ("ring".equals(name)) {
        	memorry.setRing(readElementText());
        } else if ("gift".equals(name)) {
        	memorry.setGift(readElementText());
        } else if ("participant".equals(name)) {
        	memorry.setParticipant(NumericUtils.parseInt(readElementText(), 0));
        } else if ("gold".equals(name)) {
        	memorry.setGold(NumericUtils.parseInt(readElementText(), 0));
        } else if ("jindou".equals(name)) {
        	memorry.setJindou(NumericUtils.parseInt(readElementText(), 0));
        } else if ("banlang".equals(name)) {
            User groomsman = new User();
            groomsman.setJid(getAttValue("jid"));
            groomsman.setNick(getAttValue("nick"));
            groomsman.setmAvatar(getAttValue("avatar"));
            memorry.setGroomsman(groomsman);
        } else if ("banniang".equals(name)) {
            User maid = new User();
            maid.setJid(getAttValue("jid"));
            maid.setNick(getAttValue("nick"));
            maid.setmAvatar(getAttValue("avatar"));
            memorry.setMaid(maid);
        } else if ("bouqrecv".equals(name)) {
            User receiver = new User();
            receiver.setJid(getAttValue("jid"));
            receiver.setNick(getAttValue("nick"));
            receiver.setmAvatar(getAttValue("avatar"));
            memorry.setReceiver(receiver);
        }
    }

    @Override
    public void processSetStartTag(String name) {

    }

    @Override
    public void processStartDocument() {

    }

    @Override
    public void processEndTag(String name) {

    }

}
