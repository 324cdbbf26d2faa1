/*
 * Parses a result IQ listing organizations with weekgp scores into an
 * OrganizationRankDetailsWeiWang, together with the orgrank and gap values from a my element, and
 * delivers it to the listener at document end. A query start tag creates the list and each item
 * appends one entry. The more element attaches the list and records whether more entries exist.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.OrganizationRankDetailsWeiWang;
import net.dalrira.OrganizationWeiWangRank;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class OrganizationWeiWangRankParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String tag33 = "OrganizationWeiWangRankParser";
    private OrganizationRankDetailsWeiWang weiWangRankDetails;
    private ArrayList<OrganizationWeiWangRank> weiWangRankList;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        if (listener != null) {
            listener.onJxaGetOrganizationWeiWangRankList(weiWangRankDetails);
        }
    }

    @Override
    public void parseIQPackage(IQ iq, String fromJID, XmppListener listener) throws Exception {
        super.parseIQPackage(iq, fromJID, listener);
        this.type = iq.getType();
        this.listener = listener;
        weiWangRankDetails = new OrganizationRankDetailsWeiWang();
        parseXml(iq, fromJID, this);
    }

    @Override
    public void processStartDocument() {
    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processGetStartTag(String elementName) {
    }

    @Override
    public void processErrorStartTag(String elementName) {
    }

    @Override
    public void processResultStartTag(String elementName) {
        if ("query".equals(elementName)) {
            // Items rely on query having started first, because this is where the list is created.
            weiWangRankList = new ArrayList<OrganizationWeiWangRank>();
        } else if ("item".equals(elementName)) {
            OrganizationWeiWangRank weiWangRank = new OrganizationWeiWangRank();
            weiWangRank.setOrganizationId(NumericUtils.parseInt(getAttValue("id") , 0));
            weiWangRank.setOrganizationLog(getAttValue("logo"));
            weiWangRank.setOrganizationName(getAttValue("name"));
            weiWangRank.setOrganizationColor(getAttValue("namecolor"));
            weiWangRank.setOrganizationWeekGp(NumericUtils.parseInt(getAttValue("weekgp") , 0));
            weiWangRank.setOrganizationLevel(NumericUtils.parseInt(getAttValue("level") , 0));
            weiWangRank.setOrganizationCurrentNum(NumericUtils.parseInt(getAttValue("curnum") , 0));
            weiWangRank.setOrganizationMaxNum(NumericUtils.parseInt(getAttValue("maxnum") , 0));
            weiWangRank.setOrganizationRank(NumericUtils.parseInt(getAttValue("rank") , 0));
            // Items read the same attributes as the summary parser's weekglory items, except that
            // topvoice is read instead of largelogo.
            weiWangRank.setOrganizationTopVoice(NumericUtils.parseInt(getAttValue("topvoice") , 0));
            weiWangRankList.add(weiWangRank);
        } else if ("more".equals(elementName)) {
            // The list is attached only here, so a reply without a more element leaves the details
            // object without its list. Items after more still land in the attached list object.
            weiWangRankDetails.setOrganizationWeiWangRankList(weiWangRankList);
            if ("true".equals(readElementText())) {
                weiWangRankDetails.setOrganizationMore(true);
            } else {
                weiWangRankDetails.setOrganizationMore(false);
            }
        } else if ("my".equals(elementName)) {
            // These values are written straight to fields rather than through setters. Here -1 is
            // passed as the second argument, where every other integer field uses 0, and gap is
            // kept as the raw attribute string.
            weiWangRankDetails.myOrgRank = NumericUtils.parseInt(getAttValue("orgrank") , -1);
            weiWangRankDetails.myOrgGap = getAttValue("gap");
        }
    }

    @Override
    public void processSetStartTag(String elementName) {
    }

    @Override
    public void processEndTag(String elementName) {
    }
}
