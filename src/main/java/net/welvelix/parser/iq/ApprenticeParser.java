/*
 * Builds a page of apprentice users from a list reply and sends it as an OTHER_TUDI_LIST event
 * carrying the users and the start and end indexes of the page. Each result item element becomes
 * one User through parseUser, and the index element supplies the bounds. Error elements are not
 * read, so the event gets no response code from this parser.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class ApprenticeParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    private ArrayList<User> users;
    private int startIndex = 0;
    private int endIndex = 0;
    protected final String tag = "ApprenticeParser";
    private final String itemTag = "item";
    private final String indexTag = "index";

    /**
     * Delegates to the base parser unchanged.
     */
    @Override
    protected void parseXml(IQ iq, String strXmlData, IQParseEventHandler.IQXmlParseEventCallback callback) {
        super.parseXml(iq, strXmlData, callback);
    }

    @Override
    public void parseIQPackage(IQ iq, String req, XmppEventListener2 l) throws Exception {
        // All three are reset before parsing, so a reply with no index element sends 0 and 0, and
        // one with no items sends an empty list.
        users = new ArrayList<User>();
        startIndex = 0;
        endIndex = 0;
        listener = l;
        parseXml(iq, req, this);
    }

    @Override
    public void processStartDocument() {

    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processGetStartTag(String tagName) {

    }

    @Override
    public void processSetStartTag(String tagName) {

    }

    @Override
    public void processResultStartTag(String tagName) {
        if (itemTag.equals(tagName)) {
            parseUser();
        } else if (indexTag.equals(tagName)) {
            // Missing or unreadable start or end values become 0.
            startIndex = NumericUtils.parseInt(getAttValue("start"), 0);
            endIndex = NumericUtils.parseInt(getAttValue("end"), 0);
        }
    }

    /**
     * Reads one item. Text attributes go straight to their setters, while viplevel, vauthed and
     * famouslevel are parsed as ints, with 0 when absent or not numeric. The age attribute is
     * passed to setBirthday and shen is stored raw.
     */
    private void parseUser() {
        User u = new User();
        u.setJid(getAttValue("jid"));
        u.setImageFileId(getAttValue("avatar"));
        u.setNick(getAttValue("nick"));
        u.setSex(getAttValue("sex"));
        u.setBirthday(getAttValue("age"));
        u.setSignature(getAttValue("sig"));
        u.setViplevel(NumericUtils.parseInt(getAttValue("viplevel"), 0));
        u.setVauthed(NumericUtils.parseInt(getAttValue("vauthed"), 0));
        u.setHalloffame(getAttValue("halloffame"));
        u.setFamouslevel(NumericUtils.parseInt(getAttValue("famouslevel"), 0));
        u.shen = getAttValue("shen");
        users.add(u);
    }

    @Override
    public void processErrorStartTag(String tagName) {

    }

    @Override
    public void processEndTag(String tagName) {

    }

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        if (listener != null) {
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.OTHER_TUDI_LIST);
            event.setData(users);
            // The start index goes in the first int slot and the end index in the second.
            event.setIntData(startIndex);
            event.setIntData1(endIndex);
            listener.onNewXmppEventPostRequest(event);
        }
    }

}
