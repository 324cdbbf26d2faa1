/*
 * Builds a ChooiceCardInfo from a card-choice response. An "error" element supplies the error
 * code, a "final" element supplies the selected card number and its reward, and each "card"
 * element adds one ChooiceCardInfoItem with its number and reward. The info and the item list are
 * created fresh on each parseIQPackage call, and the filled info goes to the listener's callback
 * once the document ends.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.ChooiceCardInfo;
import net.dalrira.ChooiceCardInfoItem;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class ChooiceCardParser extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {
	private String tag = "ChooiceCardParser";
	private ChooiceCardInfo cardInfo;
	private ArrayList<ChooiceCardInfoItem> itemList;

	protected void dispatchEvent() {
		super.dispatchEvent();
		listener.onJxaGetChooiceCardResult(cardInfo);
	}

	public void parseIQPackage(IQ iq, String content, XmppListener listener)
			throws Exception {
		this.listener = listener;
		cardInfo = new ChooiceCardInfo();
		itemList = new ArrayList<ChooiceCardInfoItem>();
		super.parseXml(iq, content, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processEndTag(String tagName) {
	}

	@Override
	public void processErrorStartTag(String tagName) {
		if ("error".equals(tagName)) {
			// The code is kept as the raw attribute string, not converted to a number.
			cardInfo.setErrorCode(getAttValue("code"));
		}
	}

	@Override
	public void processGetStartTag(String tagName) {
	}

	@Override
	public void processResultStartTag(String tagName) {
		if ("final".equals(tagName)) {
			cardInfo.setSelcard(NumericUtils.parseInt(getAttValue("selcard"),
					0));
			cardInfo.setSelecard_reward(getAttValue("reward"));
		} else if ("card".equals(tagName)) {
			ChooiceCardInfoItem item = (ChooiceCardInfoItem) new ChooiceCardInfoItem();
			item.setNumber(NumericUtils.parseInt(getAttValue("no"), 0));
			item.setReward(getAttValue("reward"));
			itemList.add(item);
		}
		// This runs for every result start tag, not only card, and always attaches the same list
		// object, so items added after this point still show up in the info. A response with no
		// result tags leaves the list unset on the info.
		cardInfo.setCardInfoItemList(itemList);
	}

	@Override
	public void processSetStartTag(String tagName) {
	}

	@Override
	public void processStartDocument() {
	}
}
