/*
 * Parses the reply to a car upgrade request and posts one UPGRADE_CAR event to the listener when
 * the document ends. parseIQPackage runs the base class's parseIQPackage first, then resets every
 * result field so that values from a previous reply do not carry into this one, and only then
 * starts parseXml. Result tags fill in the saddle name, the current level, and the next level, fee
 * and currency of the upgrade; an error tag supplies the response code.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class UpgradeCarParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    private String saddle;
    private int level;
    private int nextLevel;
    private boolean goldUpgrade;
    private int fee;
    private int errorCode;
    private final String errorTag;

    public UpgradeCarParser() {
        this.errorTag = "error";
    }

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        if (this.listener != null) {
            // The receiver must use this field mapping: fee goes in intData, level in intData1,
            // nextLevel in intData2, the saddle in strData1 and the gold flag in the boolean slot.
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.UPGRADE_CAR);
            event.setResponseCode(this.errorCode);
            event.setStrData1(this.saddle);
            event.setIntData1(this.level);
            event.setIntData2(this.nextLevel);
            event.setIntData(this.fee);
            event.setBoolean(this.goldUpgrade);
            this.listener.onNewXmppEventPostRequest(event);
        }
    }

    @Override
    public void parseIQPackage(IQ iq, String ns, XmppEventListener2 listener) throws Exception {
        super.parseIQPackage(iq, ns, listener);
        this.listener = listener;
        this.errorCode = 0;
        this.level = 0;
        this.saddle = null;
        this.goldUpgrade = false;
        this.nextLevel = 0;
        this.fee = 0;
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
            this.errorCode = NumericUtils.parseInt(getAttValue("code"), 0);
        }
    }

    @Override
    public void processResultStartTag(String name) {
        if ("saddle".equals(name)) {
            this.saddle = readElementText();
        } else if ("level".equals(name)) {
            this.level = NumericUtils.parseInt(readElementText(), 0);
        } else if ("upgrade".equals(name)) {
            this.nextLevel = NumericUtils.parseInt(getAttValue("nextlevel"), 0);
            String fromValue = getAttValue("moneytype");
            // The flag is reset before the test, so only a moneytype of exactly "gold" sets it;
            // any other value, or a missing one, leaves it false.
            this.goldUpgrade = false;
            if ("gold".equals(fromValue)) {
                this.goldUpgrade = true;
            }
            this.fee = NumericUtils.parseInt(getAttValue("fee"), 0);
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
