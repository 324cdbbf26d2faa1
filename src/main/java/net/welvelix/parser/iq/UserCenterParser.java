/*
 * Copies the user-centre reply into the shared App.myVcard profile as it parses, then posts an
 * XMPP_GET_USER_CENTER event that carries only the response code. Each recognised result tag
 * overwrites one part of the profile, so tags absent from the reply leave earlier values in place.
 * The event itself holds none of the parsed data; it lives only in App.myVcard.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.NumericUtils;

import net.dalrira.Intimate;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class UserCenterParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        // The event is built even when there is no listener, but it is posted only when one is
        // set.
        ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_GET_USER_CENTER);
        event.setResponseCode(this.responseCode);
        if (this.listener != null) {
            this.listener.onNewXmppEventPostRequest(event);
        }
    }

    @Override
    public void parseIQPackage(IQ iq, String ns, XmppEventListener2 listener) throws Exception {
        // Only the response code is reset; profile fields in App.myVcard are not cleared before
        // parsing.
        this.responseCode = 0;
        this.listener = listener;
        parseXml(iq, ns, this);
    }

    @Override
    public void processStartDocument() {
    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processErrorStartTag(String name) {
        if (name.equals("error")) {
            this.responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
        }
    }

    @Override
    public void processResultStartTag(String name) {
        if (name.equals("nick")) {
            App.myVcard.setNick(readElementText());
        } else if (name.equals("vauthed")) {
            App.myVcard.setVauthed(NumericUtils.parseInt(readElementText(), 0));
        } else if (name.equals("viplevel")) {
            // viplevel carries two values: its end attribute becomes the VIP expiry and is read
            // before the element text, which becomes the level.
            App.myVcard.setVipExpired(NumericUtils.parseLong(getAttValue("end"), 0));
            App.myVcard.setViplevel(NumericUtils.parseInt(readElementText(), 0));
        } else if (name.equals("meililevel")) {
            App.myVcard.setGlobalGlmour(NumericUtils.parseInt(readElementText(), 0));
        } else if (name.equals("nvshenlevel")) {
            App.myVcard.setGlobalGreet(NumericUtils.parseInt(readElementText(), 0));
        } else if (name.equals("gifts")) {
            App.myVcard.setGiftCount(readElementText());
        } else if (name.equals("points")) {
            App.myVcard.setMyPoints(readElementText());
        } else if (name.equals("famouslevel")) {
            // -1 is passed as the fallback value here, unlike the 0 used for the other levels.
            App.myVcard.setFamouslevel(NumericUtils.parseInt(readElementText(), -1));
        } else if (name.equals("jiebai")) {
            // Each jiebai element replaces the relation's Intimate with a new object built from
            // its id and status attributes.
            Intimate intimate = new Intimate();
            intimate.setId(getAttValue("id"));
            intimate.setStatus(getAttValue("status"));
            App.myVcard.getRelation().setIntimate(intimate);
        } else if (name.equals("marry")) {
            String marryId = getAttValue("id");
            int status = NumericUtils.parseInt(getAttValue("status"), 0);
            App.myVcard.getRelation().setMarStatus(status);
            App.myVcard.getRelation().setMarryId(marryId);
        } else if (name.equals("honors")) {
            App.myVcard.setNumOfMedals(NumericUtils.parseInt(readElementText(), 0));
        } else if (name.equals("starlevel")) {
            int starLevel = NumericUtils.parseInt(readElementText(), 0);
            App.myVcard.setStarState(starLevel);
            // Only a positive star level sets halloffame to "1", and zero or less leaves the
            // previous value; e.g. starlevel 3 sets the state to 3 and halloffame to "1", while
            // starlevel 0 sets only the state.
            if (starLevel > 0) {
                App.myVcard.setHalloffame("1");
            }
        } else if (name.equals("photos")) {
            App.myVcard.setNumofPic(NumericUtils.parseInt(readElementText(), 0));
        } else if ("shen".equals(name)) {
            // shen reads type, level and gap from its attributes into the vcard's gold info
            // object.
            App.myVcard.getGoldInfo().setType(getAttValue("type"));
            App.myVcard.getGoldInfo().setLevel(NumericUtils.parseInt(getAttValue("level"), 0));
            App.myVcard.getGoldInfo().setGap(NumericUtils.parseInt(getAttValue("gap"), 0));
        }
    }

    @Override
    public void processGetStartTag(String name) {
    }

    @Override
    public void processSetStartTag(String name) {
    }

    @Override
    public void processEndTag(String name) {
    }
}
