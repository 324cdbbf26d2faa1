/*
 * Collects the jid and message of each "winner" element in a set-type IQ into a list of
 * ChooiceCardInfo and hands that list to the listener's dynamic-result callback when the document
 * ends. parseIQPackage stores the listener and starts a new list before parsing, so winners from
 * one packet never mix with those of an earlier one.
 */
package net.welvelix.parser.iq;

import java.util.ArrayList;

import net.dalrira.ChooiceCardInfo;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class ChooiceCardDynamicParser extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {
	private String tag = "ChooiceCardDynamicParser";

	private ArrayList<ChooiceCardInfo> cards;
	private ChooiceCardInfo currentCard;

	/**
	 * Runs from processEndDocument, so the listener receives the list only after every winner
	 * element has been added.
	 */
	protected void dispatchEvent() {
		super.dispatchEvent();
		listener.onJxaGetChooiceCardDynamicResult(cards);
	}

	public void parseIQPackage(IQ iq, String content, XmppListener listener)
			throws Exception {
		this.listener = listener;
		currentCard = null;
		// clear() empties the list object the previous dispatch handed to the listener, so a
		// listener that kept that reference sees it empty; the new list below then collects this
		// packet's winners.
		if (cards != null) {
			cards.clear();
		}
		cards = null;
		cards = new ArrayList<ChooiceCardInfo>();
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
	}

	@Override
	public void processGetStartTag(String tagName) {
	}

	@Override
	public void processResultStartTag(String tagName) {
	}

	@Override
	public void processSetStartTag(String tagName) {
		// Each winner start tag gets its own ChooiceCardInfo, so repeated winners become separate
		// entries in the order they appear.
		if ("winner".equals(tagName)) {
			currentCard = new ChooiceCardInfo();
			currentCard.setJid(getAttValue("jid"));
			currentCard.setMessage(getAttValue("message"));
			cards.add(currentCard);
		}
	}

	@Override
	public void processStartDocument() {
	}
}
