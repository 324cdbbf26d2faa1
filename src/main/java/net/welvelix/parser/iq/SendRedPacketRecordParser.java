/*
 * Collects the record of red packets the user has sent and posts it on the default EventBus as a
 * SendRedPacketRecordEvent, so delivery goes only through the bus. A fresh event object is created
 * for each packet. The sendlist element fills its totals and each redpacket element adds one item.
 * processEndDocument then stamps the response code on the event and posts it.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import de.greenrobot.event.EventBus;

import net.dalrira.RedPacketRecordItemBean;
import net.dalrira.SendRedPacketRecordEvent;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class SendRedPacketRecordParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
    private SendRedPacketRecordEvent event;

    protected void dispatchEvent() {
        super.dispatchEvent();
        // The code is set just before posting, so subscribers see 0 unless an error element
        // supplied one.
        this.event.code = this.responseCode;
        EventBus.getDefault().post(this.event);
    }

    public void parseIQPackage(IQ currentIQ, String packet, XmppEventListener2 xmppListener) throws Exception {
        super.parseIQPackage(currentIQ, packet, xmppListener);
        this.responseCode = 0;
        this.listener = xmppListener;
        this.event = new SendRedPacketRecordEvent();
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
        // The value 65535 marks that no tag matched, so the second switch falls to its default and
        // does nothing.
        char c = 65535;
        switch (tagName.hashCode()) {
            // The case selects by the tag's hash, and equals then confirms the name, since
            // different strings can share a hash code.
            case 96784904:
                if (tagName.equals("error")) {
                    c = 0;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
                this.responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
                return;
            default:
                return;
        }
    }

    public void processResultStartTag(String tagName) {
        char c = 65535;
        switch (tagName.hashCode()) {
            case 1248164902:
                if (tagName.equals("sendlist")) {
                    c = 0;
                    break;
                }
                break;
            case 1893962841:
                if (tagName.equals("redpacket")) {
                    c = 1;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
                // The totals are kept as raw attribute strings without numeric parsing.
                this.event.send_count = getAttValue("send_count");
                this.event.send_money = getAttValue("send_money");
                return;
            case 1:
                SendRedPacketRecordEvent sendRedPacketRecordEvent = this.event;
                // Each redpacket element becomes one item appended to sendlist, so items keep the
                // order they have in the packet.
                RedPacketRecordItemBean redPacketRecordItemBean = new RedPacketRecordItemBean();
                redPacketRecordItemBean.packet_id = getAttValue("packet_id");
                redPacketRecordItemBean.money_type = getAttValue("money_type");
                redPacketRecordItemBean.money = getAttValue("money");
                redPacketRecordItemBean.dateline = getAttValue("dateline");
                sendRedPacketRecordEvent.sendlist.add(redPacketRecordItemBean);
                return;
            default:
                return;
        }
    }

    public void processEndTag(String tagName) {
    }
}
