/*
 * Reads ZhaoMu info: recommended orgs, an optional new org, and spending details. Start tags
 * switch modes. "recommend" turns recommend mode on, "recruit" turns it off, and "neworg" sets
 * inNewOrg. Each "item" then goes either to orgList or to newOrg. A "spend" element gives the
 * currency and the price. At document end an ORG_ZHAOMU_INFO event carries the code, the list, the
 * gold flag, the price and newOrg. parseIQPackage resets every field, including the "5000" price
 * default, before parsing.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.Organization;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppEventListener2;

public class OrgZhaoMuInfoParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private final String tagName = "OrgZhaoMuInfoParser";
	private final String errorTag = "error";
	private int resultCode;
	private ArrayList<Organization> orgList;
	private Organization newOrg = null;
	/**
	 * processEndTag does nothing, so this flag changes only on "recommend" or "recruit" start tags
	 * and stays on until a "recruit" start appears.
	 */
	private boolean recommend = false;
	private boolean goldSpend = false;
	/**
	 * Once set, this flag stays set for the rest of the reply.
	 */
	private boolean inNewOrg = false;
	/**
	 * This price is reported when the reply has no "spend" element.
	 */
	private String price = "5000";

	@Override
	public void processStartDocument() {

	}

	@Override
	public void processErrorStartTag(String elementName) {
		if (elementName.equals(errorTag)) {
			resultCode = NumericUtils.parseInt(
					getAttValue("code"), 0);
		}
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(
					ALXmppEventType.ORG_ZHAOMU_INFO);

			event.setResponseCode(resultCode);
			event.setData(this.orgList);
			event.setBoolean(this.goldSpend);
			event.setStrData1(this.price);
			event.setData1(this.newOrg);

			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String namespace, XmppEventListener2 l)
			throws Exception {
		this.listener = l;
		this.resultCode = 0;
		this.orgList = new ArrayList<Organization>();
		this.recommend = false;
		this.goldSpend = false;
		this.inNewOrg = false;
		this.price = "5000";
		this.newOrg = null;

		this.parseXml(iq, namespace, this);
	}

	@Override
	public void processEndTag(String tagName){
		
	}

	@Override
	public void processGetStartTag(String tagName){
		
	}

	@Override
	public void processResultStartTag(String tagName){
		if ("recommend".equals(tagName)) {
			this.recommend = true;
		} else if ("recruit".equals(tagName)) {
			this.recommend = false;
		} else if ("neworg".equals(tagName)) {
			this.inNewOrg = true;
		} else if ("item".equals(tagName)) {
			// recommend is checked first, so an item becomes newOrg only when no "recommend" start
			// was seen or a "recruit" start came after it.
			if (this.recommend) {
				Organization org = new Organization();

				String orgId = getAttValue("orgid");
				String orgName = getAttValue("name");
				String orgLogoUrl = getAttValue("logo");

				org.setId(orgId);
				org.setName(orgName);
				org.setLogo(orgLogoUrl);

				this.orgList.add(org);
			} else if (this.inNewOrg) {
				
				// Each qualifying item replaces newOrg, so the last one wins.
				this.newOrg = new Organization();

				String orgName = getAttValue("name");
				String orgId = getAttValue("orgid");
				String orgLogoUrl = getAttValue("logo");
				
				this.newOrg.setName(orgName);
				this.newOrg.setId(orgId);
				this.newOrg.setLogo(orgLogoUrl);
			}
		} else if ("spend".equals(tagName)) {
			String moneyName = getAttValue("moneytype");
			if ("gold".equals(moneyName)) {
				// Only gold sets the flag; any other money type leaves it false, as reset in
				// parseIQPackage.
				this.goldSpend = true;
			}

			// Each "spend" element overwrites price with its attribute.
			price = this.getAttValue("price");
		}
	}

	@Override
	public void processSetStartTag(String tagName){
	}

}
