/*
 * Handles the reply to a gift sent to both members of a wedding couple, gathering spend amounts, a
 * rain id and the sender's details into one info object. parseIQPackage resets the per-reply state
 * and passes this object to parseXml as the callback. The start-tag callbacks then fill the info,
 * and the error tag sets both the code and the description. processEndDocument triggers
 * dispatchEvent, which reports to the listener if one is set and also posts a WeddingGiftRainEvent
 * with the same code, message and info on the default EventBus.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.module.newmarry.weddingscene.WeddingGiftRainEvent;

import de.greenrobot.event.EventBus;

import net.dalrira.WeddingSendGiftForHusbandAndWifeInfo;
import net.calnovan.XmppListener;

public class WeddingSendGiftForHusbandAndWifeIqParser extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private WeddingSendGiftForHusbandAndWifeInfo info;
	private int errorCode;
	/**
	 * Created fresh for each reply in parseIQPackage, because dispatchEvent fills and posts it
	 * unconditionally.
	 */
	private WeddingGiftRainEvent rainEvent;

	private final String errorTag118 = "error";
	private final String className = "WeddingSendGiftForHusbandAndWifeIqParser";
	private String errorDesc;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			listener.onJxaSendWeddingGiftForHusbandAndWifeResult(info, errorCode, errorDesc);
		}
		// These assignments and the post run whether or not a listener exists, so EventBus
		// subscribers receive the result even when no listener callback was made.
		rainEvent.code = errorCode;
		rainEvent.errorMsg = errorDesc;
		rainEvent.weddingSendGiftForHusbandAndWifeInfo = info;
		EventBus.getDefault().post(rainEvent);
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String id, XmppListener listener) throws Exception {
		super.parseIQPackage(iq, id, listener);
		type = iq.getType();
		this.listener = listener;
		// Resetting here stops a reused instance from carrying a previous reply's error code or
		// description into the next dispatch.
		errorCode = 0;
		errorDesc = null;
		rainEvent = new WeddingGiftRainEvent();
		info = new WeddingSendGiftForHusbandAndWifeInfo();
		parseXml(iq, id, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processErrorStartTag(String tag) {
		if (tag.equals(errorTag118)) {
			errorCode = NumericUtils.parseInt(getAttValue("code"), 0);
			errorDesc = getAttValue("desc");
		}
	}

	@Override
	public void processGetStartTag(String tag) {

	}

	@Override
	public void processResultStartTag(String tag) {
		if ("spend".equals(tag)) {
			String gold = getAttValue("gold");
			info.setGold(gold);

			String jindou = getAttValue("jindou");
			info.setJindou(jindou);
		}else if ("rainid".equals(tag)) {
			String rainId = readElementText();
			info.setRainId(rainId);
		}
	}

	@Override
	public void processSetStartTag(String tag) {
		if ("rainid".equals(tag)) {
			String rainId = readElementText();
			info.setRainId(rainId);
		}else if ("gift".equals(tag)) {
			String name = getAttValue("name");
			info.setGiftName(name);
			String from = getAttValue("from");
			info.setFromJid(from);
			String nick = getAttValue("nick");
			info.setFromNick(nick);
		}
	}

	@Override
	public void processEndTag(String tag) {

	}

	@Override
	public void processStartDocument() {

	}

}
