/*
 * Handles the reply to an attention setting and passes an AttentionSetting to
 * onJxaGetSettingMyAttention when parsing ends. Only the error element is read: its code
 * attribute, with fallback 0, is stored on the setting, and result tags carry nothing this parser
 * keeps.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.dalrira.AttentionSetting;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class SettingMyAttentionIqParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String parserName = "SettingMyAttentionIqParser";
    private AttentionSetting attentionSetting;

    protected void dispatchEvent() {
        super.dispatchEvent();
        if (this.listener != null) {
            this.listener.onJxaGetSettingMyAttention(this.attentionSetting);
        }
    }

    public void parseIQPackage(IQ currentIQ, String packet, XmppListener xmppListener) throws Exception {
        super.parseIQPackage(currentIQ, packet, xmppListener);
        this.type = currentIQ.getType();
        this.listener = xmppListener;
        // A new AttentionSetting for each packet means the listener gets a non-null object whose
        // error code is unset when no error arrived.
        this.attentionSetting = new AttentionSetting();
        parseXml(currentIQ, packet, this);
    }

    public void processStartDocument() {
    }

    public void processEndDocument() {
        dispatchEvent();
    }

    public void processGetStartTag(String tagName) {
    }

    public void processSetStartTag(String tagName) {
    }

    public void processErrorStartTag(String tagName) {
        if ("error".equals(tagName)) {
            this.attentionSetting.setErrorCode(NumericUtils.parseInt(getAttValue("code"), 0));
        }
    }

    public void processResultStartTag(String tagName) {
    }

    public void processEndTag(String tagName) {
    }
}
