/*
 * Parses a wedding rank list reply into WeddingListInfo entries and the caller's own rank, then
 * posts them as a GET_LITANG_WED_RANK_LIST event. parseIQPackage resets the fields and runs
 * parseXml. Each "item" adds an entry, "my" supplies the own rank and the more attribute of
 * "items" sets the paging flag. processEndDocument then triggers dispatchEvent.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.WeddingListInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class LiTangWedRankListParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private final String logTag = "LiTangWedRankListParser";
	
	private ArrayList<WeddingListInfo> weddingList;
	
	private int errorCode;

	/**
	 * Stays "" when the reply has no "my" element; it is reset on each parse so an old rank is not
	 * sent again.
	 */
	private String myRank = "";

	private final String errorTag = "error";
	
	private boolean hasMore = false;
	@Override
	public void processStartDocument() {

	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processErrorStartTag(String name) {
		if (name.equals(errorTag)) {
			errorCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}

	}

	@Override
	public void processGetStartTag(String name) {

	}

	@Override
	public void processResultStartTag(String name) {
		if ("item".equals(name)) {
			WeddingListInfo wi = new WeddingListInfo();
			wi.marryId = getAttValue("id");
			wi.husJid = getAttValue("husjid");
			wi.husNick = getAttValue("husnick");
			wi.husAvatar = getAttValue("husavatar");
			wi.wifeJid = getAttValue("wifejid");
			wi.wifeNick = getAttValue("wifenick");
			wi.wifeAvatar = getAttValue("wifeavatar");
			// Rank, level text, color and days stay raw strings, while the family levels below are
			// parsed to int with 0 as the fallback.
			wi.index = getAttValue("rank");
			wi.wedLevel = getAttValue("levtext");
			wi.color = getAttValue("color");
			wi.days = getAttValue("days");
			wi.husFamLev = NumericUtils.parseInt(getAttValue("husfam"), 0);
			wi.wifeFamLev = NumericUtils.parseInt(getAttValue("wifefam"), 0);
			if ("1".equals(getAttValue("husvauth"))) {
				wi.husIsVath = true;
			}
			if ("1".equals(getAttValue("wifevauth"))) {
				wi.wifeIsVath = true;
			}
			weddingList.add(wi);
		} else if ("my".equals(name)) {
			myRank = getAttValue("rank");
		} else if ("items".equals(name)) {
			// The paging flag comes from an attribute on the container element, not from element
			// text.
			if ("true".equals(getAttValue("more"))) {
				hasMore = true;
			}
		}

	}

	@Override
	public void processSetStartTag(String name) {

	}

	@Override
	public void processEndTag(String name) {

	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(
					ALXmppEventType.GET_LITANG_WED_RANK_LIST);
			event.setResponseCode(errorCode);
			event.setData(weddingList);
			event.setBoolean(hasMore);
			// The own rank goes in the first string slot, beside the list and the paging flag.
			event.setStrData1(myRank);
			listener.onNewXmppEventPostRequest(event);
		}
	}
	
	@Override
	public void parseIQPackage(IQ iq, String iqRawData,
			XmppEventListener2 listener) throws Exception {
		this.listener = listener;
		errorCode = 0;
		weddingList = new ArrayList<WeddingListInfo>();
		myRank = "";
		hasMore = false;
		parseXml(iq, iqRawData, this);
	}

}
