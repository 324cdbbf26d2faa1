/*
 * Parses a group-member removal reply and posts a RemoveGroupChatEvent on the default EventBus
 * carrying the error code and error text. parseIQPackage calls the base implementation first, then
 * resets responseCode, keeps the listener and makes a new event. Only an error element is read,
 * and the end of the document triggers dispatchEvent.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.module.groupchat.RemoveGroupChatEvent;

import de.greenrobot.event.EventBus;

import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class RemoveGroupMemberParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    private RemoveGroupChatEvent removeEvent;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        removeEvent.code = responseCode;
        // desc takes the inherited content field, which only the error branch sets here.
        removeEvent.desc = content;

        EventBus.getDefault().post(removeEvent);
    }

    @Override
    public void parseIQPackage(IQ iq, String type, XmppEventListener2 listener) throws Exception {
        super.parseIQPackage(iq, type, listener);
        responseCode = 0;
        this.listener = listener;
        removeEvent = new RemoveGroupChatEvent();
        parseXml(iq, type, this);
    }

    @Override
    public void processStartDocument() {

    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processGetStartTag(String name) {

    }

    @Override
    public void processSetStartTag(String name) {

    }

    @Override
    public void processErrorStartTag(String name) {
        if (name.equals("error")) {
            responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
            // The error element's text is read right after its code attribute, so both describe
            // the same element.
            content = readElementText();
        }
    }

    @Override
    public void processResultStartTag(String name) {

    }

    @Override
    public void processEndTag(String name) {

    }


}
