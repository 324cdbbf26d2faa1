/*
 * Collects the VIP members of an organization and reports them, with the error code, through
 * onJxaGetOrgnizationVip. parseIQPackage makes a new member list and hands this object to
 * parseXml. Each result item tag adds one OrganizationMember built from its attributes.
 * processEndDocument dispatches the list, which is empty if no items came.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.OrganizationMember;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 * Parser for the organization vip member list.
 */
public class ParseOrgnizationVip extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{
    private int errorCode = 0;
    private String tagName = "ParseOrgnizationVip";
    private ArrayList<OrganizationMember> members;
    private final String errorTag = "error";

    public ParseOrgnizationVip() {

    }

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();

        if(null != listener) {
            listener.onJxaGetOrgnizationVip(errorCode, members);
        }
    }

    @Override
    public void parseIQPackage(IQ iq, String event, XmppListener listener)
            throws Exception {
        this.listener = listener;
        errorCode = 0;
        // A new list is made for each packet, which keeps members from an earlier reply out of
        // this one.
        members = new ArrayList<OrganizationMember>();
        parseXml(iq, event, this);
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
        if(tagName.equals(errorTag)) {
            // Integer.parseInt throws NumberFormatException for a code that is not a decimal
            // integer.
            errorCode = Integer.parseInt(this.getAttValue("code"));
        }
    }

    @Override
    public void processGetStartTag(String tagName) {

    }

    @Override
    public void processResultStartTag(String tagName) {
        if("item".equals(tagName)) {
            OrganizationMember m = new OrganizationMember();
            m.setJid(this.getAttValue("jid"));
            m.setNick(this.getAttValue("nick"));
            m.setSex(this.getAttValue("sex"));
            m.setAvatar(this.getAttValue("avatar"));
            // vauthed, viplevel and contribute are stored as raw strings, and contribute is stored
            // through setTotalgp.
            m.setVauthed(this.getAttValue("vauthed"));
            m.setViplevel(this.getAttValue("viplevel"));
            m.setTotalgp(this.getAttValue("contribute"));
            // The famouslevel attribute is read twice, so setStarState and setFamouslevel receive
            // the same number.
            m.setStarState(NumericUtils.parseInt(this.getAttValue("famouslevel"), 0));

            m.setFamouslevel(NumericUtils.parseInt(this
                    .getAttValue("famouslevel"), 0));
            m.setNvshenlevel(NumericUtils.parseInt(
                    this.getAttValue("nvshenlevel"), 0));
            m
                    .setAreaNvshenLevel(NumericUtils.parseInt(this
                            .getAttValue("areanvshenlevel"), 0));
            m.setMeililevel(NumericUtils.parseInt(
                    this.getAttValue("meililevel"), 0));
            m.setAreameililevel(NumericUtils.parseInt(this
                    .getAttValue("areameililevel"), 0));
            // shen takes the raw nvshenlevel string, while setNvshenlevel above receives the same
            // attribute parsed to an int.
            m.shen = this.getAttValue("nvshenlevel");

            members.add(m);
        }
    }

    @Override
    public void processSetStartTag(String tagName) {

    }

    @Override
    public void processStartDocument() {
        
    }
}
