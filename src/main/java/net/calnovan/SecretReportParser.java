/*
 * Posts a SecretReportEvent on the default EventBus for each parsed iq reply. Only an error reply
 * puts data into the event, namely the code attribute. Result elements are not read.
 */
package net.calnovan;

import de.greenrobot.event.EventBus;

import net.dalrira.SecretReportEvent;
import net.welvelix.parser.iq.BaseIQParser2;
import net.welvelix.parser.iq.IQParseEventHandler;

public class SecretReportParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    /**
     * Replaced with a new instance before each parse, so a code left from an earlier error reply
     * does not reach the next post.
     */
    SecretReportEvent event = new SecretReportEvent();

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        // Fires at document end whether the reply was an error or a result.
        EventBus.getDefault().post(event);
    }

    @Override
    public void parseIQPackage(IQ iq, String xml, XmppEventListener2 listener) throws Exception {
        responseCode = 0;
        event = new SecretReportEvent();
        this.listener = listener;
        parseXml(iq, xml, this);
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
        switch (name) {
            case "error":
                // Throws if the code attribute is not an integer, in which case no event is
                // posted.
                event.code = Integer.parseInt(getAttValue("code"));
                break;
            default:
                break;
        }
    }

    @Override
    public void processResultStartTag(String name) {
        // With no cases here, a result reply posts an event whose fields keep their initial
        // values.
        switch (name) {

        }
    }

    @Override
    public void processSetStartTag(String name) {

    }

    @Override
    public void processGetStartTag(String name) {

    }

    @Override
    public void processEndTag(String name) {

    }

}
