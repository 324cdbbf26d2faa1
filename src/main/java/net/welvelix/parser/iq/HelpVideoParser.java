/*
 * Reads a help video's thumbnail and URL from the media element of a response. At document end it
 * reports them, with any error code, to the listener as a GET_HELP_VIDEO event; nothing is sent
 * when the listener is null.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class HelpVideoParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String errorTag = "error";
    private String thumb;
    private String url;
    /**
     * The error code is kept in this class's own field rather than responseCode; it stays 0 when
     * no error element appears.
     */
    private int code;


    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();

        if (listener != null) {
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.GET_HELP_VIDEO);
            event.setResponseCode(code);
            event.setStrData1(thumb);
            event.setStrData2(url);
            listener.onNewXmppEventPostRequest(event);
        }
    }

    @Override
    public void parseIQPackage(IQ stanza, String xmlResponse, XmppEventListener2 listener) throws Exception {
        // Reset per parse, so a response without media reports null thumb and url.
        thumb = null;
        url = null;
        code = 0;
        this.listener = listener;
        parseXml(stanza, xmlResponse, this);
    }

    @Override
    public void processStartDocument() {

    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processErrorStartTag(String tag) {
        if (tag.equals(errorTag)) {
            code = NumericUtils.parseInt(getAttValue("code"), 0);
        }
    }

    @Override
    public void processResultStartTag(String tag) {
        // A later media element overwrites an earlier one's values.
        if ("media".equals(tag)) {
            thumb = getAttValue("thumb");
            url = getAttValue("url");
        }
    }

    @Override
    public void processSetStartTag(String tag) {

    }

    @Override
    public void processGetStartTag(String tag) {

    }

    @Override
    public void processEndTag(String tag) {

    }
}
