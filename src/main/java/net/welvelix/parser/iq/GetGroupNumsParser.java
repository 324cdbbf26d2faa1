/*
 * Reads a group count from the text of a "groups" element into an EventType.GetGroupNumsEvent and
 * posts it on the default EventBus. parseIQPackage resets the code and creates the event, then
 * parseXml feeds the tags to the hooks. processEndDocument triggers the post, which adds the error
 * code and description.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.base.EventType;
import com.elvavan.cnmeach.common.util.NumericUtils;

import de.greenrobot.event.EventBus;

import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class GetGroupNumsParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    private EventType.GetGroupNumsEvent event;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        // The code stays 0 unless an error element was parsed.
        event.code = responseCode;
        event.errorDesc = content;
        EventBus.getDefault().post(event);
    }

    @Override
    public void parseIQPackage(IQ iq, String payloadXml, XmppEventListener2 listener) throws Exception {
        this.responseCode = 0;
        this.listener = listener;
        // The event is created here, so each reply gets its own event. The event is also null
        // until the first call.
        event = new EventType.GetGroupNumsEvent();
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
            responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
            content = readElementText();
        }
    }

    @Override
    public void processResultStartTag(String tagName) {
        if ("groups".equals(tagName)) {
            // The count is kept as the element's text, not as a number.
            event.groupNum = readElementText();
        }
    }

    @Override
    public void processEndTag(String tagName) {

    }
}
