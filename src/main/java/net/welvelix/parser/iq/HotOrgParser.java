/*
 * Parses a reply listing recommended organisations, grouped into four category lists that are
 * attached to a HotOrgs object and posted as a GET_HOT_ORG event at document end. Parsing keeps
 * state across tags. An orgs element sets the current category, an org start tag creates the
 * current organisation, and lab_item tags add labels to it. The org end tag then files the
 * organisation into the list for the current category. parseIQPackage must run first, because it
 * allocates the container and the four lists.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.HotOrgs;
import net.dalrira.OrgLabel;
import net.dalrira.RecommendOrgInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class HotOrgParser extends BaseIQParser2 implements	IQParseEventHandler.IQXmlParseEventCallback {

	private HotOrgs hotOrgs;
	private ArrayList<RecommendOrgInfo> games, fans, friends, interests;
	/**
	 * Category of the orgs element being read; it persists until the next orgs start tag.
	 */
	private int orgType = 0;
	/**
	 * Organisation under construction between its start and end tags; lab_item elements attach
	 * their labels to it.
	 */
	private RecommendOrgInfo currentOrg;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();

		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.GET_HOT_ORG);
			event.setResponseCode(responseCode);
			event.setData(hotOrgs);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	/**
	 * Categories outside 1 to 4 fall through the switch, so such organisations are dropped. A null
	 * org, as when an org end tag comes before any org start tag, is ignored.
	 */
	private void addOrgByType(RecommendOrgInfo org, int orgType) {
		if (org == null) {
			return;
		}
		switch (orgType) {
		case 1:// 游戏
			this.games.add(org);
			break;
		case 2:// 明星粉丝
			this.fans.add(org);
			break;
		case 3:// 兄弟姐妹
			this.friends.add(org);
			break;
		case 4:// 兴趣爱好
			this.interests.add(org);
			break;

		}
	}

	@Override
	public void parseIQPackage(IQ iq, String content,
			XmppEventListener2 listener) throws Exception {
		this.responseCode = 0;
		this.listener = listener;
		hotOrgs = new HotOrgs();
		games = new ArrayList<RecommendOrgInfo>();
		fans = new ArrayList<RecommendOrgInfo>();
		friends = new ArrayList<RecommendOrgInfo>();
		interests = new ArrayList<RecommendOrgInfo>();
		parseXml(iq, content, this);
	}

	@Override
	public void processStartDocument() {

	}

	@Override
	public void processEndDocument() {
		// The lists are attached only here, so the event sees every organisation filed during the
		// parse.
		hotOrgs.setGames(games);
		hotOrgs.setFans(fans);
		hotOrgs.setFris(friends);
		hotOrgs.setInterest(interests);
		dispatchEvent();
	}

	@Override
	public void processSetStartTag(String element) {

	}

	@Override
	public void processGetStartTag(String element) {

	}

	@Override
	public void processResultStartTag(String element) {
		if ("orgs".equals(element)) {
			// Example: after <orgs type="3">, each following org ends up in the friends list.
			orgType = NumericUtils.parseInt(getAttValue("type"), 0);
		} else if ("org".equals(element)) {
			currentOrg = new RecommendOrgInfo();
			ArrayList<OrgLabel> labels = new ArrayList<OrgLabel>();
			currentOrg.setLabels(labels);
			currentOrg.setOrgId(getAttValue("orgid"));
			currentOrg.setOrgLogo(getAttValue("logo"));
			currentOrg.setOrgName(getAttValue("name"));
			currentOrg.setOrgCurNum(getAttValue("curnum"));
			currentOrg.setGlory(NumericUtils.parseInt(getAttValue("wgp"), 0));
		} else if ("lab_item".equals(element)) {
			OrgLabel label = new OrgLabel();
			label.setLabelId(getAttValue("label_id"));
			label.setLabelName(getAttValue("label_name"));
			// Skips a label that arrives before any org start tag, when there is no organisation
			// to attach it to.
			if (currentOrg != null) {
				currentOrg.getLabels().add(label);
			}
		}
	}

	@Override
	public void processErrorStartTag(String element) {
		if (element.equals("error")) {
			responseCode = NumericUtils.parseInt(getAttValue("code"),0);
		}
	}

	@Override
	public void processEndTag(String element) {
		// Filing happens at the end tag, so labels read after the org start tag are already on the
		// object.
		if ("org".equals(element)) {
			addOrgByType(currentOrg,orgType);
		}
	}
}
