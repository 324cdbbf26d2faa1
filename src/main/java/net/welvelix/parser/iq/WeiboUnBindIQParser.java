/*
 * Reports the outcome of an unbind request as an ALXmppEvent of type UN_WEIBO_BIND carrying the
 * error code as int data. parseIQPackage resets the code and runs parseXml with this object as the
 * callback. The error callback reads the code, and the set callback reads an id.
 * processEndDocument always calls dispatchEvent, which posts the event when a listener exists.
 */
package net.welvelix.parser.iq;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppEventListener2;

public class WeiboUnBindIQParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
    private int errorCode = 0;

    /**
     * Filled from an id tag, but the dispatched event carries only the error code.
     */
    private String id;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        if (listener != null) {
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.UN_WEIBO_BIND);
            // The event has the same shape as the bind result and differs only in its type, so the
            // listener tells the two apart by event type.
            event.setIntData(errorCode);
            listener.onNewXmppEventPostRequest(event);
        }
    }

    @Override
    public void parseIQPackage(net.calnovan.IQ iq, String id, XmppEventListener2 listener) throws Exception {
        super.parseIQPackage(iq, id, listener);
        this.listener = listener;
        errorCode = 0;
        parseXml(iq, id, this);
    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processErrorStartTag(String tag) {
        if ("error".equals(tag)) {
            errorCode = Integer.parseInt(getAttValue("code"));
        }
    }

    @Override
    public void processGetStartTag(String tag) {

    }

    @Override
    public void processResultStartTag(String tag) {

    }

    @Override
    public void processSetStartTag(String tag) {
        if (tag.equals("id")) {
            id = readElementText();
        }
    }

    @Override
    public void processEndTag(String tag) {

    }

    @Override
    public void processStartDocument() {

    }
}
