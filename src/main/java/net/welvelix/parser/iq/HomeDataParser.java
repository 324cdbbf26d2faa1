/*
 * Parses the home screen response into one HomeData object and reports it to the listener as a
 * GET_HOME_DATA event. Container start tags set in-section flags, and their end tags clear them. A
 * generic item tag is read by the first open section in the order ads, nearby, newfam, recommend,
 * vauth, orgrecm, which adds an ad or user to its list or fills the recommended organization.
 * Room, member, product and broad tags are read wherever they appear. The organization built from
 * orgrecm items and member tags is attached to homeData only at document end, just before
 * dispatch.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.module.personalinfo.User;

import net.dalrira.AdInfo;
import net.dalrira.HomeData;
import net.dalrira.Member;
import net.dalrira.OrganizationItem;
import net.dalrira.PointsGood;
import net.dalrira.ShowMainZoneItemInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class HomeDataParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    private final String errorTag = "error";
    private boolean inVauth;
    private boolean inRecommend;
    private boolean inNewFam;
    private boolean inNearby;
    private boolean inOrgRecommend;
    private boolean inAds;
    /**
     * One organization per response; orgrecm items overwrite its fields rather than add new
     * organizations.
     */
    private OrganizationItem orgItem;
    private HomeData homeData;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();

        if (listener != null) {
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.GET_HOME_DATA);
            event.setResponseCode(responseCode);
            event.setData(homeData);
            listener.onNewXmppEventPostRequest(event);
        }
    }

    @Override
    public void parseIQPackage(IQ stanza, String xmlResponse, XmppEventListener2 listener) throws Exception {
        // All section flags are cleared per parse, so a section left open by an earlier response
        // does not misroute items.
        homeData = null;
        inAds = false;
        inNearby = false;
        inNewFam = false;
        inOrgRecommend = false;
        inRecommend = false;
        inVauth = false;
        responseCode = 0;
        homeData = new HomeData();

        // Created before parsing because member tags append to it and processEndDocument always
        // attaches it, even when no orgrecm section exists.
        orgItem = new OrganizationItem();
        this.listener = listener;
        parseXml(stanza, xmlResponse, this);
    }

    @Override
    public void processStartDocument() {

    }

    @Override
    public void processEndDocument() {
        // Must run before dispatchEvent so the event carries the organization.
        homeData.orgs = orgItem;
        dispatchEvent();
    }

    @Override
    public void processErrorStartTag(String tag) {
        if (tag.equals(errorTag)) {
            responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
        }
    }

    @Override
    public void processResultStartTag(String tag) {
        // A second broad tag replaces the first one's nick and content.
        if ("broad".equals(tag)) {
            homeData.broadcastNick = getAttValue("nick");
            homeData.broadcastContent = getAttValue("content");
        } else if ("ads".equals(tag)) {
            inAds = true;
        } else if ("nearby".equals(tag)) {
            inNearby = true;
        } else if ("newfam".equals(tag)) {
            inNewFam = true;
        } else if ("orgrecm".equals(tag)) {
            inOrgRecommend = true;
        } else if ("pointshop".equals(tag)) {
            // the shop's products arrive as separate product tags
        } else if ("recommend".equals(tag)) {
            inRecommend = true;
        } else if ("vauth".equals(tag)) {
            inVauth = true;
        } else if ("room".equals(tag)) {
            // Only one room is kept: each room tag replaces homeData.itemInfos, so the last one
            // wins.
            ShowMainZoneItemInfo anchors = new ShowMainZoneItemInfo();
            anchors.showRoomId = getAttValue("id");
            anchors.mcId = getAttValue("anchor");
            anchors.mcName = getAttValue("anchornick");
            // Boolean.parseBoolean gives true only for "true" in any letter case; a missing
            // attribute gives false.
            anchors.mcIsOnline = Boolean.parseBoolean(getAttValue("anchoronline"));
            anchors.showRoomLevel = getAttValue("roomlevel");
            anchors.mcAvatar = getAttValue("avatar");
            anchors.showRoomNum = getAttValue("online");
            anchors.showRommTag = getAttValue("tag");
            anchors.showHost = getAttValue("host");
            anchors.showPort = getAttValue("port");
            String vipString = getAttValue("vip");
            anchors.vip = NumericUtils.parseInt(vipString, 0);
            String famLevelString = getAttValue("famouslevel");
            anchors.famouslevel = NumericUtils.parseInt(famLevelString, 0);
            anchors.supports = getAttValue("supports");
            anchors.largeavatar = getAttValue("largeavatar");
            anchors.roomName = getAttValue("roomname");
            anchors.shot = getAttValue("shot");
            anchors.gift = getAttValue("gift");

            homeData.itemInfos = anchors;
        } else if ("item".equals(tag)) {
            // Sections are tested in a fixed order, so if two were open at once an item goes to
            // the earlier one in this chain.
            if (inAds) {
                AdInfo info = new AdInfo();
                info.setImageId(getAttValue("pic"));
                info.setUrl(getAttValue("link"));
                info.setInner(getAttValue("inner"));
                homeData.adInfos.add(info);
            } else if (inNearby) {
                User user = new User();
                user.setJid(getAttValue("jid"));
                user.setSex(getAttValue("sex"));
                user.setNick(getAttValue("nick"));
                user.setImageFileId(getAttValue("avatar"));
                user.setDistance(getAttValue("distance"));
                homeData.nearUsers.add(user);
            } else if (inNewFam) {
                User user = new User();
                user.setJid(getAttValue("jid"));
                user.setSex(getAttValue("sex"));
                user.setNick(getAttValue("nick"));
                user.setImageFileId(getAttValue("avatar"));
                homeData.newUsers.add(user);
            } else if (inRecommend) {
                User user = new User();
                user.setJid(getAttValue("jid"));
                user.setSex(getAttValue("sex"));
                user.setNick(getAttValue("nick"));
                user.setImageFileId(getAttValue("avatar"));
                user.shen = getAttValue("shen");
                user.setSignature(getAttValue("sig"));
                String vip = getAttValue("vip");
                user.setViplevel(NumericUtils.parseInt(vip, 0));
                String famouslevel = getAttValue("famlevel");
                user.setFamouslevel(NumericUtils.parseInt(famouslevel, 0));
                String vauth = getAttValue("vauth");
                // vauth is parsed as an int, 0 when absent or non-numeric.
                user.setVauthed(NumericUtils.parseInt(vauth, 0));
                user.getSaddle().setSaddle(getAttValue("saddle"));
                homeData.recommendUsers.add(user);
            } else if (inVauth) {
                User user = new User();
                user.setJid(getAttValue("jid"));
                user.setSex(getAttValue("sex"));
                user.setNick(getAttValue("nick"));
                user.setImageFileId(getAttValue("avatar"));
                homeData.vauthUsers.add(user);
            } else if (inOrgRecommend) {
                // Each item in orgrecm overwrites the same organization, so the last item's values
                // remain.
                orgItem.setId(getAttValue("orgid"));
                orgItem.setName(getAttValue("name"));
                orgItem.setLogo(getAttValue("logo"));
                orgItem.curmember = getAttValue("curmember");
                orgItem.maxmember = getAttValue("maxmember");
            }
        } else if ("member".equals(tag)) {
            // Members are added to the organization whichever section is open.
            Member member = new Member();
            member.avatar = getAttValue("avatar");
            member.gp = getAttValue("gp");
            member.top = getAttValue("Top");
            orgItem.members.add(member);
        } else if ("product".equals(tag)) {
            PointsGood good = new PointsGood();
            good.gift_name = getAttValue("name");
            good.setGift_redirect(getAttValue("url"));
            good.setGift_picurl(getAttValue("pic"));
            // points must be present and numeric, since Integer.parseInt throws
            // NumberFormatException for null or non-numeric text, unlike the defaulted
            // NumericUtils calls.
            good.setGift_points(Integer.parseInt(getAttValue("points")));
            homeData.malls.add(good);
        }
    }

    @Override
    public void processSetStartTag(String tag) {

    }

    @Override
    public void processGetStartTag(String tag) {

    }

    @Override
    public void processEndTag(String tag) {
        // Each end tag clears one flag; pointshop has no flag, so its end does nothing.
        if ("ads".equals(tag)) {
            inAds = false;
        } else if ("nearby".equals(tag)) {
            inNearby = false;
        } else if ("newfam".equals(tag)) {
            inNewFam = false;
        } else if ("orgrecm".equals(tag)) {
            inOrgRecommend = false;
        } else if ("pointshop".equals(tag)) {

        } else if ("recommend".equals(tag)) {
            inRecommend = false;
        } else if ("vauth".equals(tag)) {
            inVauth = false;
        }
    }
}
