/*
 * Reads the version string and count from a friend list version reply and posts them to the
 * listener as an XMPP_CHECK_FRIENDS_RESULT event when the document ends. parseIQPackage first
 * resets them to an empty string and 0, so a reply missing either element reports those starting
 * values.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class MyFriendsVerParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    private String version;
    private int count;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();

        if (listener != null) {
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_CHECK_FRIENDS_RESULT);

            event.setResponseCode(responseCode);
            event.setStrData1(version);
            // The version goes in strData1 and the count in intData, alongside the response code.
            event.setIntData(count);

            listener.onNewXmppEventPostRequest(event);
        }
    }

    @Override
    public void parseIQPackage(IQ iq, String currentNameSpace,
                               XmppEventListener2 listener) throws Exception {
        responseCode = 0;
        this.listener = listener;
        version = "";
        count = 0;
        parseXml(iq, currentNameSpace, this);
    }

    @Override
    public void processStartDocument() {

    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processEndTag(String tag) {


    }

    @Override
    public void processGetStartTag(String tag) {


    }

    @Override
    public void processSetStartTag(String tag) {

    }

    @Override
    public void processResultStartTag(String tag) {
        if ("version".equals(tag)) {
            version = readElementText();
        } else if ("count".equals(tag)) {
            // count is parsed with 0 as the default, the same value parseIQPackage set.
            count = NumericUtils.parseInt(readElementText(), 0);
        }

    }

    @Override
    public void processErrorStartTag(final String tag) {
        if (tag.equals("error")) {
            // An error element's code attribute replaces the 0 set in parseIQPackage.
            responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
        }
    }

}
