/*
 * Reports the outcome of a bind request as an ALXmppEvent of type WEIBO_BIND whose int data is the
 * error code. parseIQPackage resets the code and runs parseXml with this object as the callback.
 * An error tag sets the code, and processEndDocument always calls dispatchEvent, which posts the
 * event when a listener exists.
 */
package net.welvelix.parser.iq;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppEventListener2;

public class WeiboBindIQParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
    private int errorCode = 0;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        if (listener != null) {
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.WEIBO_BIND);
            // An int value of 0 means no error tag was seen. Any other value is the code attribute
            // read by processErrorStartTag.
            event.setIntData(errorCode);
            listener.onNewXmppEventPostRequest(event);
        }
    }

    @Override
    public void parseIQPackage(net.calnovan.IQ iq, String id, XmppEventListener2 listener) throws Exception {
        super.parseIQPackage(iq, id, listener);
        this.listener = listener;
        // Reset before parsing so that a success reply after a failed one reports 0.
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

    }

    @Override
    public void processEndTag(String tag) {

    }

    @Override
    public void processStartDocument() {

    }
}
