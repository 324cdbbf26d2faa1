/*
 * Parses the reply that describes a wedding venue into a MarryInfo: marriage id and state, the
 * chosen dress, ring, backdrop and gift props, both partners, the groomsman and bridesmaid, rank,
 * date, time and an enter flag. parseIQPackage resets responseCode, creates a new event and
 * MarryInfo, and runs parseXml with this object as the callback. The result-tag callback fills the
 * MarryInfo, and an error tag sets responseCode. At document end, dispatchEvent copies the code
 * and MarryInfo into a WeddingVenueInfoEvent and posts it on the default EventBus. No listener
 * callback is made here.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.module.newmarry.weddingvenue.WeddingVenueInfoEvent;

import de.greenrobot.event.EventBus;

import net.dalrira.MarryInfo;
import net.dalrira.MarryProps;
import net.calnovan.XmppEventListener2;

/**
 * 查看婚礼信息的iq回包
 *
 */
public class WeddingVenueParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
    /**
     * Rebuilt for each reply so that a posted event is never changed by a later parse.
     */
    private WeddingVenueInfoEvent venueEvent;
    private MarryInfo marryInfo;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();

        // The event carries both the code and the MarryInfo, so subscribers see partly filled info
        // when an error was reported.
        venueEvent.code = responseCode;

        venueEvent.marryInfo = marryInfo;

        EventBus.getDefault().post(venueEvent);

    }

    @Override
    public void parseIQPackage(net.calnovan.IQ iq, String id, XmppEventListener2 listener) throws Exception {
        super.parseIQPackage(iq, id, listener);
        // responseCode is reset after the super call, so a value left from an earlier reply cannot
        // reach the new event.
        responseCode = 0;
        this.listener = listener;

        venueEvent = new WeddingVenueInfoEvent();
        marryInfo = new MarryInfo();

        parseXml(iq, id, this);
    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processErrorStartTag(String tag) {
        // Only a tag named error changes responseCode. Any other tag seen by this callback is
        // ignored.
        switch (tag) {
            case "error":
                responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
                break;
        }
    }

    @Override
    public void processGetStartTag(String tag) {

    }

    @Override
    public void processResultStartTag(String tag) {
        switch (tag) {
            case "marryid":
                marryInfo.setMarryId(readElementText());
                break;
            case "state":
                marryInfo.setState(NumericUtils.parseInt(readElementText(), 0));

                break;
            case "dress":
                // dress, ring, backpic and gift share one shape: the pic attribute is read first
                // and then the element text becomes the id. The attribute read comes first because
                // readElementText moves past the start tag.
                MarryProps robe = new MarryProps();
                robe.setPic(getAttValue("pic"));
                String id = readElementText();
                robe.setId(id);

                marryInfo.setRobe(robe);

                break;
            case "ring":
                MarryProps ring = new MarryProps();
                ring.setPic(getAttValue("pic"));
                id = readElementText();
                ring.setId(id);

                marryInfo.setRing(ring);
                break;
            case "backpic":
                MarryProps back = new MarryProps();
                back.setPic(getAttValue("pic"));
                id = readElementText();
                back.setId(id);

                marryInfo.setBack(back);
                break;
            case "gift":
                MarryProps gift = new MarryProps();
                gift.setPic(getAttValue("pic"));
                id = readElementText();
                gift.setId(id);

                marryInfo.setGift(gift);
                break;
            // applicant fills the husband fields and touser the wife fields, each from jid, nick
            // and avatar attributes.
            case "applicant":
                marryInfo.setHusbandJid(getAttValue("jid"));
                marryInfo.setHusbandNick(getAttValue("nick"));
                marryInfo.setHusbandAvatar(getAttValue("avatar"));

                break;
            case "touser":
                marryInfo.setWifeJid(getAttValue("jid"));
                marryInfo.setWifeNick(getAttValue("nick"));
                marryInfo.setWifeAvatar(getAttValue("avatar"));

                break;
            case "rank":
                marryInfo.setRank(readElementText());
                break;
            case "groom":
                marryInfo.setGroomsmanAvatar(getAttValue("avatar"));
                marryInfo.setGroomsmanJid(getAttValue("jid"));
                break;
            // The tag is matched as spelled here, bridmaid, so a reply using any other spelling
            // leaves the bridesmaid fields unset.
            case "bridmaid":
                marryInfo.setBridesmaidAvatar(getAttValue("avatar"));
                marryInfo.setBridesmaidJid(getAttValue("jid"));
                break;
            case "weddate":
                marryInfo.setWeddate(readElementText());
                break;
            case "wedtime":
                marryInfo.setWedtime(readElementText());
                break;
            // Enter is true only when the text is exactly "true". Any other text, such as "True"
            // or "1", gives false.
            case "enter":
                if (readElementText().equals("true")) {
                    marryInfo.setEnter(true);
                } else {
                    marryInfo.setEnter(false);
                }

                break;
        }
    }

    @Override
    public void processSetStartTag(String tag) {

    }

    @Override
    public void processEndTag(String tag) {

    }

    @Override
    public void processStartDocument() {

    }


}
