/*
 * Turns an organization member-list IQ result into a list of OrganizationMember objects, an
 * optional separate entry built from a selfitem element, and a has-more flag, then posts all three
 * as one ORG_MEMBER_LSIT event to an XmppEventListener2. parseIQPackage clears the per-packet
 * fields and passes the packet to parseXml with this object as the callback. Each result start tag
 * then goes through processResultStartTag, and processEndDocument calls dispatchEvent to deliver
 * what was collected. The fields carry state between these calls, so they are reset before parsing
 * starts.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.StringUtil;

import java.util.ArrayList;

import net.dalrira.OrganizationMember;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class OrganizationsMembersListParser extends BaseIQParser2 implements net.welvelix.parser.iq.IQParseEventHandler.IQXmlParseEventCallback {

    private final String parserName = "OrganizationsGetAllParser";
    private ArrayList<OrganizationMember> members;
    private OrganizationMember selfMember;
    /**
     * Starts false for each packet, and only a "more" element whose text is "true" turns it on.
     */
    private boolean hasMore = false;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        // Without a listener nothing is posted, and the parsed members are simply dropped.
        if (listener != null) {
            ALXmppEvent xmppEvent = new ALXmppEvent(ALXmppEventType.ORG_MEMBER_LSIT);
            xmppEvent.setData(members);
            xmppEvent.setBoolean(hasMore);
            // data1 carries selfMember, which stays null when the packet had no selfitem element.
            xmppEvent.setData1(selfMember);

            listener.onNewXmppEventPostRequest(xmppEvent);
        }
    }

    @Override
    public void parseIQPackage(IQ iQPackage, String nameSpace, XmppEventListener2 listener) throws Exception {
        super.parseIQPackage(iQPackage, nameSpace, listener);
        type = iQPackage.getType();
        this.listener = listener;
        // A fresh list is made per packet, so a list already handed to an earlier event never
        // receives the next packet's items.
        members = new ArrayList<>();
        hasMore = false;
        selfMember = null;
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
        if (tagName.equals("item")) {
            String level = getAttValue("level");
            String title = getAttValue("title");
            String jid = getAttValue("jid");
            String sex = getAttValue("sex");
            String avatar = getAttValue("avatar");
            String weekgp = getAttValue("weekgp");
            String totalgp = getAttValue("totalgp");
            String dateline = getAttValue("dateline");
            String nick = getAttValue("nick");
            String viplevel = getAttValue("viplevel");
            String vauthed = getAttValue("vauthed");
            String halloffame = getAttValue("halloffame");
            String starLevel = getAttValue("starlevel");
            String lastlogin = getAttValue("lastlogin");
            String famous = getAttValue("famouslevel");
            String shen = getAttValue("shen");
            String signed = getAttValue("signed");
            // level goes through Integer.parseInt, so a null or non-numeric level throws
            // NumberFormatException, while starlevel, famouslevel and signed go through
            // NumericUtils.parseInt with a default of 0.
            OrganizationMember m = new OrganizationMember(Integer.parseInt(level), jid, avatar, nick, title, sex, weekgp, totalgp, dateline);
            m.setViplevel(viplevel);
            m.setVauthed(vauthed);
            m.setHalloffame(halloffame);
            m.setStarState(NumericUtils.parseInt(starLevel, 0));
            m.setFamouslevel(NumericUtils.parseInt(famous,0));
            m.lastTime=lastlogin;
            m.shen=shen;
            m.setSigned(NumericUtils.parseInt(signed,0));
            // members is only null if this callback runs before any parseIQPackage call.
            if (members != null) {
                members.add(m);
            }
        } else if (tagName.equals("more")) {
            String value = readElementText();
            // The comparison ignores case, so "TRUE" sets hasMore while "1" or an empty text
            // leaves it false; once set it stays true for the rest of the packet.
            if (!StringUtil.isNull(value) && value.equalsIgnoreCase("true")) {
                hasMore = true;
            }
        } else if (tagName.equals("selfitem")) {
            String level = getAttValue("level");
            String title = getAttValue("title");
            String jid = getAttValue("jid");
            String sex = getAttValue("sex");
            String avatar = getAttValue("avatar");
            String weekgp = getAttValue("weekgp");
            String totalgp = getAttValue("totalgp");
            String dateline = getAttValue("dateline");
            String nick = getAttValue("nick");
            String viplevel = getAttValue("viplevel");
            String vauthed = getAttValue("vauthed");
            String halloffame = getAttValue("halloffame");
            String starLevel = getAttValue("starlevel");
            String shen = getAttValue("shen");
            // Built like an item entry, but lastlogin, famouslevel and signed are not read here; a
            // second selfitem would replace the first.
            selfMember = new OrganizationMember(Integer.parseInt(level), jid, avatar, nick, title, sex, weekgp, totalgp, dateline);
            selfMember.setViplevel(viplevel);
            selfMember.setVauthed(vauthed);
            selfMember.setHalloffame(halloffame);
            selfMember.setStarState(NumericUtils.parseInt(starLevel, 0));
            selfMember.shen = shen;
        }
    }

    @Override
    public void processSetStartTag(String tagName) {
    }

    @Override
    public void processStartDocument() {
    }
}
