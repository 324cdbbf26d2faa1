/*
 * Parses an iq reply into a fresh AniConfEvent as the XML is streamed through callbacks, then
 * posts that event on the EventBus. parseIQPackage resets the inherited responseCode and listener
 * and starts parseXml with this object as the callback. Result start tags append pet_ani and
 * pet_msg entries, an error tag sets responseCode, and the end of the document triggers
 * dispatchEvent.
 */
package net.calnovan;

import de.greenrobot.event.EventBus;

import net.dalrira.AniConfEvent;
import net.welvelix.parser.iq.BaseIQParser2;
import net.welvelix.parser.iq.IQParseEventHandler;

public class AniConfParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    /**
     * Public and static, so other code reads the most recently parsed result; every parseIQPackage
     * call replaces it.
     */
    public static AniConfEvent aniConfEvent = new AniConfEvent();

    @Override
    protected void dispatchEvent() {
        // The base dispatch runs first, then the event is posted even when an error code was
        // recorded.
        super.dispatchEvent();
        EventBus.getDefault().post(aniConfEvent);
    }

    @Override
    public void parseIQPackage(IQ iq, String xml,
                               XmppEventListener2 listener) throws Exception {
        responseCode = ALXmppEvent.RESPONSE_OK;
        this.listener = listener;
        aniConfEvent = new AniConfEvent();
        parseXml(iq, xml, this);
    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processEndTag(String tagName) {
        // nothing
    }

    @Override
    public void processErrorStartTag(String tagName) {
        switch (tagName) {
        case "error":
            // A non-numeric code attribute makes Integer.parseInt throw NumberFormatException.
            responseCode = Integer.parseInt(getAttValue("code"));
            break;
        }
    }

    @Override
    public void processGetStartTag(String tagName) {
        // nothing
    }

    @Override
    public void processResultStartTag(String tagName) {
        switch (tagName) {
        case "pet_anis":
            break;
        case "pet_ani":
            // Each pet_ani tag appends one entry, so duplicate tags give duplicate entries.
            // pet_id, eat_min and eat_max must parse as integers, or NumberFormatException is
            // thrown.
            AniConfEvent.Aniconf.PetAnis.PetAni petAni = new AniConfEvent.Aniconf.PetAnis.PetAni();
            petAni.pet_id = Integer.parseInt(getAttValue("pet_id"));
            petAni.eat_min = Integer.parseInt(getAttValue("eat_min"));
            petAni.eat_max = Integer.parseInt(getAttValue("eat_max"));
            petAni.fileid = getAttValue("fileid");
            petAni.type = getAttValue("ani_type");
            aniConfEvent.aniconf.pet_anis.pet_ani.add(petAni);
            break;
        case "pet_msgs":
            break;
        case "pet_msg":
            AniConfEvent.Aniconf.PetMsgs.PetMsg petMsg = new AniConfEvent.Aniconf.PetMsgs.PetMsg();
            petMsg.eat = getAttValue("eat");
            petMsg.msg = getAttValue("msg");
            aniConfEvent.aniconf.pet_msgs.pet_msg.add(petMsg);
            break;
        }
    }

    @Override
    public void processSetStartTag(String tagName) {
        // nothing
    }

    @Override
    public void processStartDocument() {
        // nothing
    }
}
