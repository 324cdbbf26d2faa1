/*
 * Parses a result IQ listing organizations with flower counts into an OrganizationRankDetailsHot
 * and delivers it to the listener at document end. A query start tag creates the list, and each
 * item start tag appends one entry built from its attributes. The more element attaches the list
 * and records whether more entries exist.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.OrganizationHotRank;
import net.dalrira.OrganizationRankDetailsHot;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class OrganizationHotRankParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {

    private final String tag30 = "OrganizationHotRankParser";
    private OrganizationRankDetailsHot hotRankDetails;
    private ArrayList<OrganizationHotRank> hotRankList;
    
    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        if (listener != null) {
            listener.onJxaGetOrganizationHotRankList(hotRankDetails);
        }
    }
    
    @Override
    public void parseIQPackage(IQ iq, String fromJID, XmppListener listener) throws Exception {
        super.parseIQPackage(iq, fromJID, listener);
        this.type = iq.getType();
        this.listener = listener;
        // A fresh details object is made for each packet; the list itself is created only by a
        // query element.
        hotRankDetails = new OrganizationRankDetailsHot();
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
        // Every item relies on a query element having started first, since that is what creates
        // the list.
        if ("query".equals(elementName)) {
            hotRankList = new ArrayList<OrganizationHotRank>();
        } else if ("item".equals(elementName)) {
            OrganizationHotRank hotRank = new OrganizationHotRank();
            hotRank.setOrganizationId(NumericUtils.parseInt(getAttValue("id") , 0));
            hotRank.setOrganizationLog(getAttValue("logo"));
            hotRank.setOrganizationName(getAttValue("name"));
            hotRank.setOrganizationColor(getAttValue("namecolor"));
            hotRank.setOrganizationFlowers(NumericUtils.parseInt(getAttValue("flowers") , 0));
            hotRank.setOrganizationLevel(NumericUtils.parseInt(getAttValue("level") , 0));
            hotRank.setOrganizationCurrentNum(NumericUtils.parseInt(getAttValue("curnum") , 0));
            hotRank.setOrganizationMaxNum(NumericUtils.parseInt(getAttValue("maxnum") , 0));
            hotRank.setOrganizationRank(NumericUtils.parseInt(getAttValue("rank") , 0));
            // The topvoice attribute is read here, while the largelogo attribute that the summary
            // parser reads for these items is not.
            hotRank.setOrganizationTopVoice(NumericUtils.parseInt(getAttValue("topvoice") , 0));
            hotRankList.add(hotRank);
        } else if ("more".equals(elementName)) {
            // The list is attached here rather than at an end tag, so a reply without a more
            // element never gives the details object its list. Items after more still go into the
            // same list object that was attached.
            hotRankDetails.setOrganizationHotRankList(hotRankList);
            // Only the exact text true sets the flag to true.
            if ("true".equals(readElementText())) {
                hotRankDetails.setOrganizationMore(true);
            } else {
                hotRankDetails.setOrganizationMore(false);
            }
        }
    }

    @Override
    public void processSetStartTag(String elementName) {
    }

    @Override
    public void processEndTag(String elementName) {
    }
}
