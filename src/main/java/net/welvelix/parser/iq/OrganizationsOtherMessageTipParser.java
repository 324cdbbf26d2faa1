/*
 * Reads the id, type and group attributes of an item element in a set IQ, and at the end of the
 * document calls onJxaOrganizationOtherMessageTip with the id and type, but only when group is
 * exactly "1". parseIQPackage clears the three fields before parseXml, so values from an earlier
 * packet cannot reach the next notice.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.StringUtil;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class OrganizationsOtherMessageTipParser extends BaseIQParser implements net.welvelix.parser.iq.IQParseEventHandler.IQXmlParseEventCallback {

    private final String parserName = "OrganizationsOtherMessageTipParser";
    String group = null;
    String id = null;
    String type2 = null;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        // Example: group "1" triggers the call, while group "0", "01" or a missing group sends
        // nothing.
        if (listener != null && !StringUtil.isNull(group) && group.equals("1")) {
            listener.onJxaOrganizationOtherMessageTip(id, type2);
        }
    }

    @Override
    public void parseIQPackage(IQ iQPackage, String nameSpace, XmppListener listener) throws Exception {
        super.parseIQPackage(iQPackage, nameSpace, listener);
        type = iQPackage.getType();
        this.listener = listener;
        id = null;
        type2 = null;
        group = null;
        parseXml(iQPackage, nameSpace, this);
    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processEndTag(String tagName) {
    }

    @Override
    public void processErrorStartTag(String tagName) {
    }

    @Override
    public void processGetStartTag(String tagName) {
    }

    @Override
    public void processResultStartTag(String tagName) {
    }

    @Override
    public void processSetStartTag(String tagName) {
        if (tagName.equals("item")) {
            id = getAttValue("id");
            // The item's type attribute goes into type2 because the inherited type field already
            // holds the IQ type.
            type2 = getAttValue("type");
            // If several item elements arrive, the last one's attributes win.
            group = getAttValue("group");
        }
    }

    @Override
    public void processStartDocument() {
    }
}
