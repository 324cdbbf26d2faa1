/*
 * Reads a paged list of ZhaoMu orgs. Each result "item" becomes an Organization with its id, name,
 * logo, level, current and maximum member counts, dateline and description, appended in document
 * order. A "more" element's text decides whether more pages exist. At document end an
 * ORG_ZHAOMU_LIST_INFO event carries the code, the list and the flag. parseIQPackage resets the
 * code, the list and hasMore for each reply.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.Organization;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppEventListener2;

public class OrgZhaoMuListParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private final String tagName = "OrgZhaoMuListParser";
	/**
	 * Incoming element names are compared against this "error" constant.
	 */
	private final String errorTag = "error";
	private int resultCode;
	private ArrayList<Organization> orgList;
	private boolean hasMore = false;

	@Override
	public void processStartDocument() {

	}

	@Override
	public void processErrorStartTag(String elementName) {
		if (elementName.equals(errorTag)) {
			// The code attribute is parsed with 0 as the fallback value.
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
					ALXmppEventType.ORG_ZHAOMU_LIST_INFO);

			event.setResponseCode(resultCode);
			event.setData(this.orgList);
			event.setBoolean(this.hasMore);

			listener.onNewXmppEventPostRequest(event);
		}

	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String namespace, XmppEventListener2 l)
			throws Exception {
		this.listener = l;
		this.resultCode = 0;
		this.orgList = new ArrayList<Organization>();
		this.hasMore = false;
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
		if ("more".equals(tagName)) {
			// The flag is cleared first, then set only when readElementText returns exactly
			// "true". The match is case-sensitive, so "TRUE", " true" or empty text all leave it
			// false.
			hasMore = false;
			String content = this.readElementText();
			if ("true".equals(content)) {
				hasMore = true;
			}
		} else if ("item".equals(tagName)) {
			Organization org = new Organization();

			String orgId = getAttValue("orgid");
			String orgName = getAttValue("name");
			String orgLogoUrl = getAttValue("logo");
			String orgLevel = getAttValue("level");
			String orgMemberCur = getAttValue("curnum");
			String orgMemberMax = getAttValue("maxnum");
			String orgDateLine = getAttValue("dateline");
			String orgDesc = getAttValue("desc");

			org.setId(orgId);
			org.setName(orgName);
			org.setLogo(orgLogoUrl);
			// Level and both member counts are parsed with 0 as the fallback value, while the
			// dateline stays a raw string.
			org.setLevel(NumericUtils.parseInt(orgLevel, 0));
			org.setMemberCur(NumericUtils.parseInt(orgMemberCur, 0));
			org.setMemberMax(NumericUtils.parseInt(orgMemberMax, 0));
			org.setDateline(orgDateLine);
			// The description is assigned straight to the public field, since no setter is used.
			org.desc = orgDesc;

			orgList.add(org);
		}
	}

	@Override
	public void processSetStartTag(String tagName){

	}

}
