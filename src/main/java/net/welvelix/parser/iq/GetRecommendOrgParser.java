/*
 * Parses recommended organizations together with their label lists, plus an optional "newitem"
 * entry, and reports them through the listener's onGetRecommendOrgResult. An "item" start tag
 * opens a RecommendOrgInfo and a fresh label list, each "lab_item" adds a label, and the "item"
 * end tag attaches the labels and appends the organization. "newitem" fills both an Organization
 * and a RecommendOrgInfo from the same id, name and logo.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.OrgLabel;
import net.dalrira.Organization;
import net.dalrira.RecommendOrgInfo;
import net.calnovan.XmppListener;

public class GetRecommendOrgParser extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private final String tagName = "GetRecommendOrgParser";
	private int responseCode;
	private RecommendOrgInfo currentOrg;
	private ArrayList<RecommendOrgInfo> orgs;
	private ArrayList<OrgLabel> labels;
	private Organization organization;
	private RecommendOrgInfo newItemOrg;

	public GetRecommendOrgParser() {
		super();
	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			listener.onGetRecommendOrgResult(responseCode, orgs, organization, newItemOrg);
		}
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ packet, String errorTag,
							   XmppListener listener) throws Exception {
		this.listener = listener;
		responseCode = 0;

		orgs = new ArrayList<RecommendOrgInfo>();
		// Both stay null unless the response contains a newitem element.
		organization = null;
		newItemOrg = null;
		parseXml(packet, errorTag, this);
	}

	@Override
	public void processErrorStartTag(String tag) {
		if (tag.equals(errorTag)){
			responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processResultStartTag(String tag) {
		if ("item".equals(tag)) {
			currentOrg = new RecommendOrgInfo();
			currentOrg.setOrgId(getAttValue("id"));
			currentOrg.setOrgName(getAttValue("name"));
			currentOrg.setOrgCurNum(getAttValue("curnum"));
			currentOrg.setOrgMaxNum(getAttValue("maxnum"));
			currentOrg.setOrgLogo(getAttValue("logo"));
			currentOrg.setBzNick(getAttValue("bznick"));
			// A missing or non-numeric level or glory becomes 0.
			currentOrg.setOrgLevel(NumericUtils.parseInt(getAttValue("level"), 0));
			currentOrg.setGlory(NumericUtils.parseInt(getAttValue("glory"), 0));
			// A new list per item keeps organizations from sharing labels. labels is set only
			// here, so a lab_item needs an earlier item start tag.
			labels = new ArrayList<OrgLabel>();
		} else if ("lab_item".equals(tag)) {
			OrgLabel orgLabel = new OrgLabel();
			orgLabel.setLabelId(getAttValue("label_id"));
			orgLabel.setLabelName(getAttValue("label_name"));
			labels.add(orgLabel);
		} else if ("newitem".equals(tag)) {
			organization = new Organization();
			organization.setId(getAttValue("id"));
			organization.setName(getAttValue("name"));
			organization.setLogo(getAttValue("logo"));
			newItemOrg = new RecommendOrgInfo();
			newItemOrg.setOrgId(getAttValue("id"));
			newItemOrg.setOrgName(getAttValue("name"));
			newItemOrg.setOrgLogo(getAttValue("logo"));
		}
	}

	@Override
	public void processEndTag(String tag) {
		if ("item".equals(tag)) {
			// Labels are attached on the end tag so that every lab_item nested inside this item is
			// already included.
			currentOrg.setLabels(labels);
			orgs.add(currentOrg);
		}
	}

	@Override
	public void processStartDocument() {

	}

	@Override
	public void processEndDocument() {
		dispatchEvent();

	}

	@Override
	public void processGetStartTag(String tag) {

	}

	@Override
	public void processSetStartTag(String tag) {

	}

	private final String errorTag = "error";

}
