/*
 * Turns a nearby-people IQ result into a list of DateRecords plus a has-more flag, and posts both
 * to the listener as one GET_NEARBY_LIST event. parseIQPackage resets the list, flag and response
 * code, then parseXml drives the callbacks below. Each "item" start tag becomes one record and a
 * "more" element sets the flag. processEndDocument sends the event. All state lives in instance
 * fields that every parseIQPackage call resets and the callbacks share.
 */
package net.welvelix.parser.iq;

import java.util.ArrayList;

import net.dalrira.DateRecords;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppEventListener2;

public class GetNearbyIQParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {
	private final String tagName = "GetNearbyIQParser";
	private ArrayList<DateRecords> nearbyList;
	private boolean more = false;

	public GetNearbyIQParser() {

	}

	@Override
	protected void dispatchEvent() {
		// With no listener the parsed list is dropped, since nothing else receives it.
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.GET_NEARBY_LIST);
			event.setData(this.nearbyList);
			event.setBoolean(this.more);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ packet, String errorTag,
							   XmppEventListener2 listener) throws Exception {
		this.listener = listener;
		// Reset on each packet so a flag or list from the previous response does not carry over.
		more = false;
		nearbyList = new ArrayList<DateRecords>();
		this.responseCode = 0;
		parseXml(packet, errorTag, this);
	}

	@Override
	public void processErrorStartTag(String tag) {

	}

	@Override
	public void processResultStartTag(String tag) {
		if (tag.equals("item")) {
			String jid = getAttValue("jid");
			String nick = getAttValue("nick");
			System.out.println("nick:" + nick);
			String sex = getAttValue("sex");
			String photoID = getAttValue("avatar");
			String distance = getAttValue("distance");

			DateRecords dateInfo = new DateRecords();
			// An attribute missing from the item leaves the record's own default for that field
			// untouched.
			if (jid != null) {
				dateInfo.setJid(jid);
			}
			if (nick != null) {
				dateInfo.setNick(nick);
			}
			if (sex != null) {
				dateInfo.setSex(sex);
			}

			if (photoID != null) {
				dateInfo.setImageFileId(photoID);
			}

			String vipStr = getAttValue("vip");
			if (vipStr != null){
				// Only the exact text "1" marks a VIP; "0", "true" or any other value gives false.
				dateInfo.setIsVip(vipStr.equals("1"));
			}

			String viplevelStr = getAttValue("viplevel");
			if (viplevelStr != null){
				dateInfo.setViplevel(viplevelStr);
			}

			// The age, zodiac, level and distance fields are filled only when the item has a
			// distance attribute. In this branch setViplevel is called again with "viplev", so its
			// value replaces the one read from "viplevel".
			if (distance != null) {
				try {
					// The raw value is divided by 1000 and given a "km" suffix, e.g. "1500" gives
					// "1.5km" and "2000" gives "2.0km". Zero gets a literal "0km" instead of
					// "0.0km".
					Double tempD = Double.parseDouble(distance);
					if (tempD == 0) {
						distance = "0km";
					} else {
						distance = tempD / 1000 + "km";
					}
				} catch (Exception e) {
					e.printStackTrace();
					distance = "";
				}
				dateInfo.age = getAttValue("age");
				dateInfo.zodiac = getAttValue("zodiac");
				dateInfo.shenlevel = getAttValue("shenlev");
				dateInfo.famlev = getAttValue("famlev");
				dateInfo.setVauthed(getAttValue("vauthed"));
				dateInfo.setViplevel(getAttValue("viplev"));
				dateInfo.setDistance(distance);
			}

			// Saddle data is read for every item, whether or not a distance was present.
			dateInfo.getSaddle().setSaddle(getAttValue("saddle"));
			dateInfo.getSaddle().setSdLevel(getAttValue("sdlev"));

			nearbyList.add(dateInfo);
		} else if (tag.equals("more")) {
			// parseBoolean gives true only for "true" in any letter case. Empty or missing text
			// gives false.
			this.more = Boolean.parseBoolean(readElementText());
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

	@Override
	public void processEndTag(String tag) {

	}
}
