/*
 * Parses an organization box response into an OrgBoxInfo and sends it to the listener as an
 * XMPP_GET_ORG_BOX_INFO event with the response code. Currency elements set the isGold flag and
 * the key and cost texts. Each "item" element adds a Props to a working list. At end of document
 * that list is copied into the info object, then the event is dispatched.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.OrgBoxInfo;
import net.dalrira.Props;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppEventListener2;

public class GetOrgBoxInfoParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{
    private OrgBoxInfo orgBoxInfo;
    private ArrayList<Props> props;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        // With no listener the parsed info is discarded.
        if(listener != null){
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_GET_ORG_BOX_INFO);
            event.setResponseCode(responseCode);
            event.setData(orgBoxInfo);
            listener.onNewXmppEventPostRequest(event);
        }
    }

    @Override
    public void parseIQPackage(net.calnovan.IQ packet, String errorTag, XmppEventListener2 listener) throws Exception {
        responseCode = 0;
        orgBoxInfo = new OrgBoxInfo();
        // The old working list is emptied and replaced. Info sent earlier is not affected, because
        // it holds its own copy made at end of document.
        if(props != null){
            props.clear();
            props = null;
        }
        props = new ArrayList<Props>();
        this.listener = listener;
        parseXml(packet, errorTag, this);
    }

    @Override
    public void processStartDocument() {

    }

    @Override
    public void processEndDocument() {
        // Copying gives the dispatched info its own list, so clearing the working list on the next
        // parse cannot empty it.
        orgBoxInfo.props = new ArrayList<Props>();
        orgBoxInfo.props.addAll(props);
        dispatchEvent();
    }

    @Override
    public void processErrorStartTag(String tag) {
        if(tag.equals("error")){
            // A missing or non-numeric code gives 0.
            responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
        }
    }

    @Override
    public void processResultStartTag(String tag) {
        // isGold ends up as set by the last of jindou, gold, silverkey or goldkey in document
        // order, e.g. goldkey followed by jindou leaves it false.
        if(tag.equals("jindou")){
            orgBoxInfo.isGold = false;
        }
        else if(tag.equals("gold")){
            orgBoxInfo.isGold = true;
        }
        else if(tag.equals("silverkey")){
            orgBoxInfo.silverkey = readElementText();
            orgBoxInfo.isGold = false;
        }
        else if(tag.equals("goldkey")){
            orgBoxInfo.goldkey = readElementText();
            orgBoxInfo.isGold = true;
        }
        else if(tag.equals("costjindou")){
            orgBoxInfo.costjindou  = readElementText();
        }
        else if(tag.equals("costgold")){
            orgBoxInfo.costgold  = readElementText();
        }
        else if(tag.equals("item")){
            Props p = new Props();
            p.setPropsType(getAttValue("props"));
            p.setPropsName(getAttValue("propsname"));
            p.fileid = getAttValue("fileid");
            props.add(p);
        }
    }

    @Override
    public void processEndTag(String tag) {

    }

    @Override
    public void processGetStartTag(String tag) {

    }

    @Override
    public void processSetStartTag(String tag) {

    }
}
