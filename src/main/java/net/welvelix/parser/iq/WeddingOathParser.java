package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.module.newmarry.weddingscene.weddinganimation.WeddingOathEvent;

import de.greenrobot.event.EventBus;

import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class WeddingOathParser extends BaseIQParser2 implements
        IQParseEventHandler.IQXmlParseEventCallback {

    private WeddingOathEvent oathEvent;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        oathEvent.code = responseCode;
        // The description is read from content, which only the "error" branch below sets here.
        oathEvent.errorDesc = content;
        EventBus.getDefault().post(oathEvent);
    }

    @Override
    public void parseIQPackage(IQ iq, String packet, XmppEventListener2 listener)
            throws Exception {
        super.parseIQPackage(iq, packet, listener);
        // The code is reset after the base call so a code from an earlier packet is not posted
        // with this event.
        responseCode = 0;
        this.listener = listener;
        // The result handler writes straight into this event, so it must be created before
        // parseXml runs.
        oathEvent = new WeddingOathEvent();
        this.parseXml(iq, packet, this);
    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    public void processEndTag(String localName) {

    }

    public void processErrorStartTag(String localName) {
        switch (localName) {
            case "error":
                // The code comes from the "code" attribute; the element text is kept as the error
                // description in content.
                String valueStr = this.getAttValue("code");
                responseCode = NumericUtils.parseInt(valueStr, 0);
                content = this.readElementText();
                break;
        }

    }

    public void processGetStartTag(String localName) {
    }

    @Override
    public void processResultStartTag(String localName) {
        switch (localName) {
            case "husband":
                // The husband and wife branches read the same three attributes and map them to the
                // groom and bride fields.
                oathEvent.bridegroomJid = this.getAttValue("jid");
                oathEvent.bridegroomNick = this.getAttValue("nick");
                oathEvent.bridegroomOath = this.getAttValue("swear_text");
                break;
            case "wife":
                oathEvent.brideJid = this.getAttValue("jid");
                oathEvent.brideNick = this.getAttValue("nick");
                oathEvent.brideOath = this.getAttValue("swear_text");
                break;
            case "backpic":
                // The "pid" attribute goes to backpic_pic and the element text to backpic_id, as
                // assigned here.
                oathEvent.backpic_pic = this.getAttValue("pid");
                oathEvent.backpic_id = this.readElementText();
                break;
        }

    }

    @Override
    public void processSetStartTag(String localName) {

    }

    @Override
    public void processStartDocument() {

    }

}
