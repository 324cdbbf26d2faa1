/*
 * Parses the reply to a skill use and posts one USE_SKILL event when the document ends. After the
 * base class's parseIQPackage runs, every field is reset, with strings set to null, so a reply
 * that omits a tag delivers null for it. The result tags skid, touser and desc supply the skill
 * id, target user and description; an error element supplies a code attribute and its text.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class UseSkillParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    private int errorCode;
    private String skillId;
    private String toUser;
    private String desc;
    private String errorDesc;
    private final String errorTag;

    public UseSkillParser() {
        this.errorTag = "error";
    }

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        if (this.listener != null) {
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.USE_SKILL);
            // The receiver reads these slots: strData1 holds the skill id, strData2 the target
            // user, strData3 the description and strData5 the error text; strData4 is not set
            // here.
            event.setResponseCode(this.errorCode);
            event.setStrData1(this.skillId);
            event.setStrData2(this.toUser);
            event.setStrData3(this.desc);
            event.setStrData5(this.errorDesc);
            this.listener.onNewXmppEventPostRequest(event);
        }
    }

    @Override
    public void parseIQPackage(IQ iq, String ns, XmppEventListener2 listener) throws Exception {
        super.parseIQPackage(iq, ns, listener);
        this.listener = listener;
        this.errorCode = 0;
        this.skillId = null;
        this.toUser = null;
        this.desc = null;
        this.errorDesc = null;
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
        if ("error".equals(name)) {
            this.errorCode = NumericUtils.parseInt(getAttValue("code"), 0);
            // The text of the error element, not an attribute, becomes the error description.
            this.errorDesc = readElementText();
        }
    }

    @Override
    public void processResultStartTag(String name) {
        if ("skid".equals(name)) {
            this.skillId = readElementText();
        } else if ("touser".equals(name)) {
            this.toUser = readElementText();
        } else if ("desc".equals(name)) {
            this.desc = readElementText();
        }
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
