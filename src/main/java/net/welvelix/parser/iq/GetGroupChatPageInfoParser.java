/*
 * Turns the reply to a group chat page request into a GetGroupChatPageInfoEvent and posts it on
 * the default EventBus. parseIQPackage resets the response code and creates a new event, then
 * hands the payload to parseXml with this object as the callback. parseXml drives the hooks below.
 * Result tags copy attributes onto the event, and an error tag records a code and text.
 * processEndDocument calls dispatchEvent, which adds the code and description and posts the event.
 * The event exists only after parseIQPackage runs, so every hook depends on that call happening
 * first.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import de.greenrobot.event.EventBus;

import net.dalrira.event.GetGroupChatPageInfoEvent;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class GetGroupChatPageInfoParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    private GetGroupChatPageInfoEvent event;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        // responseCode keeps the 0 set in parseIQPackage unless an error element replaced it.
        event.code = this.responseCode;
        event.desc = this.content;
        EventBus.getDefault().post(event);
    }

    @Override
    public void parseIQPackage(IQ iq, String payloadXml, XmppEventListener2 listener) throws Exception {
        super.parseIQPackage(iq, payloadXml, listener);
        // This runs after the super call, so a code left on this instance by an earlier reply does
        // not carry over.
        this.responseCode = 0;
        this.listener = listener;
        event = new GetGroupChatPageInfoEvent();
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
            // The error code is read with 0 passed as the default, and the element text becomes
            // the description.
            responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
            content = readElementText();
        }
    }

    @Override
    public void processResultStartTag(String tagName) {
        // Only "identity" and "top" are carried into the second switch. Any other tag leaves the
        // empty string, which matches no case, so that tag is ignored.
        String itemTagName = "";
        switch (tagName) {
            case "identity":
                itemTagName = tagName;
                break;
            case "top":
                itemTagName = tagName;
                break;
        }
        switch (itemTagName) {
            case "identity":
                // Every value is kept as the raw attribute string. Nothing is converted to a
                // number here.
                event.actor = getAttValue("actor");
                event.order = getAttValue("order");
                event.groupNum = getAttValue("groupnum");
                event.groupAvatar = getAttValue("avatar");
                break;
            case "top":
                event.moneyType = getAttValue("moneytype");
                event.price = getAttValue("price");
                break;
        }
    }

    @Override
    public void processEndTag(String tagName) {

    }
}
