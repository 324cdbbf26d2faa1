/*
 * Reads the text of a "spend" element in a result IQ into a fresh ChooiceCardInfo and passes it to
 * the listener's join-result callback at document end. Because the info object is recreated on
 * every parseIQPackage call, a packet without spend yields an info whose spend was never set.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.dalrira.ChooiceCardInfo;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class ChooiceCardJoinParser extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {
	private String tag = "ChooiceCardJoinParser";

	private ChooiceCardInfo cardInfo;

	protected void dispatchEvent() {
		super.dispatchEvent();
		listener.onJxaGetChooiceCardJoinResult(cardInfo);
	}

	public void parseIQPackage(IQ iq, String content, XmppListener listener)
			throws Exception {
		this.listener = listener;
		cardInfo = new ChooiceCardInfo();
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
		if ("spend".equals(tagName)) {
			// The element's text is read whole and given to NumericUtils.parseInt, with 0 passed
			// as the second argument.
			cardInfo.setSpend(NumericUtils.parseInt(readElementText(), 0));
		}
	}

	@Override
	public void processSetStartTag(String tagName) {
	}

	@Override
	public void processStartDocument() {
	}
}
