package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.dalrira.WeddingInfo;
import net.dalrira.WeddingListInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class WeddingListParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
    private WeddingInfo weddingInfo;
    /**
     * hasMore comes only from the "married" section's "more" attribute; it is reset at the start
     * of every parse.
     */
    private boolean hasMore = false;
    private ArrayList<WeddingListInfo> ongoingList;
    private ArrayList<WeddingListInfo> plannedList;
    private ArrayList<WeddingListInfo> marriedList;
    /**
     * Tracks which section is open: 1 ongoing, 2 planned, 3 married. It is not reset per parse and
     * end tags do not change it.
     */
    private int listState = 0;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        if (listener != null) {
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_WEDDING_LIST);
            event.setBoolean(hasMore);
            event.setData(weddingInfo);
            event.setResponseCode(responseCode);
            listener.onNewXmppEventPostRequest(event);
        }
    }

    @Override
    public void parseIQPackage(IQ iq, String packet, XmppEventListener2 listener) throws Exception {
        responseCode = 0;
        hasMore = false;
        this.listener = listener;
        weddingInfo = new WeddingInfo();
        this.parseXml(iq, packet, this);
    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processEndTag(String localName) {
        if ("wedding".equals(localName)) {
            // The list object stored here is the same one items were added to, so the section's
            // items are already in it when it closes.
            weddingInfo.wedZhongList = ongoingList;
        } else if ("planed".equals(localName)) {
            weddingInfo.wedQianList = plannedList;
        } else if ("married".equals(localName)) {
            weddingInfo.wedHouList = marriedList;
        }
    }

    @Override
    public void processErrorStartTag(String localName) {
        if (localName.equals("error")) {
            String valueStr = this.getAttValue("code");
            responseCode = NumericUtils.parseInt(valueStr, 0);
        }
    }

    @Override
    public void processGetStartTag(String localName) {
    }

    @Override
    public void processResultStartTag(String localName) {
        if ("wedding".equals(localName)) {
            listState = 1;
            ongoingList = new ArrayList<WeddingListInfo>();
        } else if ("planed".equals(localName)) {
            listState = 2;
            plannedList = new ArrayList<WeddingListInfo>();
        } else if ("married".equals(localName)) {
            listState = 3;
            marriedList = new ArrayList<WeddingListInfo>();
            String text = getAttValue("more");
            // hasMore is cleared again here so that only the exact value "true" sets it; a missing
            // attribute or "false" leaves it false.
            hasMore = false;
            if ("true".equals(text)) {
                hasMore = true;
            }
        } else if ("item".equals(localName)) {

            WeddingListInfo listInfo = new WeddingListInfo();
            listInfo.marryId = getAttValue("id");
            listInfo.husJid = getAttValue("husjid");
            listInfo.husNick = getAttValue("husnick");
            listInfo.husAvatar = getAttValue("husavatar");
            listInfo.wifeJid = getAttValue("wifejid");
            listInfo.wifeNick = getAttValue("wifenick");
            listInfo.wifeAvatar = getAttValue("wifeavatar");
            // Missing or non-numeric values fall back to the given defaults: wedtype 101, index 0,
            // status 6.
            listInfo.wedType = NumericUtils.parseInt(getAttValue("wedtype"), 101);
            listInfo.wedDate = getAttValue("weddate");
            listInfo.wedLevel = getAttValue("level");
            listInfo.wedIndex = NumericUtils.parseInt(getAttValue("index"), 0);
            listInfo.status = NumericUtils.parseInt(getAttValue("status"), 6);
            listInfo.requestJid = getAttValue("requser");
            // The index is stored twice: as a number in wedIndex and as the raw string in index.
            listInfo.index = getAttValue("index");

            long dateline = NumericUtils.parseLong(getAttValue("dateline"), 0);
            // A non-zero dateline replaces the weddate attribute with formatted text. When
            // dateline is 0 or cannot be parsed, the raw weddate string stays.
            if (dateline != 0) {
                listInfo.wedDate = formatDate(dateline);
            }
            // loverJid is the partner of the requesting user. If requser equals wifejid, the
            // husband's jid is used; otherwise the wife's jid is used, including when requser
            // matches neither.
            if (listInfo.wifeJid.equals(listInfo.requestJid)) {
                listInfo.loverJid = listInfo.husJid;
            } else {
                listInfo.loverJid = listInfo.wifeJid;
            }
            // An item read while listState is 0 matches no case and is not stored.
            switch (listState) {
                case 1:
                    ongoingList.add(listInfo);
                    break;
                case 2:
                    plannedList.add(listInfo);
                    break;
                case 3:
                    marriedList.add(listInfo);
                    break;
            }
        }
    }

    private String formatDate(long dateline) {
        // dateline is in seconds and Date expects milliseconds; for example 1000 becomes 1,000,000
        // ms.
        Date date = new Date(dateline * 1000);
        // Formats the time as month and day, then a newline, then hour and minute, using the
        // device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("M月d日\nH点m分");
        return sdf.format(date);
    }

    @Override
    public void processSetStartTag(String localName) {
    }

    @Override
    public void processStartDocument() {
    }

}
