/*
 * Reads a city name and an area name from a reply and posts them with the error code as a
 * GET_CITY_IN_AREA ALXmppEvent. parseIQPackage stores the IQ type and listener and resets all
 * three values before parseXml; processEndDocument then dispatches.
 */
package net.welvelix.parser.iq;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class LookCityLocationIqParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private String logTag = "LookCityLocationIqParser";
	private int resultCode = 0;
	private String cityName = "";
	private String areaName = "";

	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(
					ALXmppEventType.GET_CITY_IN_AREA);
			event.setStrData1(cityName);
			// The code goes in the int slot, the city in string slot 1 and the area in string slot
			// 2, and receivers must read them from those slots.
			event.setIntData(resultCode);
			event.setStrData2(areaName);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@SuppressWarnings("all")
	public void parseIQPackage(IQ iq, String iqRawData, XmppEventListener2 listener) throws Exception {

		super.type = iq.getType();
		this.listener = listener;

		resultCode = 0;
		cityName = "";
		areaName = "";
		parseXml(iq, iqRawData, this);
	}

	@Override
	public void processStartDocument() {

	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processErrorStartTag(String name) {
		// Integer.parseInt takes no default, so the code attribute must hold a decimal integer.
		if ("error".equals(name)) {
			// 获取错误码
			resultCode = Integer.parseInt(getAttValue("code"));
		}
	}

	@Override
	public void processGetStartTag(String name) {
	}

	@Override
	public void processResultStartTag(String name) {
		if ("city".equals(name)) {
			// A reply without city or area elements leaves the reset value "" for that name.
			cityName = readElementText();
		} else if ("area".equals(name)) {
			areaName = readElementText();
		}
	}

	@Override
	public void processSetStartTag(String name) {

	}

	@Override
	public void processEndTag(String name) {

	}

}
