/*
 * Parses a marriage ranking reply into a MarriageRank holding the caller's own entry, a page of
 * ranked entries and a more flag. It sends the result to the listener as a GET_MARRIAGE_RANK_LIST
 * event with the response code. parseIQPackage resets the state and runs parseXml. buildRankData
 * turns the my tag and each item tag into a MarriageRankData from the current tag's attributes,
 * and processEndDocument dispatches.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.dalrira.MarriageRank;
import net.dalrira.MarriageRankData;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class MarriageRankParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    private final String errorTag = "error";
    private MarriageRank rank;

    @Override
	protected void dispatchEvent() {
		super.dispatchEvent();

        if(listener != null){
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.GET_MARRIAGE_RANK_LIST);
            event.setResponseCode(responseCode);
            event.setData(rank);
            listener.onNewXmppEventPostRequest(event);
        }
    }

    @Override
    public void parseIQPackage(IQ iqPacket, String iqString, XmppEventListener2 xmppListener) throws Exception {
        responseCode = 0;
        rank = new MarriageRank();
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

    @Override
    public void processResultStartTag(String name) {
        if("my".equals(name)){
            rank.setMyRankData(buildRankData());
        } else if ("items".equals(name)) {
            // more must equal "true" exactly; any other value, or no value, leaves hasMore false.
            rank.setHasMore("true".equals(getAttValue("more")));
        } else if ("item".equals(name)) {
            // Entries are appended in document order, which relies on getRankDatas returning a
            // non-null list.
            rank.getRankDatas().add(buildRankData());
        }
    }

    /**
     * Reads the attributes of the tag currently being parsed, so it must be called from a
     * start-tag callback. rank stays a string, while gold, jindou and participant become ints,
     * with 0 for missing or bad values.
     */
    private MarriageRankData buildRankData() {
        MarriageRankData data = new MarriageRankData();
        data.setRank(getAttValue("rank"));
        data.setMarryid(getAttValue("marryid"));
        data.setHusjid(getAttValue("husjid"));
        data.setHusnick(getAttValue("husnick"));
        data.setHusavatar(getAttValue("husavatar"));
        data.setWifejid(getAttValue("wifejid"));
        data.setWifenick(getAttValue("wifenick"));
        data.setWifeavatar(getAttValue("wifeavatar"));
        data.setGold(NumericUtils.parseInt(getAttValue("gold"), 0));
        data.setJindou(NumericUtils.parseInt(getAttValue("jindou"), 0));
        data.setParticipant(NumericUtils.parseInt(getAttValue("participant"), 0));
        data.setGift(getAttValue("gift"));
        return data;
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
