/*
 * Parses the reply to an avatar upload and reports success or failure as one UPLOAD_AVATAR event
 * when the document ends. Only an error element is read: its code attribute becomes the response
 * code and its text becomes the error description.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class UploadAvatarParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    private final String errorTag;
    /**
     * Reset to an empty string on each parse, so a reply without an error element posts "" rather
     * than the description from an earlier parse.
     */
    private String errorDesc;
    private final String parserName;

    public UploadAvatarParser() {
        this.parserName = "UploadAvatarParser";
        this.errorTag = "error";
    }

    @Override
    protected void dispatchEvent() {
        if (this.listener != null) {
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.UPLOAD_AVATAR);
            event.setResponseCode(this.responseCode);
            event.setStrData1(this.errorDesc);
            this.listener.onNewXmppEventPostRequest(event);
        }
    }

    @Override
    public void parseIQPackage(IQ iq, String ns, XmppEventListener2 listener) throws Exception {
        this.listener = listener;
        this.errorDesc = "";
        this.responseCode = 0;
        parseXml(iq, ns, this);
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
        if (name.equals("error")) {
            // The code comes from the error element's attribute, while the description comes from
            // its text content.
            this.responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
            this.errorDesc = readElementText();
        }
    }

    @Override
    public void processResultStartTag(String name) {
    }

    @Override
    public void processGetStartTag(String name) {
    }

    @Override
    public void processSetStartTag(String name) {
    }

    @Override
    public void processEndTag(String name) {
    }
}
