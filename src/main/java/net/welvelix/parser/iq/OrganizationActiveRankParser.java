/*
 * Reads an org activity ranking reply and reports it through the BaseIQParser and XmppListener
 * pair. A "query" start creates the rank list. Each "item" appends an OrganizationWeiWangRank
 * built from integer and string attributes. A "more" element hands the list to rankDetails and
 * sets its more flag. A "my" element gives this org's own rank and gap. At document end
 * rankDetails goes to listener.onJxaGetOrganizationActiveRankList.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.OrganizationRankDetailsActive;
import net.dalrira.OrganizationWeiWangRank;
import net.calnovan.XmppListener;

/**
 * 公会活跃度
 */
public class OrganizationActiveRankParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{

	private final String tagName = "OrganizationActiveRankParser";
	private ArrayList<OrganizationWeiWangRank> rankList;
	private OrganizationRankDetailsActive rankDetails;

	@Override
	public void processStartDocument(){

	}

	@Override
	public void processErrorStartTag(String tagName){

	}

	@Override
	public void processEndDocument(){
		dispatchEvent();
	}

	@Override
	protected void dispatchEvent(){
		super.dispatchEvent();
		if (listener != null) {
			listener.onJxaGetOrganizationActiveRankList(rankDetails);
		}
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq,String namespace,XmppListener l) throws Exception {
		// Unlike the BaseIQParser2 parsers, this one calls the superclass first and then records
		// the IQ type and the listener.
		super.parseIQPackage(iq, namespace, l);
		type =iq.getType();
		listener = l;
		// A fresh details object is created for each reply.
		rankDetails = new OrganizationRankDetailsActive();
		parseXml(iq, namespace, this);
	}

	@Override
	public void processEndTag(String tagName){

	}

	@Override
	public void processGetStartTag(String tagName){

	}

	@Override
	public void processResultStartTag(String tagName){

		if ("query".equals(tagName)) {
			// Items are appended to the list created here, so they must follow the "query" start.
			rankList = new ArrayList<OrganizationWeiWangRank>();

		}else if ("item".equals(tagName)) {
			OrganizationWeiWangRank rank = new OrganizationWeiWangRank();
			// Every numeric attribute here is parsed with 0 as the fallback value.
			rank.setOrganizationId(NumericUtils.parseInt(getAttValue("id"), 0));
			rank.setOrganizationLog(getAttValue("logo"));
			rank.setOrganizationName(getAttValue("name"));
			rank.setOrganizationColor(getAttValue("namecolor"));
			rank.setOrganizationActivep(NumericUtils.parseInt(getAttValue("activep"), 0));
			rank.setOrganizationLevel(NumericUtils.parseInt(getAttValue("level"), 0));
			rank.setOrganizationCurrentNum(NumericUtils.parseInt(getAttValue("curnum"), 0));
			rank.setOrganizationMaxNum(NumericUtils.parseInt(getAttValue("maxnum"), 0));
			rank.setOrganizationRank(NumericUtils.parseInt(getAttValue("rank"), 0));
			rank.setOrganizationTopVoice(NumericUtils.parseInt(getAttValue("topvoice"), 0));

			rankList.add(rank);

		}else if ("more".equals(tagName)) {
			// The list reaches rankDetails only at this point, so a reply without a "more" element
			// leaves it unset.
			rankDetails.setOrganizationActiveRankList(rankList);
			// Only exact, case-sensitive "true" text sets the flag.
			if ("true".equals(readElementText())) {
				rankDetails.setOrganizationMore(true);
			}else{
				rankDetails.setOrganizationMore(false);
			}
		}else if ("my".equals(tagName)){
			// The own rank falls back to -1 instead of 0, so a missing rank stays distinct from
			// any parsed value.
			rankDetails.myOrgRank = NumericUtils.parseInt(getAttValue("orgrank"), -1);
			// The gap is kept as the raw attribute string.
			rankDetails.myOrgGap = getAttValue("gap");
		}
	}

	@Override
	public void processSetStartTag(String tagName){

	}

}
