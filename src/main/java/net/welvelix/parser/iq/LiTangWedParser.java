/*
 * Parses a wedding list reply into WeddingListInfo entries and posts them to an XmppEventListener2
 * as one GET_LITANG_WED_INFO event. parseIQPackage resets the instance fields, then parseXml
 * drives the callbacks: each "item" tag adds an entry, "more" sets the paging flag and "error"
 * records a code. processEndDocument then calls dispatchEvent. Because the state lives on the
 * instance, one parse must finish before the next starts.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.dalrira.WeddingListInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class LiTangWedParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private final String logTag = "LiTangWedParser";
	
	private ArrayList<WeddingListInfo> weddingList;
	
	private int errorCode;
	
	private final String errorTag = "error";
	
	/**
	 * Set to true only when a "more" element reads exactly "true"; parseIQPackage clears it so one
	 * page's flag does not carry into the next.
	 */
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
			// A missing or non-numeric code falls back to 0, which is the same value as no error.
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
			wi.status = NumericUtils.parseInt(getAttValue("status"), 0);
			wi.requestJid = getAttValue("applicant");
			wi.loverJid = getAttValue("destuser");
			
			// dateline is in seconds; 0, which is also the fallback for a bad value, leaves
			// wedDate unset instead of formatting the epoch.
			long time = NumericUtils.parseLong(getAttValue("dateline"), 0);
			if (time != 0) {
				wi.wedDate = formatTime(time);
			}
			wi.husFamLev = NumericUtils.parseInt(getAttValue("husfam"), 0);
			wi.wifeFamLev = NumericUtils.parseInt(getAttValue("wifefam"), 0);
			// Only the exact string "1" sets a verification flag; any other value keeps the
			// WeddingListInfo default.
			if ("1".equals(getAttValue("husvauth"))) {
				wi.husIsVath = true;
			}
			if ("1".equals(getAttValue("wifevauth"))) {
				wi.wifeIsVath = true;
			}
			// Anything but the exact text "true" gives false for invited and enter.
			if ("true".equals(getAttValue("invited"))) {
				wi.setInvited(true);
			} else {
				wi.setInvited(false);
			}
			if ("true".equals(getAttValue("enter"))) {
				wi.setEnter(true);
			} else {
				wi.setEnter(false);
			}
			weddingList.add(wi);
		} else if ("more".equals(name)) {
			String more = readElementText();
			if ("true".equals(more)) {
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
					ALXmppEventType.GET_LITANG_WED_INFO);
			event.setResponseCode(errorCode);
			event.setData(weddingList);
			event.setBoolean(hasMore);
			listener.onNewXmppEventPostRequest(event);
		}
	}
	
	@Override
	public void parseIQPackage(IQ iq, String iqRawData,
			XmppEventListener2 listener) throws Exception {
		this.listener = listener;
		errorCode = 0;
		hasMore = false;
		weddingList = new ArrayList<WeddingListInfo>();
		parseXml(iq, iqRawData, this);
	}

	private String formatTime(long time) {
		// Multiplies by 1000 because Date takes milliseconds, so 90 seconds becomes 90000 ms; the
		// pattern puts the time on one line and the date on the next, in the default time zone.
		Date nowDate = new Date(time * 1000);
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm\nyyyy-MM-dd");
		String date = dateFormat.format(nowDate);
		return date;
	}
}
