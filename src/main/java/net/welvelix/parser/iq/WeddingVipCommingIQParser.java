/*
 * Turns a pushed notice that a VIP user has come to a wedding into an ALXmppEvent of type
 * WEDDING_VIP_COMING. The event carries the user's jid, nick and avatar as its three string
 * fields. parseIQPackage clears the error code and user fields and runs parseXml with this object
 * as the callback. The set callback reads the user tag, and processEndDocument dispatches only
 * when no error code was recorded.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppEventListener2;

public class WeddingVipCommingIQParser extends BaseIQParser2 implements
        IQParseEventHandler.IQXmlParseEventCallback {
    private int errorCode = 0;
    private final String errorTag123 = "error";
    /**
     * Reset to empty strings for each reply, so an event built without a user tag carries empty
     * strings rather than the previous user.
     */
    private String userJid = "";
    private String userNick = "";
    private String userAvatar = "";

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        if (listener != null) {
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.WEDDING_VIP_COMING);
            event.setStrData1(userJid);
            event.setStrData2(userNick);
            event.setStrData3(userAvatar);
            listener.onNewXmppEventPostRequest(event);
        }
    }


    @Override
    public void parseIQPackage(net.calnovan.IQ iq, String id, XmppEventListener2 listener) throws Exception {
        this.listener = listener;
        errorCode = 0;
        userJid = "";
        userNick = "";
        userAvatar = "";
        parseXml(iq, id, this);
    }

    @Override
    public void processEndDocument() {
        // An error reply produces no event at all, unlike most parsers here, which always dispatch
        // with the code.
        if (0 == errorCode) {
            dispatchEvent();
        }
    }

    @Override
    public void processErrorStartTag(String tag) {
        if ("error".equals(tag)) {
            // The fallback argument is 601 instead of 0, so if the code attribute cannot be parsed
            // and the fallback is returned, errorCode is nonzero and dispatch is still suppressed.
            errorCode = NumericUtils.parseInt(getAttValue("code"), 601);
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
        // All three values are attributes of the user tag, and each one overwrites what a prior
        // user tag in the same reply set.
        if ("user".equals(tag)) {
            userJid = getAttValue("jid");
            userNick = getAttValue("nick");
            userAvatar = getAttValue("avatar");
        }
    }

    @Override
    public void processEndTag(String tag) {

    }

    @Override
    public void processStartDocument() {

    }

}
