package com.elvavan.cnmeach.module.newmarry.weddinghall;

import android.text.TextUtils;

import com.elvavan.cnmeach.common.util.NumericUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;
import net.welvelix.parser.iq.BaseIQParser2;
import net.welvelix.parser.iq.IQParseEventHandler;

/**
 * Turns a wedding hall IQ reply into a WeddingHallEvent and posts it on the default EventBus.
 * parseIQPackage resets the shared state, and parseXml then drives the callbacks below in document
 * order. The result start tags build entities into the event: the head row goes first and the
 * items follow in arrival order. An error tag records its code, and the end of the document sends
 * the filled event with that code. Since event and currentEntity are fields, one parser instance
 * handles a single reply at a time.
 */
public class WeddingHallParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    /**
     * A new event is built for each reply, so events posted earlier are not changed by later
     * parses.
     */
    private WeddingHallEvent event;
    private WeddingHallEntity currentEntity;

    /**
     * Converts server seconds to milliseconds, so 90 becomes 90000. The pattern uses the device's
     * default time zone and locale, and a new formatter is built on each call.
     */
    private String formatDate(long seconds) {
        Date date = new Date(seconds * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(date);

    }

    @Override
    public void parseIQPackage(IQ iq, String namespace, XmppEventListener2 listener) throws Exception {
        super.parseIQPackage(iq, namespace, listener);

        // Resets to 0 before parsing, so a reply with no error tag posts code 0.
        responseCode = 0;
        // Created before parseXml because the tag callbacks add entities to it.
        event = new WeddingHallEvent();

        this.listener = listener;

        parseXml(iq, namespace, this);
    }

    @Override
    public void processEndDocument() {
        // Fires once parsing ends, so the event carries every entity and any error code.
        dispatchEvent();
    }

    @Override
    public void processGetStartTag(String tag) {

    }

    @Override
    public void processSetStartTag(String tag) {

    }

    @Override
    public void processResultStartTag(String tag) {
        switch (tag) {
            case "head":
                // A head row is added even without a couple, so the list can always start with the
                // top slot.
                currentEntity = new WeddingHallEntity();
                String bridegroomJid = getAttValue("husjid");
                String brideJid = getAttValue("wifejid");

                // 任一为空代表无首排,无首排时也添加一条数据
                if (TextUtils.isEmpty(bridegroomJid) || TextUtils.isEmpty(brideJid)) {
                    currentEntity.setItemType(WeddingHallEntity.TYPE_NO_FIRST);
                } else {
                    currentEntity.setItemType(WeddingHallEntity.TYPE_HAVE_FIRST);
                    currentEntity.setBridegroomJid(bridegroomJid);
                    currentEntity.setBridegroomNick(getAttValue("husnick"));
                    currentEntity.setBridegroomAvatar(getAttValue("husavatar"));
                    currentEntity.setBrideJid(brideJid);
                    currentEntity.setBrideNick(getAttValue("wifenick"));
                    currentEntity.setBrideAvatar(getAttValue("wifeavatar"));
                }
                // 此处需要添加到第一个位置
                event.getWeddingHallEntities().add(0, currentEntity);
                break;
            case "item":
                currentEntity = new WeddingHallEntity();
                currentEntity.setItemType(WeddingHallEntity.TYPE_NORMAL);
                currentEntity.setMarryId(getAttValue("id"));
                currentEntity.setBridegroomJid(getAttValue("husjid"));
                currentEntity.setBridegroomNick(getAttValue("husnick"));
                currentEntity.setBridegroomAvatar(getAttValue("husavatar"));
                // A missing or non-numeric fame value becomes 0.
                currentEntity.setBridegroomCelebrityLevel(NumericUtils.parseInt(getAttValue("husfam"), 0));
                currentEntity.setBrideJid(getAttValue("wifejid"));
                currentEntity.setBrideNick(getAttValue("wifenick"));
                currentEntity.setBrideAvatar(getAttValue("wifeavatar"));
                currentEntity.setBrideCelebrityLevel(NumericUtils.parseInt(getAttValue("wifefam"), 0));
                currentEntity.setRank(getAttValue("rank"));
                // A missing status becomes 0, which matches none of the three STATE_ values.
                currentEntity.setStatus(NumericUtils.parseInt(getAttValue("status"), 0));

                String husvauth = getAttValue("husvauth");
                // Only the exact string "1" counts as verified; anything else leaves the false
                // default.
                if ("1".equals(husvauth)) {
                    currentEntity.setBridegroomAuth(true);
                }

                String wifevauth = getAttValue("wifevauth");
                if ("1".equals(wifevauth)) {
                    currentEntity.setBrideAuth(true);
                }

                String weddingDate = getAttValue("dateline");
                if (!TextUtils.isEmpty(weddingDate)) {
                    // dateline is read as whole seconds since the epoch before formatting.
                    long date = Long.valueOf(weddingDate);
                    String format = formatDate(date);
                    currentEntity.setWeddingDate(format);
                }

                currentEntity.setRequestJid(getAttValue("applicant"));
                currentEntity.setLoverJid(getAttValue("destuser"));
                currentEntity.setLoverNick(getAttValue("destnick"));

                String enter = getAttValue("enter");
                // Only the exact string "true" sets the flag.
                if ("true".equals(enter)) {
                    currentEntity.setEnter(true);
                } else {
                    currentEntity.setEnter(false);
                }

                String invited = getAttValue("invited");
                if ("true".equals(invited)) {
                    currentEntity.setInvited(true);
                } else {
                    currentEntity.setInvited(false);
                }

                // 戒指 和 礼品
                currentEntity.setRing(getAttValue("ring"));
                currentEntity.setBridePrice(getAttValue("gift"));

                event.getWeddingHallEntities().add(currentEntity);
                break;
            default:
                break;
        }
    }

    @Override
    public void processErrorStartTag(String tag) {
        switch (tag) {
            case "error":
                // A missing or non-numeric code becomes 0, the same as success.
                responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
                break;
        }
    }

    @Override
    public void processEndTag(String tag) {

    }

    @Override
    public void processStartDocument() {

    }

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();

        // The code is attached just before posting, after all tags have been read.
        event.setCode(responseCode);
        EventBus.getDefault().post(event);
    }
}
