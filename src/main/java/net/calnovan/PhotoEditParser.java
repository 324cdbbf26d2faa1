/*
 * Turns a photo-edit iq reply into a PhotoEditEvent and posts it on the default EventBus when the
 * document ends. parseXml drives the callbacks: error replies fill code and codeText, and result
 * replies fill type, small, large and oldlarge.
 */
package net.calnovan;

import de.greenrobot.event.EventBus;

import net.dalrira.PhotoEditEvent;
import net.welvelix.parser.iq.BaseIQParser2;
import net.welvelix.parser.iq.IQParseEventHandler;

public class PhotoEditParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    /**
     * Filled while parseXml runs and replaced after each parse, so the object already posted is
     * not changed by the next reply.
     */
    PhotoEditEvent event = new PhotoEditEvent();

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        // Posted after the superclass dispatch, once per parsed document.
        EventBus.getDefault().post(event);
    }

    @Override
    public void parseIQPackage(IQ iq, String xml, XmppEventListener2 listener) throws Exception {
        responseCode = 0;
        this.listener = listener;
        // processEndDocument runs inside this call, so the event is posted before it is replaced
        // below.
        parseXml(iq, xml, this);
        event = new PhotoEditEvent();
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
                // A code attribute that is not an integer makes parseInt throw, and codeText is
                // then never read.
                event.code = Integer.parseInt(getAttValue("code"));
                event.codeText = readElementText();
                break;
            default:
                break;
        }
    }

    @Override
    public void processResultStartTag(String name) {
        switch (name) {
            case "type":
                event.type = readElementText();
                break;
            case "small":
                event.small = readElementText();
                break;
            case "large":
                event.large = readElementText();
                break;
            case "oldlarge":
                event.oldlarge = readElementText();
                break;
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
