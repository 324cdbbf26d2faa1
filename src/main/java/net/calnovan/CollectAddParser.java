/*
 * Parses the reply to adding a collected item into a CollectAddEvent and posts it on the default
 * EventBus at document end. parseIQPackage starts a new event for each packet. The result handler
 * stores the id element's text, and the error handler stores the numeric error code.
 */
package net.calnovan;

import de.greenrobot.event.EventBus;

import net.welvelix.parser.iq.BaseIQParser2;
import net.welvelix.parser.iq.IQParseEventHandler;

public class CollectAddParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
    @Override
    public void parseIQPackage(IQ iq, String from, XmppEventListener2 callback)throws Exception{
        responseCode = 0;
        listener = callback;
        event = new CollectAddEvent();
        parseXml(iq, from,this);
    }


    CollectAddEvent event = new CollectAddEvent();

    /**
     * code stays 0 unless an error element is seen, so subscribers can tell success from failure
     * by it.
     */
    public static class CollectAddEvent{
        public String id;
        public int code;
    }

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        EventBus.getDefault().post(event);
    }

    @Override
    public void processStartDocument() {

    }

    @Override
    public void processEndDocument() {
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
            case "id":
                event.id = readElementText();
                break;
        }
    }

    @Override
    public void processEndTag(String tag) {

    }

    @Override
    public void processErrorStartTag(String tag) {
        switch (tag) {
            case "error":
                // Integer.parseInt throws NumberFormatException on a missing or non-numeric code
                // attribute.
                event.code = Integer.parseInt(getAttValue("code"));
                break;
        }
    }
}
