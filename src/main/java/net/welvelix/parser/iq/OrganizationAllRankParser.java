/*
 * Turns a result IQ holding an organization ranking summary into one OrganizationAllRank and hands
 * it to the listener when the document ends. parseIQPackage creates a fresh summary and passes
 * this instance to parseXml as the event callback. processResultStartTag fills the summary as
 * elements arrive and uses boolean section flags to decide which list an item belongs to.
 * processEndTag attaches each finished list to the summary and clears its flag, so a section's
 * list reaches the summary only after its closing tag is seen.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.OrganizationActiveRank;
import net.dalrira.OrganizationAllRank;
import net.dalrira.OrganizationHotRank;
import net.dalrira.OrganizationKGeRank;
import net.dalrira.OrganizationTouTiao;
import net.dalrira.OrganizationWeiWangRank;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class OrganizationAllRankParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String tag29 = "OrganizationAllRankParser";
    /**
     * Built anew for each packet in parseIQPackage, filled during the parse and passed to the
     * listener by dispatchEvent.
     */
    private OrganizationAllRank allRank;
    /**
     * There is one list per ranking section. A section's start tag replaces its list with a new
     * empty one, and the section's end tag hands that list to allRank.
     */
    private ArrayList<OrganizationWeiWangRank> weiWangRankList;
    private ArrayList<OrganizationHotRank> hotRankList;
    private ArrayList<OrganizationActiveRank> activeRankList;
    private ArrayList<OrganizationTouTiao> touTiaoList;
    private ArrayList<OrganizationKGeRank> kGeRankList;

    /**
     * Each flag is true between a section's start and end tag and picks the branch for the items
     * nested in it. Only processEndTag clears a flag, so every opened section relies on its
     * closing tag to switch it off.
     */
    private boolean inMyOrg = false;
    private boolean inHeadlines = false;
    private boolean inWeekGlory = false;
    private boolean inWeekFlowers = false;
    private boolean inWeekActive = false;
    private boolean inWeekKge = false;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        // Without a listener, the parsed summary is dropped.
        if (listener != null) {
            listener.onJxaGetOrganizationAllRank(allRank);
        }
    }

    @Override
    public void parseIQPackage(IQ iq, String fromJID, XmppListener listener) throws Exception {
        super.parseIQPackage(iq, fromJID, listener);
        this.type = iq.getType();
        this.listener = listener;
        // A new summary for each packet keeps values from an earlier packet out of this one if the
        // parser instance is reused.
        allRank = new OrganizationAllRank();
        parseXml(iq, fromJID, this);
    }

    @Override
    public void processStartDocument() {
    }

    @Override
    public void processEndDocument() {
        // Delivery comes after the section end tags have attached their lists, so the listener
        // sees every closed section.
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
        // This check comes first, so while inside myorg the myorg branch handles every start tag.
        // Names such as item, more or headlines are ignored there instead of falling through to
        // the later cases.
        if ("myorg".equals(elementName)) {
            inMyOrg = true;
        } else if (inMyOrg) {
            if("id".equals(elementName)) {
                // Integer fields in this parser go through NumericUtils.parseInt with 0 as the
                // second argument.
                allRank.setMyOrganizationId(NumericUtils.parseInt(readElementText() , 0));
            } else if ("logo".equals(elementName)) {
                allRank.setMyOrganizationLargeLogo(readElementText());
            } else if ("largelogo".equals(elementName)) {
                allRank.setMyOrganizationLargeLogo(readElementText());
            } else if ("name".equals(elementName)) {
                allRank.setMyOrganizationName(readElementText());
                allRank.setMyOrganizationNameColor(getAttValue("color"));
            } else if ("rank".equals(elementName)) {
                allRank.setMyOrganizationRank(NumericUtils.parseInt(readElementText() , 0));
            } else if ("title".equals(elementName)) {
                allRank.setMyOrganizationTitle(readElementText());
            } else if("weekgp".equals(elementName)) {
                allRank.setMyOrganizationWeekGp(NumericUtils.parseInt(readElementText() , 0));
            }
        } else if ("headlines".equals(elementName)) {
            // A new list at each section start means a repeated headlines section replaces the
            // earlier list rather than extending it. With two headlines sections, allRank ends up
            // holding the second one's items.
            touTiaoList = new ArrayList<OrganizationTouTiao>();
            inHeadlines = true;
        } else if ("weekglory".equals(elementName)) {
            weiWangRankList = new ArrayList<OrganizationWeiWangRank>();
            inWeekGlory = true;
        } else if ("weekflowers".equals(elementName)) {
            hotRankList = new ArrayList<OrganizationHotRank>();
            inWeekFlowers = true;
        } else if ("weekactive".equals(elementName)) {
            activeRankList = new ArrayList<OrganizationActiveRank>();
            inWeekActive = true;
        } else if ("weekkge".equals(elementName)) {
            kGeRankList = new ArrayList<OrganizationKGeRank>();
            inWeekKge = true;
        } else if ("more".equals(elementName)) {
            // Only the exact text true stores true; any other text, such as TRUE, stores false.
            if ("true".equals(readElementText())) {
                allRank.setOrganizationMore(true);
            } else {
                allRank.setOrganizationMore(false);
            }
        } else if ("item".equals(elementName)) {
            // These are separate ifs, not an else chain, so an item is added to every list whose
            // flag is set. With sections that do not overlap, at most one flag is true, and an
            // item outside every section is dropped.
            if (inHeadlines) {
                OrganizationTouTiao touTiao = new OrganizationTouTiao();
                touTiao.setTouTiaoFileId(getAttValue("fileid"));
                touTiao.setTouTiaoOrgId(NumericUtils.parseInt(getAttValue("orgid") , 0));
                touTiao.setTouTiaoOrgLogo(getAttValue("orglogo"));
                touTiao.setTouTiaoTheme(NumericUtils.parseInt(getAttValue("theme") , 0));
                touTiao.setTouTiaoUrl(getAttValue("url"));
                touTiao.setAdLink(getAttValue("adlink"));
                touTiaoList.add(touTiao);
            }

            if (inWeekGlory) {
                OrganizationWeiWangRank weiWangRank = new OrganizationWeiWangRank();
                weiWangRank.setOrganizationId(NumericUtils.parseInt(getAttValue("id") , 0));
                weiWangRank.setOrganizationLog(getAttValue("logo"));
                weiWangRank.setOrganizationName(getAttValue("name"));
                weiWangRank.setOrganizationColor(getAttValue("namecolor"));
                // Only the score attribute differs between the three organization sections: weekgp
                // here, flowers for weekflowers and activep for weekactive. The id, logo, name,
                // namecolor, level, curnum, maxnum, rank and largelogo attributes are read the
                // same way in all three.
                weiWangRank.setOrganizationWeekGp(NumericUtils.parseInt(getAttValue("weekgp") , 0));
                weiWangRank.setOrganizationLevel(NumericUtils.parseInt(getAttValue("level") , 0));
                weiWangRank.setOrganizationCurrentNum(NumericUtils.parseInt(getAttValue("curnum") , 0));
                weiWangRank.setOrganizationMaxNum(NumericUtils.parseInt(getAttValue("maxnum") , 0));
                weiWangRank.setOrganizationRank(NumericUtils.parseInt(getAttValue("rank") , 0));
                weiWangRank.setOrgLargeLog(getAttValue("largelogo"));
                weiWangRankList.add(weiWangRank);
            }

            if (inWeekFlowers) {
                OrganizationHotRank hotRank = new OrganizationHotRank();
                hotRank.setOrganizationId(NumericUtils.parseInt(getAttValue("id") , 0));
                hotRank.setOrganizationLog(getAttValue("logo"));
                hotRank.setOrganizationName(getAttValue("name"));
                hotRank.setOrganizationColor(getAttValue("namecolor"));
                hotRank.setOrganizationFlowers(NumericUtils.parseInt(getAttValue("flowers") , 0));
                hotRank.setOrganizationLevel(NumericUtils.parseInt(getAttValue("level"), 0));
                hotRank.setOrganizationCurrentNum(NumericUtils.parseInt(getAttValue("curnum") , 0));
                hotRank.setOrganizationMaxNum(NumericUtils.parseInt(getAttValue("maxnum") , 0));
                hotRank.setOrganizationRank(NumericUtils.parseInt(getAttValue("rank") , 0));
                hotRank.setOrgLargeLog(getAttValue("largelogo"));
                hotRankList.add(hotRank);
            }

            if (inWeekActive) {
                OrganizationActiveRank activeRank = new OrganizationActiveRank();
                activeRank.setOrganizationId(NumericUtils.parseInt(getAttValue("id") , 0));
                activeRank.setOrganizationLog(getAttValue("logo"));
                activeRank.setOrganizationName(getAttValue("name"));
                activeRank.setOrganizationColor(getAttValue("namecolor"));
                activeRank.setOrganizationActivep(NumericUtils.parseInt(getAttValue("activep") , 0));
                activeRank.setOrganizationLevel(NumericUtils.parseInt(getAttValue("level") , 0));
                activeRank.setOrganizationCurrentNum(NumericUtils.parseInt(getAttValue("curnum") , 0));
                activeRank.setOrganizationMaxNum(NumericUtils.parseInt(getAttValue("maxnum") ,0));
                activeRank.setOrganizationRank(NumericUtils.parseInt(getAttValue("rank") , 0));
                activeRank.setOrgLargeLog(getAttValue("largelogo"));
                activeRankList.add(activeRank);
            }

            if (inWeekKge) {
                OrganizationKGeRank kGeRank = new OrganizationKGeRank();
                kGeRank.setJid(getAttValue("jid"));
                kGeRank.setNick(getAttValue("nick"));
                // The score stays a string here, unlike the integer scores of the organization
                // sections.
                kGeRank.setScore(getAttValue("score"));
                kGeRank.setAvatar(getAttValue("avatar"));
                kGeRank.setRank(NumericUtils.parseInt(getAttValue("rank") , 0));
                kGeRank.setLargeAvatar(getAttValue("largeavatar"));
                kGeRankList.add(kGeRank);
            }
        }
    }

    @Override
    public void processSetStartTag(String elementName) {
    }

    @Override
    public void processEndTag(String elementName) {
        // Closing a section attaches its list and clears its flag. A section that never closes
        // leaves its list unattached and its flag set.
        if ("myorg".equals(elementName)) {
            inMyOrg = false;
        } else if ("headlines".equals(elementName)) {
            allRank.setTouTiaoList(touTiaoList);
            inHeadlines = false;
        } else if ("weekglory".equals(elementName)) {
            allRank.setWeiWangRankList(weiWangRankList);
            inWeekGlory = false;
        } else if ("weekflowers".equals(elementName)) {
            allRank.setHotRankList(hotRankList);
            inWeekFlowers = false;
        } else if ("weekactive".equals(elementName)) {
            allRank.setActiveRankList(activeRankList);
            inWeekActive = false;
        } else if ("weekkge".equals(elementName)) {
            allRank.setkGeRankList(kGeRankList);
            inWeekKge = false;
        }
    }
}
