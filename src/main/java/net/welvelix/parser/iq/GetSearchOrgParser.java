/*
 * Parses organization search results into SearchOrgResultInfo entries and a has-more flag, and
 * sends them to the listener as a SEARCH_ORG event with the response code. An "item" start tag
 * fills a new entry from its attributes, and the matching end tag appends it to the list.
 * processEndDocument dispatches.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.SearchOrgResultInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppEventListener2;

public class GetSearchOrgParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private final String tagName = "GetSearchOrgParser";
	private int responseCode;
	private SearchOrgResultInfo currentOrg;
	private ArrayList<SearchOrgResultInfo> orgs;
	private boolean hasMore;

	public GetSearchOrgParser() {
		super();
		responseCode = 0;
	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			// With no listener the results are dropped.
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.SEARCH_ORG);
			event.setResponseCode(responseCode);
			event.setData(this.orgs);
			event.setBoolean(this.hasMore);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ packet, String errorTag,
							   XmppEventListener2 listener) throws Exception {
		this.listener = listener;
		responseCode = 0;

		orgs = new ArrayList<SearchOrgResultInfo>();
		hasMore = false;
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
			currentOrg = new SearchOrgResultInfo();
			currentOrg.setOrgId(getAttValue("id"));
			currentOrg.setOrgSmallLog(getAttValue("logo"));
			currentOrg.setOrgLargeLog(getAttValue("largelogo"));
			currentOrg.setOrgName(getAttValue("name"));
			currentOrg.setOrgNameColor(getAttValue("namecolor"));
			currentOrg.setOrgWeekGp(getAttValue("weekgp"));
			// A missing or non-numeric level becomes 0.
			currentOrg.setOrgLevel(NumericUtils.parseInt(getAttValue("level"), 0));
			currentOrg.setOrgLevelTitle(getAttValue("leveltitle"));
			currentOrg.setOrgCurnum(getAttValue("curnum"));
			currentOrg.setOrgMaxNum(getAttValue("maxnum"));
		} else if ("more".equals(tag)) {
			String eleText = readElementText();
			// Only the exact lowercase text "true" sets hasMore.
			if ("true".equals(eleText)) {
				hasMore = true;
			} else {
				hasMore = false;
			}
		}
	}

	@Override
	public void processEndTag(String tag) {
		// Entries are added on the end tag, so an item without an end tag is never listed.
		if ("item".equals(tag)) {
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
