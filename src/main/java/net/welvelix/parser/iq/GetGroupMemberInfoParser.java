/*
 * Reads one group member's profile attributes from a reply straight into a GetGroupMemberInfoEvent
 * and posts it on the default EventBus when the document ends. parseIQPackage resets the code and
 * creates the event before parseXml calls the hooks below. An error element supplies a numeric
 * code and a description, which dispatchEvent copies onto the event.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import de.greenrobot.event.EventBus;

import net.dalrira.event.GetGroupMemberInfoEvent;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class GetGroupMemberInfoParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    private GetGroupMemberInfoEvent event;
    
    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        event.code = this.responseCode;
        event.desc = this.content;
        EventBus.getDefault().post(event);
    }

    @Override
    public void parseIQPackage(IQ iq, String payloadXml, XmppEventListener2 listener) throws Exception {
        super.parseIQPackage(iq, payloadXml, listener);
        // The code is cleared after the super call so a reused parser starts each reply at 0.
        this.responseCode = 0;
        this.listener = listener;
        event = new GetGroupMemberInfoEvent();
        parseXml(iq, payloadXml, this);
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
    public void processErrorStartTag(String tagName) {
        if (tagName.equals("error")) {
            // Passing 0 as the default means an error element with no readable code leaves
            // responseCode at 0.
            responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
            content = readElementText();
        }
    }

    @Override
    public void processResultStartTag(String tagName) {
        // The first switch passes only "member" through. Any other tag keeps the empty string and
        // falls through the second switch untouched.
        String itemTagName = "";
        switch (tagName) {
            case "member":
                itemTagName = tagName;
                break;
        }
        switch (itemTagName) {
            // Each member element overwrites these fields. If a reply held several member
            // elements, only the last one's values would reach the event.
            case "member":
                event.jid = getAttValue("jid");
                event.avatar = getAttValue("avatar");
                event.nick = getAttValue("nick");
                event.sex = getAttValue("sex");
                event.age = getAttValue("age");
                event.level = getAttValue("level");
                event.exp = getAttValue("exp");
                event.rank = getAttValue("rank");
                // ismaster is stored as the raw attribute string, as are age, level, exp and rank.
                event.ismaster = getAttValue("ismaster");
        }
    }

    @Override
    public void processEndTag(String tagName) {

    }
}
