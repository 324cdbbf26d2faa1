/*
 * Parses the reply to a cover-image upload and publishes the outcome on the default EventBus
 * instead of through the XMPP listener. parseIQPackage resets the response code and creates a
 * fresh UploadOurMarryCoverEvent before parsing, and processEndDocument fills in and posts that
 * event. An error element supplies the code attribute, and its text is stored in the inherited
 * content field.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import de.greenrobot.event.EventBus;

import net.dalrira.event.UploadOurMarryCoverEvent;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class UploadOurMarryHomeCoverParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    private UploadOurMarryCoverEvent coverEvent;

    public UploadOurMarryHomeCoverParser() {
    }

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        // dispatchEvent writes into the coverEvent created in parseIQPackage; that is the only
        // place it is set, so a parse must have begun before dispatching.
        coverEvent.code = responseCode;
        coverEvent.errorDesc = content;
        EventBus.getDefault().post(coverEvent);
    }

    @Override
    public void parseIQPackage(IQ iq, String ns, XmppEventListener2 listener) throws Exception {
        super.responseCode = 0;
        this.listener = listener;
        coverEvent = new UploadOurMarryCoverEvent();
        parseXml(iq, ns, this);
        System.out.println("UploadOurMarryHomeCoverParser ");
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
            this.responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
            content = readElementText();
        }
    }

    @Override
    public void processGetStartTag(String name) {
    }

    @Override
    public void processSetStartTag(String name) {
    }

    @Override
    public void processResultStartTag(String name) {
    }

    @Override
    public void processEndTag(String name) {
    }
}
