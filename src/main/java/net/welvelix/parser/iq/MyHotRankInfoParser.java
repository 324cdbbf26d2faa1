/*
 * Parses a weekly and total hot-ranking IQ result into one MyHotListInfo and hands it to the
 * listener as an XMPP_GET_MY_HOT_RANK_INFO event. parseIQPackage resets the per-parse state and
 * starts parseXml. parseXml then calls processResultStartTag for each result element and
 * processErrorStartTag for error elements. Each ranking element's attributes fill a fresh
 * MyHotRankDetailsInfo, placed in a global or a zone slot depending on whether the latest section
 * tag was rankall or rankarea. processEndDocument then sends the filled info and the error code
 * together in one event.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.dalrira.MyHotListInfo;
import net.dalrira.MyHotRankDetailsInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppEventListener2;

/*
 * 女神/富豪周榜
 */
public class MyHotRankInfoParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    /**
     * Result being built for the current parse. It is replaced with a new instance at the start of
     * every parseIQPackage call, so the object handed to an earlier event is not written to by a
     * later parse.
     */
    private MyHotListInfo hotListInfo;
    /**
     * Section flag: true after a rankall start tag and false after rankarea. processEndTag does
     * nothing, so the flag keeps its value until the next section tag, and elements seen before
     * either tag go to the zone fields.
     */
    private boolean inRankAll = false;

    /**
     * The event is built only when a listener was supplied. responseCode is 0 unless an error
     * element set it, and hotListInfo is attached either way.
     */
    @Override
    protected void dispatchEvent() {
        if (listener != null) {
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_GET_MY_HOT_RANK_INFO);
            event.setResponseCode(responseCode);
            event.setData(hotListInfo);

            listener.onNewXmppEventPostRequest(event);
        }

    }

    /**
     * This must run before any callback. It stores the listener and clears responseCode,
     * hotListInfo and inRankAll so nothing from an earlier packet carries into this one, then
     * parseXml drives the callbacks below.
     */
    @Override
    public void parseIQPackage(net.calnovan.IQ iq, String data, XmppEventListener2 listener)
            throws Exception {
        responseCode = 0;
        this.listener = listener;
        hotListInfo = null;
        hotListInfo = new MyHotListInfo();
        inRankAll = false;
        parseXml(iq, data, this);

    }

    /**
     * The event is sent only at the end of the XML, so it carries every element parsed before that
     * point.
     */
    @Override
    public void processEndDocument() {
        dispatchEvent();

    }

    /**
     * Dispatches on the element name. Each branch allocates a new MyHotRankDetailsInfo, so a
     * repeated element of the same kind within one section overwrites the earlier entry.
     */
    @Override
    public void processResultStartTag(String tag) {
        if ("rankall".equals(tag)) {
            inRankAll = true;
        } else if("rankarea".equals(tag)){
            inRankAll = false;
        }else if ("rich".equals(tag)) {// 财富
            String consumgold = getAttValue("consumgold");
            String rank = getAttValue("rank");
            // Only the literal "-1" marks the user as unranked; any other rank string, including
            // "0", gives isRank true. For example, rank="12" yields rankValue "12" and isRank
            // true.
            boolean isRank = rank.equals("-1")?false:true;
            String trend = getAttValue("trend");
            String gap = getAttValue("gap");
            // Wealth entries keep the consumgold amount. The goddess entries below keep points and
            // the glamour entries keep glamourval instead; this parser leaves the other value
            // fields unset.
            if (inRankAll) {
                hotListInfo.globalWeekRich = new MyHotRankDetailsInfo();
                hotListInfo.globalWeekRich.consumgold = consumgold;
                hotListInfo.globalWeekRich.gap = gap;
                hotListInfo.globalWeekRich.rankValue = rank;
                hotListInfo.globalWeekRich.trend = trend;
                hotListInfo.globalWeekRich.isRank = isRank;
            } else {
                hotListInfo.zoneWeekRich = new MyHotRankDetailsInfo();
                hotListInfo.zoneWeekRich.consumgold = consumgold;
                hotListInfo.zoneWeekRich.gap = gap;
                hotListInfo.zoneWeekRich.rankValue = rank;
                hotListInfo.zoneWeekRich.trend = trend;
                hotListInfo.zoneWeekRich.isRank = isRank;
            }
        } else if ("goddness".equals(tag)) {
            String points = getAttValue("points");
            String rank = getAttValue("rank");
            boolean isRank = rank.equals("-1")?false:true;
            String trend = getAttValue("trend");
            String gap = getAttValue("gap");
            if (inRankAll) {
                hotListInfo.globalWeekGoddness = new MyHotRankDetailsInfo();
                hotListInfo.globalWeekGoddness.points = points;
                hotListInfo.globalWeekGoddness.rankValue = rank;
                hotListInfo.globalWeekGoddness.gap = gap;
                hotListInfo.globalWeekGoddness.trend = trend;
                hotListInfo.globalWeekGoddness.isRank = isRank;
             
            } else {
                hotListInfo.zoneWeekGoddness = new MyHotRankDetailsInfo();
                hotListInfo.zoneWeekGoddness.points = points;
                hotListInfo.zoneWeekGoddness.rankValue = rank;
                hotListInfo.zoneWeekGoddness.gap = gap;
                hotListInfo.zoneWeekGoddness.trend = trend;
                hotListInfo.zoneWeekGoddness.isRank = isRank;
            }
        } else if ("goddnesstotal".equals(tag)) {
            String points = getAttValue("points");
            String rank = getAttValue("rank");
            boolean isRank = rank.equals("-1")?false:true;
            String trend = getAttValue("trend");
            String gap = getAttValue("gap");
            if (inRankAll) {
                hotListInfo.globalTotalGoddness = new MyHotRankDetailsInfo();
                hotListInfo.globalTotalGoddness.points = points;
                hotListInfo.globalTotalGoddness.rankValue = rank;
                hotListInfo.globalTotalGoddness.isRank = isRank;
                hotListInfo.globalTotalGoddness.gap = gap;
                hotListInfo.globalTotalGoddness.trend = trend;
            } else {
                hotListInfo.zoneTotalGoddness = new MyHotRankDetailsInfo();
                hotListInfo.zoneTotalGoddness.points = points;
                hotListInfo.zoneTotalGoddness.rankValue = rank;
                hotListInfo.zoneTotalGoddness.isRank = isRank;
                hotListInfo.zoneTotalGoddness.gap = gap;
                hotListInfo.zoneTotalGoddness.trend = trend;
            }

        } else if ("glamour".equals(tag)) {
            String glamourval = getAttValue("glamourval");
            String rank = getAttValue("rank");
            boolean isRank = rank.equals("-1")?false:true;
            String trend = getAttValue("trend");
            String gap = getAttValue("gap");
            if (inRankAll) {
                hotListInfo.globalWeekGlamour = new MyHotRankDetailsInfo();
                hotListInfo.globalWeekGlamour.glamourval = glamourval;
                hotListInfo.globalWeekGlamour.rankValue = rank;
                hotListInfo.globalWeekGlamour.isRank = isRank;
                hotListInfo.globalWeekGlamour.gap = gap;
                hotListInfo.globalWeekGlamour.trend = trend;
            } else {
                hotListInfo.zoneWeekGlamour = new MyHotRankDetailsInfo();
                hotListInfo.zoneWeekGlamour.glamourval = glamourval;
                hotListInfo.zoneWeekGlamour.rankValue = rank;
                hotListInfo.zoneWeekGlamour.isRank = isRank;
                hotListInfo.zoneWeekGlamour.gap = gap;
                hotListInfo.zoneWeekGlamour.trend = trend;
            }
            
        } else if ("glamourtotal".equals(tag)) {
            String glamourval = getAttValue("glamourval");
            String rank = getAttValue("rank");
            boolean isRank = rank.equals("-1")?false:true;
            String trend = getAttValue("trend");
            String gap = getAttValue("gap");
            if (inRankAll) {
                hotListInfo.globalTotalGlamour = new MyHotRankDetailsInfo();
                hotListInfo.globalTotalGlamour.glamourval = glamourval;
                hotListInfo.globalTotalGlamour.rankValue = rank;
                hotListInfo.globalTotalGlamour.isRank = isRank;
                hotListInfo.globalTotalGlamour.gap = gap;
                hotListInfo.globalTotalGlamour.trend = trend;
            } else {
                hotListInfo.zoneTotalGlamour = new MyHotRankDetailsInfo();
                hotListInfo.zoneTotalGlamour.glamourval = glamourval;
                hotListInfo.zoneTotalGlamour.rankValue = rank;
                hotListInfo.zoneTotalGlamour.isRank = isRank;
                hotListInfo.zoneTotalGlamour.gap = gap;
                hotListInfo.zoneTotalGlamour.trend = trend;
            }
        } else if ("rich".equals(tag)) {
            String glamourval = getAttValue("glamourval");
            String rank = getAttValue("rank");
            boolean isRank = rank.equals("-1")?false:true;
            String trend = getAttValue("trend");
            String gap = getAttValue("gap");
            if (inRankAll) {
                hotListInfo.globalWeekRookie = new MyHotRankDetailsInfo();
                hotListInfo.globalWeekRookie.glamourval = glamourval;
                hotListInfo.globalWeekRookie.rankValue = rank;
                hotListInfo.globalWeekRookie.isRank = isRank;
                hotListInfo.globalWeekRookie.gap = gap;
                hotListInfo.globalWeekRookie.trend = trend;
            } else {
                hotListInfo.zoneWeekRookie = new MyHotRankDetailsInfo();
                hotListInfo.zoneWeekRookie.glamourval = glamourval;
                hotListInfo.zoneWeekRookie.rankValue = rank;
                hotListInfo.zoneWeekRookie.isRank = isRank;
                hotListInfo.zoneWeekRookie.gap = gap;
                hotListInfo.zoneWeekRookie.trend = trend;
            }
        } else if ("myarea".equals(tag)) {//所在区
            hotListInfo.myZone = readElementText();
        }

    }

    @Override
    public void processEndTag(String tag) {
        
        
    }

    @Override
    public void processGetStartTag(String tag) {
        
    }

    @Override
    public void processSetStartTag(String tag) {
       
        
    }

    @Override
    public void processStartDocument() {
        
        
    }

    /**
     * Only an element named exactly error sets the code. Its code attribute is parsed with 0 as
     * the fallback, so a missing or non-numeric code leaves responseCode at 0.
     */
    @Override
    public void processErrorStartTag(String tag) {
        if(tag.equals("error")){
            responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
        }
    }

}
