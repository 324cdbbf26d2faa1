/*
 * Reads a paged list of recommended orgs. An "orgs" start reads the "more" flag. Each "org" start
 * creates a RecommendOrgInfo with an empty label list, which the following "lab_item" elements
 * fill. The matching "org" end tag appends it to orgList. The shared field currentOrg links the
 * start, the nested items and the end. At document end a GET_ORG_LIST event carries the code, the
 * list and the flag.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.alutils.BooleanUtils;

import java.util.ArrayList;

import net.dalrira.OrgLabel;
import net.dalrira.RecommendOrgInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppEventListener2;

public class OrgListParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private ArrayList<RecommendOrgInfo> orgList;
	/**
	 * parseIQPackage does not reset this field, so it keeps its last value until an "orgs" element
	 * is parsed.
	 */
	private boolean hasMore = false;
	private RecommendOrgInfo currentOrg;

	@Override
	public void processStartDocument() {

	}

	@Override
	public void processErrorStartTag(String tagName) {
		if (tagName.equals("error")) {
			responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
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
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.GET_ORG_LIST);
			event.setResponseCode(responseCode);
			event.setData(this.orgList);
			event.setBoolean(hasMore);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String namespace, XmppEventListener2 l)
			throws Exception {
		responseCode = 0;
		listener = l;
		orgList = new ArrayList<RecommendOrgInfo>();
		this.parseXml(iq, namespace, this);
	}

	@Override
	public void processEndTag(String tagName){
		if ("org".equals(tagName)) {
			// Adding on the end tag means nested labels are already attached. For example,
			// <org><lab_item/><lab_item/></org> yields one entry with two labels.
			orgList.add(currentOrg);
		}
	}

	@Override
	public void processGetStartTag(String tagName){

	}

	@Override
	public void processResultStartTag(String tagName){

		if ("orgs".equals(tagName)) {
			this.hasMore = BooleanUtils.parseBoolean(getAttValue("more"));
		} else if ("org".equals(tagName)) {
			currentOrg = new RecommendOrgInfo();
			ArrayList<OrgLabel> labelList = new ArrayList<OrgLabel>();
			currentOrg.setLabels(labelList);

			currentOrg.setOrgId(getAttValue("orgid"));
			currentOrg.setOrgLogo(getAttValue("logo"));
			currentOrg.setOrgName(getAttValue("name"));
			currentOrg.setOrgCurNum(getAttValue("curnum"));
			// The "wgp" attribute is parsed with 0 as the fallback value.
			currentOrg.setGlory(NumericUtils.parseInt(getAttValue("wgp"), 0));
		} else if ("lab_item".equals(tagName)) {
			OrgLabel item = new OrgLabel();
			item.setLabelId(getAttValue("label_id"));
			item.setLabelName(getAttValue("label_name"));
			// A lab_item seen before any org is dropped. currentOrg is not cleared after an end
			// tag, so a lab_item between orgs joins the previous one.
			if (currentOrg != null) {
				currentOrg.getLabels().add(item);
			}
		}
	}

	@Override
	public void processSetStartTag(String tagName){

	}

}
